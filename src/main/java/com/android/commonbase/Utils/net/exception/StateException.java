package com.android.commonbase.Utils.net.exception;

/**
 * A response whose state code is not the success code; carries the server's code and message.
 */
public class StateException extends RuntimeException {
    /**
     * This is the server's state code as sent; its message is in getMessage().
     */
    public String stateCode;

    public StateException(String stateCode, String message) {
        super(message);
        this.stateCode = stateCode;
    }
}
