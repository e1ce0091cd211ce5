package com.android.commonbase.Utils.Utils;

import com.android.commonbase.Utils.Utils.alert.AlertListItem;

/**
 * Descriptions of installed apps.
 */
public class AppUtil {

    /**
     * An installed app: its package name, and its label as the list text.
     */
    public static class AppInfo extends AlertListItem {
        public String packageName;

        public AppInfo(String packageName, String label) {
            // The label is passed up as the list text, and packageName is stored apart from it.
            super(label);
            this.packageName = packageName;
        }
    }
}
