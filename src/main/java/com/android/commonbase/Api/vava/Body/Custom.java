package com.android.commonbase.Api.vava.Body;

import java.io.Serializable;

/**
 * Payload of a custom push message: the medal a user has obtained.
 */
public class Custom implements Serializable {
    /**
     * Public fields; only userId has a getter, and the others are read directly.
     */
    public String userId;
    public String medalName;
    public String infoImageUrl;

    /** Id of the user the message is meant for. */
    public String getUserId() {
        return userId;
    }
}
