package com.android.commonbase.Api.vava.RequestImpl;

import android.content.Context;

import java.util.HashMap;

/**
 * Messages of response codes. The app registers its code table with setCode; the client-local
 * codes for transport failures are defined here.
 */
public class ResponseCode {
    /** No network connection (client-local). */
    public static final String CODE_NO_NETWORK = "-100";
    /** The request timed out (client-local). */
    public static final String CODE_TIMEOUT = "-102";
    /** Any other transport or parsing failure (client-local). */
    public static final String CODE_ANOMALY = "-103";
    /** The access token has expired: the caller fetches a new one and retries. */
    public static final String CODE_ACCESS_TOKEN_TIMEOUT = "4010";

    private static ISetCodeCallback sCodeCallback;

    /**
     * Registers the callback that fills the code table. It runs on each lookup, so the messages
     * follow the current language.
     */
    public static void setCode(ISetCodeCallback callback) {
        sCodeCallback = callback;
    }

    /**
     * The registered message of the code, or null when the code has none.
     */
    public static String getCodeMsg(Context context, String code) {
        // With no registered callback or a null code, the lookup gives null rather than failing.
        if (sCodeCallback == null || code == null) {
            return null;
        }
        // A fresh map on every lookup, so the callback refills the whole table each time and
        // language changes show at once.
        HashMap<String, String> map = new HashMap<>();
        sCodeCallback.setCodeMap(map);
        // Codes are matched as strings, e.g. "4010", never as the number 4010.
        return map.get(code);
    }

    /**
     * Fills the map of code to message.
     */
    public interface ISetCodeCallback {
        void setCodeMap(HashMap<String, String> map);
    }
}
