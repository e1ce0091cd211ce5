/*
 * Builds, and where asked creates, the app's storage folders under the Pictures folder of the
 * app-specific external files area. One lazily created instance holds the root path. Each getter
 * appends a fixed subfolder and may create it before returning the path. The root is read from
 * AppApplication when the instance is first built, so the application's onCreate must already have
 * run. New image and video file names come from the current time.
 */
package com.ixvevo.app.Global;

import android.os.Environment;
import android.text.format.Time;

import com.android.commonbase.Utils.Utils.DateUtils;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.io.File;

/**
 * 路径相关的都在这里配置
 */
public class CachePaths {
    public static CachePaths instance;

    /**
     * Resolved once when the singleton is built; later storage changes are not reflected.
     */
    private final String rootDir = AppApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

    public static CachePaths getInstance() {
        if (instance == null) {
            instance = new CachePaths();
        }
        return instance;
    }

    /**
     * Creates the cache, DIY, temp and log folders; any exception goes to CommonUtil.saveException
     * instead of stopping app start.
     */
    public void initDirectories() {
        try {
            getCacheDir(true);
            getDIYDir(true);
            getTempDir(true);
            getLogDir();
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    public String getAIImageDir() {
        String dir = rootDir + "/AIImage";
        ensureDirectory(dir);
        return dir;
    }

    public String getAIKeyCutImageDir() {
        String dir = rootDir + "/AIKeyCutImage";
        ensureDirectory(dir);
        return dir;
    }

    public String getLogDir() {
        String dir = rootDir + "/Log";
        ensureDirectory(dir);
        return dir;
    }

    /**
     * With createIfNotExist false, the path is returned without touching the disk.
     */
    public String getCacheDir(boolean createIfNotExist) {
        String dir = rootDir + "/Cache";
        if (createIfNotExist)
            ensureDirectory(dir);
        return dir;
    }

    public String getTempDir(boolean createIfNotExist) {
        String dir = rootDir + "/Temp";
        if (createIfNotExist)
            ensureDirectory(dir);
        return dir;
    }

    public String createImagePath() {
        String tempDir = getTempDir(true);
        // Names have one-second resolution, so two calls within the same second return the same
        // path.
        String fileName = DateUtils.formatDate("yyyyMMddHHmmss") + ".jpg";
        return tempDir + File.separator + fileName;
    }

    public String createVideoPath() {
        String tempDir = getTempDir(true);
        String fileName = DateUtils.formatDate("yyyyMMddHHmmss") + ".mp4";
        return tempDir + File.separator + fileName;
    }

    public String getDIYDir(boolean createIfNotExist) {
        String dir = rootDir + "/DIY";
        if (createIfNotExist)
            ensureDirectory(dir);
        return dir;
    }


    public String getTimestamp()
    {
        Time t = new Time("GMT+8"); // 加上Time Zone资料。
        t.setToNow(); // 取得系统时间。
        // Fields are joined with no padding or separators, and Time.month is zero-based, so the
        // result's length varies.
        return ""+t.year + ""+t.month + ""+t.monthDay + ""+t.hour + ""+t.minute+t.second;
    }

    private void ensureDirectory(String m_strSavePath) {
        // Folders are created only while external storage is mounted; otherwise the path is still
        // returned but may not exist.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(m_strSavePath);
            if (file.exists() == false) {
                file.mkdirs();
            }
        }
    }
}
