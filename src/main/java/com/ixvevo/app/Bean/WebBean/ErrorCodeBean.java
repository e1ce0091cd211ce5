package com.ixvevo.app.Bean.WebBean;

/**
 * Error report sent by the community web page through the handleError bridge call; the app only
 * reacts to the call itself and reads no field of it.
 */
public class ErrorCodeBean {
}
