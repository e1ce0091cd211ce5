/*
 * Reports and clears the app's disk cache, covering the temp directory and the cache directory
 * that CachePaths returns, through the TextSource interface. getCacheSize sums
 * FileUtils.getFileSize over each top-level entry of both directories and formats the total.
 * clearCache gathers paths with FileUtils.collectPaths and deletes them one by one. Both catch any
 * exception, record it with CommonUtil.saveException and return normally.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.Presenter.Activity.contract.TextSource;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CachePresenter<T extends MBaseImpl> extends MBasePresenter implements TextSource {

    public CachePresenter(T impl) {
        super(impl);
    }

    @Override
    public String getCacheSize() {
        // Starts empty, so any failure below returns an empty string instead of a partial size.
        String tip = "";
        try {
            String localCache = CachePaths.getInstance().getTempDir(true);
            // listFiles returns null when the directory is missing or unreadable; the loop then
            // throws, the catch records it, and the result stays empty even if the second
            // directory exists.
            File[] localCacheFiles = new File(localCache).listFiles();
            long localSize = 0;
            for (File file : localCacheFiles) {
                localSize = localSize + FileUtils.getFileSize(file);
            }

            String cache = CachePaths.getInstance().getCacheDir(true);
            File[] cacheFiles = new File(cache).listFiles();
            long cacheSIze = 0;
            for (File file : cacheFiles) {
                cacheSIze = cacheSIze + FileUtils.getFileSize(file);
            }
            // Example: temp entries sized 1024 and 2048 plus a cache entry of 1024 give 4096 for
            // formatSize.
            long allCount = localSize + cacheSIze;
            tip = FileUtils.formatSize(allCount);
        }catch (Exception e){
            CommonUtil.saveException(e);
        }
        if (tip == null){
            tip = "";
        }
        return tip;
    }

    @Override
    public void clearCache() {
        try {
            List<String> allPaths = new ArrayList<>();
            String localCache = CachePaths.getInstance().getTempDir(true);
            File[] localCacheFiles = new File(localCache).listFiles();
            for (File file : localCacheFiles) {
                FileUtils.collectPaths(file,allPaths);
            }

            String cache = CachePaths.getInstance().getCacheDir(true);
            File[] cacheFiles = new File(cache).listFiles();
            for (File file : cacheFiles) {
                FileUtils.collectPaths(file,allPaths);
            }

            // Paths are deleted in the order collectPaths added them, and each delete's result is
            // ignored, so anything that cannot be removed is left without notice.
            for (int i = 0;i < allPaths.size();++i){
                new File(allPaths.get(i)).delete();
            }
        }catch (Exception e){
            CommonUtil.saveException(e);
        }
    }
}
