/*
 * Gives app code one static entry point that hands an exception to LogUtils.saveException.
 */
package com.ixvevo.app.Utils.CommonUtil;

import com.android.commonbase.Utils.log.LogUtils;

/**
 * 常用工具类
 *
 */
public class CommonUtil {
    /**
     * 保存异常
     * @param e 异常
     */
    public static void saveException(Exception e) {
        LogUtils.saveException(e);
    }
}
