package com.android.commonbase.Utils.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in an app market.
 */
public class AppStoreUtils {

    protected AppStoreUtils() {
    }

    /**
     * Opens appPackage's page in the market app marketPackage; without that market, in any market
     * app, and without any market app, on the Play Store web site.
     */
    public static void openStore(Context context, String appPackage, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        // Starting an activity from a context that is not an activity needs a new task, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An empty marketPackage counts as none.
        if (marketPackage != null && marketPackage.length() > 0) {
            intent.setPackage(marketPackage);
        }
        try {
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException ignored) {
            // market app missing: try the next way
        }
        try {
            intent.setPackage(null);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
            if (!(context instanceof Activity)) {
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // no browser either
            }
        }
    }
}
