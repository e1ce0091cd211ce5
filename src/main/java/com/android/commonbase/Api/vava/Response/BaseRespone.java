package com.android.commonbase.Api.vava.Response;

/**
 * Envelope of every server response: the state code ("200" on success) and its message.
 */
public class BaseRespone {
    /** Code of the success envelope. */
    public static final String SUCCESS_CODE = "200";

    public String stateCode;
    public String stateMsg;

    /**
     * True when the server answered with the success code "200".
     */
    public boolean isSuccessResponse() {
        // The constant comes first, so a response without stateCode gives false instead of a
        // NullPointerException.
        return SUCCESS_CODE.equals(stateCode);
    }
}
