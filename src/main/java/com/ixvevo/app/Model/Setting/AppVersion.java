/*
 * Holds the app version name; the VersionName accessors read and write the private version field.
 */
package com.ixvevo.app.Model.Setting;

public class AppVersion {

    private String version;

    public String getVersionName() {
        return version;
    }

    public void setVersionName(String versionName) {
        this.version = versionName;
    }


}
