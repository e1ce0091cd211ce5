package com.android.commonbase.Api.vava.RequestImpl;

import android.content.Context;

import com.android.commonbase.R;

/**
 * The environment switch. Each flag (1001 development, 1006 UAT, 1007 production) has its
 * server origin in the shipped resources (server_url_develop / _uat / _release); the API, image,
 * upload and OTA calls all use that origin.
 */
public class ConstantService {
    public static final int DEVELOP = 1001;
    public static final int UAT = 1006;
    public static final int RELEASE = 1007;

    /**
     * Production until setDevelop is called, so a build that never sets a flag uses the release
     * origin.
     */
    private static int sDevelopFlag = RELEASE;
    private static Context sAppContext;

    /**
     * Selects the environment; an unknown flag selects production.
     */
    public static void setDevelop(int flag) {
        sDevelopFlag = flag;
    }

    /**
     * Keeps the application context that the origins and the common parameters are read with.
     */
    public static void setContext(Context context) {
        if (context != null) {
            // The application context is kept instead of the given one so that the static field
            // does not hold an activity alive. When there is no application context, the given
            // context is kept.
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The application context given at start (and by the network layer).
     */
    public static Context getContext() {
        return sAppContext;
    }

    /**
     * Origin of the selected environment (ends with a slash), or null while no context is known.
     */
    public static String getServerUrl() {
        if (sAppContext == null) {
            // Until setContext has run, callers that build the base URL get null here.
            return null;
        }
        switch (sDevelopFlag) {
            case DEVELOP:
                return sAppContext.getString(R.string.server_url_develop);
            case UAT:
                return sAppContext.getString(R.string.server_url_uat);
            default:
                return sAppContext.getString(R.string.server_url_release);
        }
    }
}
