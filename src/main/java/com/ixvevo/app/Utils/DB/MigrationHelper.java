/*
 * Upgrades each listed greenDAO table in turn; a table that did not exist before is just created.
 * For an existing table, migrate snapshots its rows into a temporary copy, has the DAO's own
 * static dropTable and createTable rebuild it (called by reflection through callStatic), then
 * restore copies rows back from the snapshot. restore learns the old columns from columnsOf and
 * writes only into columns the new schema defines. Any reflection failure throws and stops the
 * loop, so later DAOs stay unmigrated.
 */
package com.ixvevo.app.Utils.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * greenDAO schema upgrade that keeps the data: each table is copied to a temporary table, dropped,
 * created with the new schema, and the columns both schemas share are copied back. New NOT NULL
 * columns of primitive type get 0.
 */
public class MigrationHelper {
    private static final String TEMP_SUFFIX = "_TEMP";

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + TEMP_SUFFIX;
            // Clears a snapshot left over from an earlier interrupted run, so the CREATE ... AS
            // below does not fail on an existing name.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            boolean existed = tableExists(db, table);
            if (existed) {
                db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            }
            // The true argument lets dropTable skip a missing table; createTable gets false, as
            // the table has just been dropped.
            callStatic(daoClass, "dropTable", db, true);
            callStatic(daoClass, "createTable", db, false);
            if (existed) {
                restore(db, config, table, temp);
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            }
        }
    }

    private static void restore(Database db, DaoConfig config, String table, String temp) {
        List<String> oldColumns = columnsOf(db, temp);
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        for (Property property : config.properties) {
            String column = property.columnName;
            String value;
            // Column names are matched exactly, with case counting.
            if (oldColumns.contains(column)) {
                value = "\"" + column + "\"";
            } else if (property.type.isPrimitive()) {
                value = "0";
            } else {
                continue;
            }
            if (into.length() > 0) {
                into.append(',');
                select.append(',');
            }
            into.append('"').append(column).append('"');
            select.append(value);
        }
        // With no column to fill there is no INSERT, so the old rows are dropped with the
        // snapshot.
        if (into.length() == 0)
            return;
        // For example, old columns _id, NAME and new properties _id, NAME, AGE (int), NOTE
        // (String) give INSERT INTO "T" ("_id","NAME","AGE") SELECT "_id","NAME",0 FROM "T_TEMP".
        db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        // LIMIT 0 reads no rows, yet the cursor still carries the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            for (String name : cursor.getColumnNames())
                columns.add(name);
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static void callStatic(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            // getDeclaredMethod finds only methods declared on daoClass itself, not inherited
            // ones.
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new RuntimeException("greenDAO migration: " + daoClass.getSimpleName() + "." + name, e);
        }
    }
}
