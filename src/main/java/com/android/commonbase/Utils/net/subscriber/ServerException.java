package com.android.commonbase.Utils.net.subscriber;

import com.android.commonbase.Utils.net.exception.StateException;

/**
 * An error reported by the server (as opposed to a transport error).
 */
public class ServerException extends StateException {
    public ServerException(String stateCode, String message) {
        super(stateCode, message);
    }
}
