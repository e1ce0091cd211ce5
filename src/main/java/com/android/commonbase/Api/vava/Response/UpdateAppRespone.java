/*
 * Carries an update-check result in a nested Data object and answers two questions about it:
 * whether the update is forced, and whether its version is newer than a given one. isStrongVersion
 * reads Data.method, and hasVersion compares dotted version strings part by part.
 * Data.getShortVersionName rebuilds the first three parts of the version name. Both the outer
 * class and Data implement Serializable, so the whole object graph can go through Java
 * serialization.
 */
package com.android.commonbase.Api.vava.Response;

import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.NumberUtils;

import java.io.Serializable;

public class UpdateAppRespone extends BaseRespone implements Serializable{
    public Data data;

    /**
     * True only when data exists and method equals "2". A null or empty method, or any other
     * value, gives false.
     */
    public boolean isStrongVersion() {
        if (data == null)
            return false;
        if (!TextUtils.isEmpty(data.method) && data.method.equals("2"))
            return true;
        return false;
    }

    /**
     * Compares versions part by part as integers, missing parts counting as 0, e.g.
     * "1.2.10" against "1.3.0" compares 2 with 3, so 1.3.0 counts as newer.
     */
    public boolean hasVersion(String version) {
        // With no data there is nothing to compare against, so the answer is false.
        if (data == null)
            return false;
        // A null version or a null data.versionName throws inside the try. The exception is caught
        // and logged, and the method returns false.
        try {
            String[] currentParts = version.split("\\.");
            String[] nextParts = data.versionName.split("\\.");
            for (int i = 0; i < Math.max(currentParts.length, nextParts.length); i++) {
                int currentVersion = i < currentParts.length ? NumberUtils.parseIntSafe(currentParts[i]) : 0;
                int nextVersion = i < nextParts.length ? NumberUtils.parseIntSafe(nextParts[i]) : 0;
                // The first differing part decides the result. If every part matches, as with
                // "1.2" against "1.2.0", the loop runs out and the method returns false.
                if (nextVersion != currentVersion) {
                    return nextVersion > currentVersion;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class Data implements Serializable {
        public String upgradeMethod;//升级方式


        public String versionId;//版本ID
        public String versionName;//版本号
        public String filename;//文件
        public String minElectricity;//最小电量
        public String desc;//描述
        public String fileSize;//文件大小
        public String upgradeHints;//升级提示
        public String fileUrl;//文件下载地址
        public String flow;//工程标识
        public String flowName;//工程名称
        public String taskId;//任务ID
        public String md5; //校验 md5
        public String method; //升级的策略 2强制更新

        public String getVersionName() {
            return   versionName;
        }



        public String getShortVersionName() {
            try {
                String [] dels = versionName.split("\\.");
                String major = NumberUtils.parseIntSafe(dels[0]) + "";
                String minor = NumberUtils.parseIntSafe(dels[1]) + "";
                String patch = NumberUtils.parseIntSafe(dels[2]) + "";
                return major + "." + minor + "." + patch;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return versionName;
        }
    }
}
