package com.android.commonbase.Utils.net.subscriber;

/**
 * Thrown by the response mappers when the server answers with a failure state code:
 * stateCode is the server's code and getMessage() its message (stateMsg).
 */
public class ApiException extends ServerException {
    /**
     * RequestSubscriber reads stateCode to tell an expired access token from other failures.
     */
    public ApiException(String stateCode, String message) {
        super(stateCode, message);
    }
}
