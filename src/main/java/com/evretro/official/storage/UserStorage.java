/*
 * Abstract store for UserBean records: save one, load all, or remove one by user id.
 */
package com.evretro.official.storage;

import com.evretro.official.vo.UserBean;

import java.util.List;

public abstract class UserStorage {
    public abstract boolean saveUser(UserBean userBean);
    public abstract List<UserBean> loadAll();
    public abstract boolean removeUser(String userId);
}
