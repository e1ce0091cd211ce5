package com.android.commonbase.Utils.share;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Event and page statistics on Umeng analytics (MobclickAgent of the Umeng common SDK).
 */
public class UmengStatistics {

    protected UmengStatistics() {
    }

    /** Counts one occurrence of eventId. */
    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** Counts one occurrence of eventId, labelled with where it came from (e.g. "H5"). */
    public static void logEventFrom(Context context, String eventId, String from) {
        // from is sent as the event's label.
        MobclickAgent.onEvent(context, eventId, from);
    }

    /** Marks the start of a page view; the page is named "from_page". */
    public static void pageStartFrom(String page, String from) {
        // Example: page "detail" from "H5" is named "H5_detail". pageEndFrom must get the same two
        // values for the view to pair up.
        MobclickAgent.onPageStart(from + "_" + page);
    }

    /** Marks the end of the page view started by {@link #pageStartFrom(String, String)}. */
    public static void pageEndFrom(String page, String from) {
        MobclickAgent.onPageEnd(from + "_" + page);
    }
}
