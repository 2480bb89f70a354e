/*
 * Stores each user as a JSON string through PreferencesHelper, keyed by user id, behind one lazily
 * created shared instance.
 */
package com.evretro.official.storage;

import android.content.Context;

import com.evretro.official.util.PreferencesHelper;
import com.evretro.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 【功能简述】存储相关功能，相对于Sqlite的更加轻量级
 */
public class PreferencesUserStorage extends UserStorage {
	private Context context;
	private PreferencesHelper preferences;
	private static UserStorage instance;

	private PreferencesUserStorage(Context context) {
		this.context = context;
		this.preferences = new PreferencesHelper(context, "xinwan");
	}

	/**
	 * The first caller's context is kept; later calls return the same instance and ignore their
	 * context.
	 */
	public synchronized static UserStorage getInstance(Context context) {
		if (null == instance) {
			instance = new PreferencesUserStorage(context);
		}
		return instance;
	}

	@Override
	public boolean saveUser(UserBean userBean) {
		// Because entries are keyed by user id, saving the same user again replaces the earlier
		// entry.
		return preferences.setString(userBean.getUserId(), userBean.toJsonString());
	}

	@Override
	public List<UserBean> loadAll() {
		Map<String,?> map = preferences.getAll();
		List<UserBean> list = new ArrayList<UserBean>(map.size());
		for(Map.Entry<String, ?> entry : map.entrySet()) {
			// The __last_Update key is skipped so it is not parsed as a user; every other value is
			// cast to String and read as user JSON.
			if ("__last_Update".equals(entry.getKey())) continue;
			list.add(UserBean.parseJsonString((String) entry.getValue()));
		}
		return list;
	}

	@Override
	public boolean removeUser(String userId) {
		return preferences.removeKey(userId);
	}
}
