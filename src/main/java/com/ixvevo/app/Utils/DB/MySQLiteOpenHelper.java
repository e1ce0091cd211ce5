/*
 * Opens the greenDAO database and, on any schema version change, passes the User, ImageDIY and
 * AuthInfo DAO classes to MigrationHelper.migrate, so these three tables go through that
 * migration.
 */
package com.ixvevo.app.Utils.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvevo.app.Data.GreenDao.AuthInfoDao;
import com.ixvevo.app.Data.GreenDao.DaoMaster;
import com.ixvevo.app.Data.GreenDao.ImageDIYDao;
import com.ixvevo.app.Data.GreenDao.UserDao;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
   public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory){
        super(context,name,factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //需要迁移的表
        MigrationHelper.migrate(db, UserDao.class,ImageDIYDao.class,AuthInfoDao.class);
    }
}
