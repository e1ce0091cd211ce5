package com.android.commonbase.Utils.stats;

import com.android.commonbase.Utils.share.UmengStatistics;

/**
 * Same statistics as {@link UmengStatistics}, under the name some callers use.
 */
public class EventStats extends UmengStatistics {
}
