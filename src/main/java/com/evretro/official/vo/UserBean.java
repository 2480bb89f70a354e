/*
 * Holds a logged-in user's account, session and anti-addiction settings. parseResponse builds it
 * from a login response, turning the flag strings into booleans and the account type into an int.
 * It also multiplies the three time values by 1000 and stamps the current time as the login time.
 * toJsonString and parseJsonString write and read the same key names, so a bean can be stored as
 * text and restored without rescaling the times.
 */
package com.evretro.official.vo;

import com.evretro.official.dto.LoginResponse;
import com.evretro.official.util.AndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录\注册返回实体
 */
public class UserBean {
  private String userId;
  private String userName;
  private String password;
  /**
   * Starts as an empty string, so a bean that was never filled still writes a loginToken key. When
   * that key is absent, parseJsonString sets this field to null instead.
   */
  private String loginToken = "";
  private boolean isRealName;
  private int accountType;
  private boolean isBind;
  /**
   * parseResponse overwrites this with the current time from AndroidUtil.getCurrentTime, parsed as
   * an int.
   */
  private int loginTime = 0;
  private boolean isLogout = false;
  private boolean openRealName;
  private int onlineTime;
  private String birthday;
  private int beatReportGap;
  private int ageType;
  private int age;
  private boolean openAntiAddiction;
  private boolean openBeatReport;
  /**
   * serverTime, validBeginTime and validEndTime hold the response values already multiplied by
   * 1000.
   */
  private long serverTime;
  private long validBeginTime;
  private long validEndTime;
  private int limitLoginTime;

  public boolean getIsLogout() {
    return isLogout;
  }

  public void setIsLogout(boolean isLogout) {
    this.isLogout = isLogout;
  }

  public int getLoginTime() {
    return loginTime;
  }

  public void setLoginTime(int loginTime) {
    this.loginTime = loginTime;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getUserId() {
    return this.userId;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserName() {
    return this.userName;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getPassword() {
    return this.password;
  }

  public void setLoginToken(String loginToken) {
    this.loginToken = loginToken;
  }

  public String getLoginToken() {
    return this.loginToken;
  }

  public void setRealName(boolean isRealName) {
    this.isRealName = isRealName;
  }

  public boolean getIsRealName() {
    return this.isRealName;
  }

  public void setBind(boolean isBind) {
    this.isBind = isBind;
  }

  public int getAccountType() {
    return accountType;
  }

  public void setAccountType(int accountType) {
    this.accountType = accountType;
  }

  public boolean getIsBind() {
    return this.isBind;
  }

  public boolean isOpenRealName() {
    return openRealName;
  }

  public void setOpenRealName(boolean openRealName) {
    this.openRealName = openRealName;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public int getAge() {
    return age;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public int getAgeType() {
    return ageType;
  }

  public void setAgeType(int ageType) {
    this.ageType = ageType;
  }

  public boolean isOpenAntiAddiction() {
    return openAntiAddiction;
  }

  public void setOpenAntiAddiction(boolean openAntiAddiction) {
    this.openAntiAddiction = openAntiAddiction;
  }

  public long getServerTime() {
    return serverTime;
  }

  public void setServerTime(long serverTime) {
    this.serverTime = serverTime;
  }

  public boolean isOpenBeatReport() {
    return openBeatReport;
  }

  public void setOpenBeatReport(boolean openBeatReport) {
    this.openBeatReport = openBeatReport;
  }

  public int getOnlineTime() {
    return onlineTime;
  }

  public void setOnlineTime(int onlineTime) {
    this.onlineTime = onlineTime;
  }

  public long getValidBeginTime() {
    return validBeginTime;
  }

  public void setValidBeginTime(long validBeginTime) {
    this.validBeginTime = validBeginTime;
  }

  public long getValidEndTime() {
    return validEndTime;
  }

  public void setValidEndTime(long validEndTime) {
    this.validEndTime = validEndTime;
  }

  public int getBeatReportGap() {
    return beatReportGap;
  }

  public void setBeatReportGap(int beatReportGap) {
    this.beatReportGap = beatReportGap;
  }

  public int getLimitLoginTime() {
    return limitLoginTime;
  }

  public void setLimitLoginTime(int limitLoginTime) {
    this.limitLoginTime = limitLoginTime;
  }

  public String toJsonString() {
    // JSONObject.put with a null value removes the key instead of storing null, so null string
    // fields such as birthday or password are left out of the output.
    JSONObject object = new JSONObject();
    try {
      object.put("userId", userId);
      object.put("userName", userName);
      object.put("password", password);
      object.put("loginToken", loginToken);
      object.put("isRealName", isRealName);
      object.put("isBind", isBind);
      object.put("accountType", accountType);
      object.put("loginTime", loginTime);
      object.put("isLogout", isLogout);
      object.put("openRealName", openRealName);
      object.put("birthday", birthday);
      object.put("age", age);
      object.put("ageType", ageType);
      object.put("openAntiAddiction", openAntiAddiction);
      object.put("openBeatReport", openBeatReport);
      object.put("onlineTime", onlineTime);
      object.put("serverTime", serverTime);
      object.put("validBeginTime", validBeginTime);
      object.put("validEndTime", validEndTime);
      object.put("beatReportGap", beatReportGap);
      object.put("limitLoginTime", limitLoginTime);

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString();
  }

  /**
   * The bean is created before any field is read. A string field left out because it was null
   * reads back as null; a failure on another missing or mistyped key returns a partly filled bean,
   * with the remaining fields at their defaults. Null is returned only when the text itself does
   * not parse.
   */
  public static UserBean parseJsonString(String jsonString) {
    // Stays null if the JSONObject constructor throws, which is how text that does not parse
    // yields null.
    UserBean bean = null;
    try {
      JSONObject object = new JSONObject(jsonString);
      bean = new UserBean();
      // With a null fallback, optString returns null for an absent key, which matches the keys
      // that toJsonString drops for null values.
      bean.userId = object.optString("userId", null);
      bean.userName = object.optString("userName", null);
      bean.password = object.optString("password", null);
      bean.loginToken = object.optString("loginToken", null);
      // getBoolean, getInt and getLong throw when a key is missing or cannot be coerced, though a
      // numeric string such as "5" is accepted. For example, if "age" is absent, the fields before
      // it are filled while age through limitLoginTime keep 0 or false.
      bean.isRealName = object.getBoolean("isRealName");
      bean.accountType = object.getInt("accountType");
      bean.isBind = object.getBoolean("isBind");
      bean.loginTime = object.getInt("loginTime");
      bean.isLogout = object.getBoolean("isLogout");
      bean.openRealName = object.getBoolean("openRealName");
      bean.birthday = object.optString("birthday", null);
      bean.age = object.getInt("age");
      bean.ageType = object.getInt("ageType");
      bean.openAntiAddiction = object.getBoolean("openAntiAddiction");
      bean.openBeatReport = object.getBoolean("openBeatReport");
      bean.onlineTime = object.getInt("onlineTime");
      bean.serverTime = object.getLong("serverTime");
      bean.validBeginTime = object.getLong("validBeginTime");
      bean.validEndTime = object.getLong("validEndTime");
      bean.beatReportGap = object.getInt("beatReportGap");
      bean.limitLoginTime = object.getInt("limitLoginTime");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return bean;
  }

  /**
   * 转换
   *
   * @param loginResponse loginResponse
   * @return UserBean
   */
  public static UserBean parseResponse(LoginResponse loginResponse) {
    UserBean bean = new UserBean();
    bean.userId = loginResponse.data.userId;
    bean.userName = loginResponse.data.userName;
    // Only the exact string "1" counts as true; "0", "true" or any other text gives false, and a
    // null value throws NullPointerException.
    bean.isRealName = loginResponse.data.isRealName.equals("1") ? true : false;
    // accountType arrives as a string; text that is not a decimal int throws
    // NumberFormatException, and no bean is returned.
    bean.accountType = Integer.parseInt(loginResponse.data.accountType);
    bean.loginToken = loginResponse.data.loginToken;
    bean.isBind = loginResponse.data.isBinding.equals("1");
    bean.loginTime = Integer.parseInt(AndroidUtil.getCurrentTime());
    bean.isLogout = false;
    bean.openRealName = loginResponse.data.openRealName;
    bean.birthday = loginResponse.data.birthday;
    bean.age = loginResponse.data.age;
    bean.ageType = loginResponse.data.ageType;
    bean.openAntiAddiction = loginResponse.data.openAntiAddiction;
    bean.openBeatReport = loginResponse.data.openBeatReport;
    bean.onlineTime = loginResponse.data.onlineTime;
    // The L suffix makes each multiplication run in long arithmetic. So 1,700,000,000 becomes
    // 1,700,000,000,000 rather than overflowing the int limit of 2,147,483,647.
    bean.serverTime = loginResponse.data.serverTime * 1000L;
    bean.validBeginTime = loginResponse.data.validBeginTime * 1000L;
    bean.validEndTime = loginResponse.data.validEndTime * 1000L;
    bean.beatReportGap = loginResponse.data.beatReportGap;
    bean.limitLoginTime = loginResponse.data.limitLoginTime;
    return bean;
  }
}
