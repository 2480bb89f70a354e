/*
 * Keeps a single SQLite file that holds a userinfo table of account rows. The constructor runs
 * initDatabase, so the table exists before any open call. On startup the file and table are
 * created if missing. A table that lacks the isLogout column is dropped and rebuilt. Callers then
 * open connections through openDatabase and release them with closeQuietly.
 */
package com.evretro.official.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evretro.official.util.LogUtils;

import java.io.File;

public class DatabaseHelper {
    private static final String TAG = "b";

    private File dbFile;
    private File dirFile;

    /**
     * When the constructor returns, the database file and a userinfo table that includes isLogout
     * both exist.
     */
    public DatabaseHelper(Context context) {
        // The app's own database folder: other apps can neither read nor change the accounts.
        dbFile = context.getDatabasePath("xinwan.db");
        dirFile = dbFile.getParentFile();
        initDatabase();
    }

    public void initDatabase() {

        if (!dirFile.exists()) {//判断目录是否存在，不存在时创建
            // mkdir creates only the last folder level; its result is logged but not acted on.
            boolean mkdir = dirFile.mkdir();
            LogUtils.i(TAG, "path: " + dirFile.getAbsolutePath() + ", mkdir: " + mkdir);
        }

        if (!dbFile.exists()) {//判断文件是否存在，不存在时创建
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

            String sql = "create table "
                    + "userinfo (id Integer not null primary key autoincrement, userId varchar not null, userName varchar, "
                    + "password varchar, loginToken varchar, isRealName Integer, isBind Integer, accountType Integer, loginTime Integer, isLogout Integer);";
            db.execSQL(sql);
            db.close();
        } else {

            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            // count(*) always returns exactly one row, so moveToNext succeeds and the count is 0
            // or 1.
            Cursor cursor = db.rawQuery(
                    "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='userinfo';", null);
            cursor.moveToNext();
            int count = cursor.getInt(0);
            cursor.close();

            if (count == 0) {
                db.close();

                // Reopens the same file before creating the table, because the earlier connection
                // was just closed.
                db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                String sql = "create table "
                        + "userinfo (id Integer not null primary key autoincrement, userId varchar not null, userName varchar, "
                        + "password varchar, loginToken varchar, isRealName Integer, isBind Integer, accountType Integer, loginTime Integer, isLogout Integer);";
                db.execSQL(sql);
                db.close();
            } else {
                boolean isExist = false;
                Cursor cur = null;

                try {
                    //检查userinfo表是否含有isLogout列
                    cur = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{"userinfo", "%isLogout%"});
                    if (null != cur && cur.moveToFirst()) {
                        isExist = true;
                    }
                } catch (Exception e) {
                    // After an error isExist stays false, so the table is dropped and rebuilt.
                    Log.e(TAG, "checkColumnExists2..." + e.getMessage());
                } finally {
                    if (null != cur && !cur.isClosed()) {
                        cur.close();
                    }
                }
                if (!isExist) {
                    //老表缺少字段，删除老表后重建
                    db.execSQL("drop table userinfo");
                    db.close();
                    initDatabase();
                } else {
                    db.close();
                }
            }
        }
    }

    public void closeQuietly(Cursor cursor, SQLiteDatabase db) {
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }
        if (null != db && db.isOpen()) {
            db.close();
        }
    }

    /**
     * synchronized guards only the open call itself; each returned connection is separate, and the
     * caller must close it.
     */
    public synchronized SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    /**
     * Does the same as openDatabase and returns a new connection on the same file.
     */
    public synchronized SQLiteDatabase reopenDatabase() {
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }
}
