package com.android.commonbase.Api.vava.Body;

/**
 * Body of the app-update check: the installed version name and code, and the release channel.
 */
public class UpdateAppBodyData {
    public String versionName;
    public String channel;
    /**
     * The numeric version code. versionName is the display string sent alongside it.
     */
    public long versionCode;

    public UpdateAppBodyData(String versionName, String channel, long versionCode) {
        this.versionName = versionName;
        this.channel = channel;
        this.versionCode = versionCode;
    }
}
