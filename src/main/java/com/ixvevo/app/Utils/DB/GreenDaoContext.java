/*
 * Wraps a Context so that databases opened through it are stored in a folder chosen by the caller
 * instead of the app's private database directory. Call setDataBasePath before any database is
 * opened. Both openOrCreateDatabase overloads pass the name through getDatabasePath. When external
 * storage is mounted, that method creates the folder and an empty file there; otherwise it returns
 * the default path.
 */
package com.ixvevo.app.Utils.DB;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 使用GreenDao上下文对象代理作为GreenDao操作对象，目的是将数据库文件放到外部文件夹
 */

public class GreenDaoContext extends ContextWrapper {
    private Context mContext;

    /**
     * 数据库所在文件路径，由使用者自己设置
     */
    private String mDataBasePath;

    public GreenDaoContext(Context context) {
        super(context);
        mContext = context;

    }

    /**
     * The path is joined as dataBasePath + "/" + name, so "/sdcard/app" with "a.db" gives
     * "/sdcard/app/a.db".
     */
    public void setDataBasePath(String dataBasePath) {
        this.mDataBasePath = dataBasePath;
    }

    /**
     * Falls back to the default app-private path when external storage is not mounted or when the
     * file cannot be created. mDataBasePath must be set first, or the path becomes
     * "null/" plus name.
     */
    @Override
    public File getDatabasePath(String name) {
        //判断是否存在sd卡
        boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        if (!sdExist) {//如果不存在,
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            return super.getDatabasePath(name);
        } else {//如果存在
            //创建数据库文件夹路径 
            String dirPath = mDataBasePath;
            //数据库名称
            dirPath = dirPath + "/" + name;
            File dbDir = new File(mDataBasePath);
            //如果路径不存在
            if (!dbDir.exists()) {
                dbDir.mkdirs();
            }
            //如果数据库文件不存在 
            boolean isFileCreateSuccess = false;
            // The file is created empty before SQLite opens it, so a creation failure can still
            // fall back to the default path; SQLite treats a zero-length file as a new database.
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                try {
                    isFileCreateSuccess = dirFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else
                isFileCreateSuccess = true;

            if (isFileCreateSuccess)
                return dirFile;
            else
                return super.getDatabasePath(name);
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name,
                                               int mode, SQLiteDatabase.CursorFactory factory) {
        // Opens with the static SQLiteDatabase call on the path from getDatabasePath, so the file
        // lands in the configured folder; mode is not used here.
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name,
                                               int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Opens the same way as the overload above; errorHandler is not passed on.
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
        return result;
    }
}
