package com.android.commonbase.Utils.share;

/**
 * Same statistics as {@link UmengStatistics}, under the name some callers use.
 */
public class StatisticsUtils extends UmengStatistics {
}
