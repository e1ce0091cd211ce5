/*
 * Static access layer over one greenDAO session for the common database "database.db", holding the
 * auth token, the current user and saved DIY images. The session is built once when the class
 * loads, through MySQLiteOpenHelper, so a schema version change runs its migration before any DAO
 * is used. Auth info lives in a single row with id 1: saveAuthInfo writes it, and the other auth
 * methods read, zero or clear it. The user is read as the first row of its table.
 */
package com.ixvevo.app.Utils.DB;

import android.database.sqlite.SQLiteDatabase;

import com.android.commonbase.Api.vava.Response.AuthRespone;
import com.android.commonbase.Utils.Utils.DateUtils;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.Utils.net.retrofit.UrlConfig;
import com.ixvevo.app.Bean.AuthInfo;
import com.ixvevo.app.Bean.ImageDIY;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Data.GreenDao.DaoMaster;
import com.ixvevo.app.Data.GreenDao.DaoSession;
import com.ixvevo.app.Data.GreenDao.ImageDIYDao;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.List;

/*********************************数据库操作*************************************/
public class GreenDaoHelp {
    /**
     * Set at class load by getDaoSession; every method below works through this one session, and
     * it is null if opening failed.
     */
    private static DaoSession mCommonDaoSession = getDaoSession();

    //获取公共库的session对象
    public static DaoSession getDaoSession() {
        // Returns null when opening fails, after the exception is recorded through
        // CommonUtil.saveException.
        DaoSession newSession = null;
        try {
            //引入升级数据库
            SQLiteDatabase mSQLiteDatabase = new MySQLiteOpenHelper(AppApplication.getInstance(), "database.db", null).getWritableDatabase();
            DaoMaster mDaoMaster = new DaoMaster(mSQLiteDatabase);
            newSession = mDaoMaster.newSession();
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
        return newSession;
    }


    /**
     * 获取用户信息
     * AuthInfo
     */
    public static AuthInfo getAuthInfo() {
        AuthInfo mAuthInfo = null;
        try {
            // Reads row 1, the row saveAuthInfo writes with its fixed id; any failure is swallowed
            // and gives null.
            mAuthInfo = mCommonDaoSession.getAuthInfoDao().loadByRowId(1);
        } catch (Exception e) {

        }
        return mAuthInfo;
    }

    /*
     * 存储Auth相关信息
     */
    public static void saveAuthInfo(AuthRespone response) {
        if (response == null)
            return;
        // A null or unsuccessful response leaves the stored auth info unchanged.
        if (!response.isSuccessResponse())
            return;
        AuthInfo mAuthInfo = new AuthInfo();
        // The fixed id makes insertOrReplace overwrite the previous token instead of adding a
        // second row.
        mAuthInfo.setId(1L);
        mAuthInfo.setHost(UrlConfig.getHost());
        mAuthInfo.setAuthAccessToken(response.getData().getAccess_token());

        // The expiry arrives as a string and is parsed with parseIntSafe; the start time is the
        // current time in milliseconds.
        mAuthInfo.setAuthExpiresIn(NumberUtils.parseIntSafe(response.getData().getExpires_in()));
        mAuthInfo.setAuthStartTime(System.currentTimeMillis());
        mAuthInfo.setCreateTime(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        mCommonDaoSession.getAuthInfoDao().insertOrReplace(mAuthInfo);
    }

    //用户信息User
    public static User getUserInfo() {
        User mInfo = null;
        try {
            // Loads every user row and returns the first, or null when the table is empty or the
            // query fails.
            List<User> infos = mCommonDaoSession.getUserDao().queryBuilder().list();
            if (infos != null && infos.size() > 0) {
                mInfo = infos.get(0);
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
        return mInfo;
    }

    /*
     * 存储用户信息
     */
    public static void saveUserInfo(User userInfo) {
        try {
            // Stamps the save time as text, then insertOrReplace overwrites any row with the same
            // key; a null userInfo throws and is recorded, not raised.
            userInfo.setCreateTime(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            mCommonDaoSession.getUserDao().insertOrReplace(userInfo);
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }


    //历史图
    public static ImageDIY getDiyImage(String author) {
        // Matches on ServerId with the given value and returns the first match, or null when none
        // match.
        List<ImageDIY> time = mCommonDaoSession.getImageDIYDao().queryBuilder().where(ImageDIYDao.Properties.ServerId.eq(author)).list();
        if (time != null && time.size() > 0)
            return time.get(0);
        else
            return null;
    }

    public static List<ImageDIY> getDiyImageList(String userId) {
        // Only that user's images, newest first by CreateTime.
        return mCommonDaoSession.getImageDIYDao().queryBuilder().where(ImageDIYDao.Properties.UserId.eq(userId)).orderDesc(ImageDIYDao.Properties.CreateTime).list();
    }

    public static void saveImageDIY(ImageDIY localMessage) {
        mCommonDaoSession.getImageDIYDao().insertOrReplace(localMessage);
    }

    /**
     * Deletes every given key in one transaction; with no keys, nothing is deleted.
     */
    public static void deleteImageDIy(Long... addtime) {
        mCommonDaoSession.getImageDIYDao().deleteByKeyInTx(addtime);
    }

    public static ImageDIY getImageDIY(long index) {
        List<ImageDIY> time = mCommonDaoSession.getImageDIYDao().queryBuilder().where(ImageDIYDao.Properties.Id.eq(index)).list();
        if (time != null && time.size() > 0)
            return time.get(0);
        else
            return null;
    }

    public static void updateImageDiy(ImageDIY localMessage) {
        // Updates the row with the entity's key; unlike saveImageDIY, it does not insert a missing
        // row.
        mCommonDaoSession.getImageDIYDao().update(localMessage);
    }


    //清空验证信息
    public static void deleteAuthInfo() {
        mCommonDaoSession.getAuthInfoDao().deleteAll();
    }

    //刷新验证信息
    public static void resetAuthTimeInfo() {
        //刷新认证验证时间
        AuthInfo mAuthInfo = mCommonDaoSession.getAuthInfoDao().loadByRowId(1);
        // Zeroes the start time on the auth row and the user row, keeping the token and other
        // fields; either step is skipped when its record is absent.
        if (mAuthInfo != null) {
            mAuthInfo.setAuthStartTime(0L);
            mCommonDaoSession.getAuthInfoDao().insertOrReplace(mAuthInfo);
        }
        User user = getUserInfo();
        if (user != null) {
            user.setStartTime(0L);
            mCommonDaoSession.getUserDao().insertOrReplace(user);
        }
    }

    public static void deleteUser() {
        // Clears both the auth and user tables; image rows are kept.
        mCommonDaoSession.getAuthInfoDao().deleteAll();
        mCommonDaoSession.getUserDao().deleteAll();
    }

}
