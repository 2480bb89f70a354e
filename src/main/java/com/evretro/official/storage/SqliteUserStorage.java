/*
 * Stores users as rows of the userinfo table through DatabaseHelper, behind one lazily created
 * shared instance. Each method initialises the database, opens it, runs its statements and closes
 * the cursor and database before returning. The database and cursor are fields reassigned on every
 * call rather than held open between calls. Saving deletes any row with the same userId before
 * inserting, so a save replaces that user's earlier row.
 */
package com.evretro.official.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evretro.official.common.DatabaseHelper;
import com.evretro.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

public class SqliteUserStorage extends UserStorage {
    private Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Cursor cursor;
    private static SqliteUserStorage instance;
    private SqliteUserStorage(Context context){
        this.context=context;
        dbHelper=new DatabaseHelper(this.context);
    }

    /**
     * As in PreferencesUserStorage, the first caller's context is kept and later contexts are
     * ignored.
     */
    public synchronized static UserStorage getInstance(Context context) {
        if (null == instance) {
            instance = new SqliteUserStorage(context);
        }
        return instance;
    }

    @Override
    public boolean saveUser(UserBean userBean) {
        dbHelper.initDatabase();
        database=dbHelper.reopenDatabase();
        // This query only checks that the table has columns before the delete; its rows are not
        // read.
        cursor =database.rawQuery("select * from userinfo;",null);
        String sql = null;
        if (null != cursor && cursor.getColumnCount() > 0) {
            // SQLite table names ignore case, so userInfo here is the same table as userinfo in
            // the insert.
            sql = "delete from " + "userInfo" + " where userId" + " = ?";

            database.execSQL(sql, new Object[]{userBean.getUserId()});
        }
        //调用SQLiteDatabase对象的execSQL()方法执行插入语句插入数据
        String sql1 = "insert into userinfo(userId, username, password, loginToken, isRealName" +
                ", isBind, accountType, loginTime, isLogout) values(?,?,?,?,?,?,?,?,?);";
        // The booleans isRealName and isBind are stored as 1 or 0; loadAll reads back any value of
        // 1 or more as true.
        database.execSQL(sql1, new Object[]{userBean.getUserId()
                , userBean.getUserName()
                , userBean.getPassword()
                , userBean.getLoginToken()
                , userBean.getIsRealName() ? 1 : 0
                , userBean.getIsBind() ? 1 : 0
                ,userBean.getAccountType()
                ,userBean.getLoginTime()
                , userBean.getIsLogout()});

        dbHelper.closeQuietly(cursor, database);

        // Returns true whenever no statement throws; errors from execSQL surface as exceptions
        // rather than as a false result.
        return true;
    }

    @Override
    public List<UserBean> loadAll() {
        dbHelper.initDatabase();
        database=dbHelper.openDatabase();
        // Rows come back in descending id order, and only the columns set on UserBean below are
        // restored.
        cursor=database.rawQuery("select * from userinfo order by id desc;",null);
        List<UserBean> users = new ArrayList<UserBean>();
        while (cursor!=null&&cursor.moveToNext()){
            UserBean userBean = new UserBean();
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            userBean.setUserId(userId);
            String username = cursor.getString(cursor.getColumnIndex("userName"));
            userBean.setUserName(username);
            String password=cursor.getString(cursor.getColumnIndex("password"));
            userBean.setPassword(password);
            String loginToken=cursor.getString(cursor.getColumnIndex("loginToken"));
            userBean.setLoginToken(loginToken);
            int isBind=cursor.getInt(cursor.getColumnIndex("isBind"));
            userBean.setBind(isBind >= 1);
            userBean.setRealName(cursor.getInt(cursor.getColumnIndex("isRealName")) >= 1);
            int accountType=cursor.getInt(cursor.getColumnIndex("accountType"));
            userBean.setAccountType(accountType);
            int loginTime=cursor.getInt(cursor.getColumnIndex("loginTime"));
            userBean.setLoginTime(loginTime);
            userBean.setIsLogout((cursor.getInt(cursor.getColumnIndex("isLogout")) >= 1));

            users.add(userBean);
        }
        dbHelper.closeQuietly(cursor, database);

        return users;
    }

    @Override
    public boolean removeUser(String userId) {
        dbHelper.initDatabase();
        database=dbHelper.reopenDatabase();
        String sql = "delete from "+"userinfo"+" where userId = ?;";
        database.execSQL(sql, new Object[]{userId});
        // No cursor is opened here, so only the database is closed; the method returns true unless
        // execSQL throws.
        dbHelper.closeQuietly(null, database);

        return true;
    }
}
