package com.evretro.official.storage;

import android.content.Context;
import android.os.Environment;

import com.evretro.official.logic.AccountLogic;
import com.evretro.official.open.Api;
import com.evretro.official.vo.UserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import demo.DemoHost;
import demo.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserStorageTest {
    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage().withoutPlayTimeRules();

    /** Drops the storage singletons, as a new start of the app would. */
    private static UserStorage restart(Context context) {
        ReflectionHelpers.setStaticField(AccountLogic.class, "instance", null);
        ReflectionHelpers.setStaticField(SqliteUserStorage.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferencesUserStorage.class, "instance", null);
        return AccountLogic.getInstance(context).getStorage();
    }

    /** With external storage mounted the logged-in account is kept in SQLite, and its logged-out flag survives a restart. */
    @Test
    public void mountedStorageKeepsAccountInSqlite() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.registerAndLogin("player01", "secret1");
        MainActivity main = host.controller.get();
        assertTrue(AccountLogic.getInstance(main).getStorage() instanceof SqliteUserStorage);
        Api.getInstance(main).xwLogout(main);
        UserStorage storage = restart(main);
        List<UserBean> users = storage.loadAll();
        assertTrue(storage instanceof SqliteUserStorage);
        assertEquals(1, users.size());
        assertEquals("player01", users.get(0).getUserName());
        assertTrue(users.get(0).getIsLogout());
        // In the app's own database folder, not on shared storage.
        assertTrue(main.getDatabasePath("xinwan.db").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xinwan/xinwan.db").exists());
    }

    private static UserBean user(String id, boolean logout) {
        UserBean user = new UserBean();
        user.setUserId(id);
        user.setUserName("name" + id);
        user.setPassword("pw" + id);
        user.setIsLogout(logout);
        user.setAgeType(1);
        return user;
    }

    private static String ids(List<UserBean> users) {
        StringBuilder sb = new StringBuilder();
        for (UserBean u : users) {
            sb.append(u.getUserId()).append(u.getIsLogout() ? "-out " : " ");
        }
        return sb.toString().trim();
    }

    /** SQLite: newest saved first, a saved-again account moves to the front, remove drops it; the data outlives a restart. */
    @Test
    public void sqliteLoadsNewestFirstAndRemoves() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        UserStorage storage = AccountLogic.getInstance(app).getStorage();
        storage.saveUser(user("1", false));
        storage.saveUser(user("2", true));
        storage.saveUser(user("3", false));
        storage.saveUser(user("1", true));
        assertEquals("1-out 3 2-out", ids(storage.loadAll()));
        storage.removeUser("3");
        assertEquals("1-out 2-out", ids(restart(app).loadAll()));
    }

    /**
     * Without external storage: preferences keep save, remove and the logged-out flag across a
     * restart, and an account without a birthday keeps the fields saved after it.
     */
    @Test
    public void preferencesWithoutExternalStorage() {
        Context app = RuntimeEnvironment.getApplication();
        UserStorage storage = AccountLogic.getInstance(app).getStorage();
        assertTrue(storage instanceof PreferencesUserStorage);
        storage.saveUser(user("1", false));
        storage.saveUser(user("2", true));
        storage.removeUser("1");
        storage = restart(app);
        assertEquals("2-out", ids(storage.loadAll()));
        assertEquals(1, storage.loadAll().get(0).getAgeType());
    }
}
