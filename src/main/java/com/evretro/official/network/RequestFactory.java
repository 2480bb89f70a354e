/*
 * Builds the request object for each server endpoint, filling it with the endpoint's API path and
 * with values from the global SdkState plus the caller's arguments. Every builder except
 * createCheckReportRequest stamps the app key from SdkState.appInfo and the current time. All but
 * the init and check-report builders also read the access token from SdkState.initResult, and the
 * account-bound ones read user id and login token from SdkState.user. Those state objects must be
 * filled before the matching builder runs, or the getter call on them fails. ApiClient later
 * appends each API path to a host address.
 */
package com.evretro.official.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.evretro.official.common.SdkState;
import com.evretro.official.dto.BaseRequest;
import com.evretro.official.dto.ChangePasswordRequest;
import com.evretro.official.dto.CheckReportRequest;
import com.evretro.official.dto.GetRealNameRuleRequest;
import com.evretro.official.dto.GiftBagRequest;
import com.evretro.official.dto.GiftBoxRequest;
import com.evretro.official.dto.GiftGetRequest;
import com.evretro.official.dto.InitializeRequest;
import com.evretro.official.dto.LoginRequest;
import com.evretro.official.dto.OneKeyRegisterRequest;
import com.evretro.official.dto.PayRequest;
import com.evretro.official.dto.RealNameRequest;
import com.evretro.official.dto.RegisterRequest;
import com.evretro.official.dto.ReportRequest;
import com.evretro.official.dto.ResetPasswordRequest;
import com.evretro.official.dto.SecurityQuestionRequest;
import com.evretro.official.dto.SecurityValidateRequest;
import com.evretro.official.dto.UploadRequest;
import com.evretro.official.util.AndroidUtil;
import com.evretro.official.vo.PayBean;
import com.evretro.official.vo.UploadDataBean;

/**
 * 请求实体类的工厂方法
 */
public class RequestFactory {

    private static final String TAG = "a";

    /**
     * Collects device, network, screen and app identity for the init call through AndroidUtil and
     * SdkState.appInfo. This is the only builder besides createCheckReportRequest that sets no
     * access token, so it can run before SdkState.initResult is filled.
     */
    public static BaseRequest createInitRequest(Context context, String mIdfa) {

        InitializeRequest request = new InitializeRequest();

        request.setApiUrl("/v1/inits");

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setUuid(AndroidUtil.getUniqueId(context));
        request.setModel(AndroidUtil.getSystemModel());
        request.setOther("");
        request.setNetWork(AndroidUtil.getNetType(context));
        request.setChannel(SdkState.appInfo.getChannel());
        request.setGameId(SdkState.appInfo.getGameId());
        request.setScreen(AndroidUtil.getScreenSize(context));
        request.setAppId(SdkState.appInfo.getAppId());
        request.setTime(AndroidUtil.getCurrentTime());
        // A null or empty IDFA is replaced by the fixed placeholder shown, so the field always
        // holds text.
        request.setIdfa(TextUtils.isEmpty(mIdfa) ? "000000-000000" : mIdfa);
        request.setPackageVersion(AndroidUtil.getPackageVersion(context));
        request.setSystemName(AndroidUtil.getSystemVersion());
        request.setImei(AndroidUtil.getDeviceId(context));
        request.setIdfv("");
        request.setSubChannel(SdkState.appInfo.getSubChannel());
        request.setDevice("1");
        request.setSdkVersion(SdkState.appInfo.getSdkVersion());
        request.setPackageName(AndroidUtil.getPackageName(context));
        request.setCps(SdkState.appInfo.getCps());
        request.setAndroidId(AndroidUtil.getAndroidId(context));
        // Colons are removed from the MAC text, so aa:bb:cc:dd:ee:ff is sent as aabbccddeeff.
        request.setMac(AndroidUtil.getLocalMac(context).replace(":",""));

        return request;
    }

    public static BaseRequest createRegisterRequest(Context context, String username, String
            password) {
        // Registration needs the access token from SdkState.initResult but no logged-in user; the
        // account comes from the arguments.
        RegisterRequest request = new RegisterRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/users");
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setTime(AndroidUtil.getCurrentTime());
        request.setUserName(username);
        // The password is Base64-encoded with NO_WRAP, so no line breaks, from the platform
        // default charset bytes; for example, "abc" becomes "YWJj". A null password throws here,
        // before the request is returned.
        request.setPassword(Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));

        return request;
    }

    public static BaseRequest createChangePasswordRequest(Context context, String oldPassword,
                                                          String newPassword) {
        // Requires a logged-in SdkState.user for the user id and login token. The old and new
        // passwords are Base64-encoded the same way as in registration.
        ChangePasswordRequest request = new ChangePasswordRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/users/change-password");
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setTime(AndroidUtil.getCurrentTime());
        request.setUserId(SdkState.user.getUserId());
        request.setLoginToken(SdkState.user.getLoginToken());
        request.setPassword(Base64.encodeToString(oldPassword.getBytes(), Base64.NO_WRAP));
        request.setANewPassword(Base64.encodeToString(newPassword.getBytes(), Base64.NO_WRAP));

        return request;
    }

    public static BaseRequest createRealNameRequest(Context context, String realName, String
            identityCard,
                                                    String phone) {
        RealNameRequest request = new RealNameRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/users/real-name");
        request.setAccessToken(SdkState.initResult.getAccessToken());

        request.setTime(AndroidUtil.getCurrentTime());

        // Name, ID card number and phone are passed through as given, without the Base64 step used
        // for passwords.
        request.setRealName(realName);
        request.setIdentityCard(identityCard);
        request.setPhone(phone);

        request.setUserId(SdkState.user.getUserId());
        request.setLoginToken(SdkState.user.getLoginToken());

        return request;
    }

    public static BaseRequest createSecurityQuestionRequest(Context context, int questionIndex,
                                                            String answer) {
        SecurityQuestionRequest request = new SecurityQuestionRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/users/security-question");
        request.setAccessToken(SdkState.initResult.getAccessToken());

        request.setTime(AndroidUtil.getCurrentTime());
        request.setUserId(SdkState.user.getUserId());

        // The question is sent as its index in text form, so index 3 becomes "3".
        request.setSecurityQuestion(String.valueOf(questionIndex));
        request.setAnswer(answer);

        request.setLoginToken(SdkState.user.getLoginToken());

        return request;
    }

    public static BaseRequest createOneKeyRegisterRequest(Context context) {
        // Carries only the shared app key, access token and time, with no user or device fields.
        OneKeyRegisterRequest request = new OneKeyRegisterRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/users/one-key");
        request.setAccessToken(SdkState.initResult.getAccessToken());

        request.setTime(AndroidUtil.getCurrentTime());

        return request;
    }

    public static BaseRequest createLoginRequest(Context context, String username, String
            password) {
        LoginRequest request = new LoginRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/users/login");
        request.setAccessToken(SdkState.initResult.getAccessToken());

        request.setTime(AndroidUtil.getCurrentTime());

        request.setUserName(username);
        request.setPassword(Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));

        return request;
    }

    public static BaseRequest createSecurityValidateRequest(Context context, String username,
                                                            int index, String answer) {
        // Names the account by the username argument and does not read SdkState.user. The question
        // index is sent as text, as in createSecurityQuestionRequest.
        SecurityValidateRequest request = new SecurityValidateRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/users/security-validate");
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setTime(AndroidUtil.getCurrentTime());
        request.setUserName(username);
        request.setSecurityQuestion(String.valueOf(index));
        request.setAnswer(answer);

        return request;

    }

    public static BaseRequest createResetPasswordRequest(Context context, String username, String
            newPassword,
                                                         String confirmPassword) {

        ResetPasswordRequest request = new ResetPasswordRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/users/reset-password");
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setTime(AndroidUtil.getCurrentTime());

        request.setUserName(username);
        request.setPassword(Base64.encodeToString(newPassword.getBytes(), Base64.NO_WRAP));
        // The new and confirm passwords are encoded separately, and nothing here compares them, so
        // any mismatch is left to the server.
        request.setConfirmPassword(Base64.encodeToString(confirmPassword.getBytes(), Base64
                .NO_WRAP));

        return request;
    }

    /**
     * 联系客服
     *
     * @param context 上下文
     */
    public static BaseRequest createCustomerServiceRequest(Context context) {

        ResetPasswordRequest request = new ResetPasswordRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/customer-service");
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setTime(AndroidUtil.getCurrentTime());


        return request;

    }

    /**
     * 礼包
     *
     * @param context 上下文
     */
    public static BaseRequest createGiftBagRequest(Context context) {

        // The gift bag, storage box and receive builders set the same user id and login token from
        // SdkState.user; only the receive builder adds a gift id.
        GiftBagRequest request = new GiftBagRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/gift-bag");
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setTime(AndroidUtil.getCurrentTime());

        request.setUserId(SdkState.user.getUserId());
        request.setLoginToken(SdkState.user.getLoginToken());

        return request;

    }

    /**
     * 我的礼品盒
     *
     * @param context 上下文
     */
    public static BaseRequest createGiftBoxRequest(Context context) {

        GiftBoxRequest request = new GiftBoxRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/gift-bag/storage-box");
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setTime(AndroidUtil.getCurrentTime());

        request.setUserId(SdkState.user.getUserId());
        request.setLoginToken(SdkState.user.getLoginToken());

        return request;

    }

    /**
     * 领取礼包
     *
     * @param context 上下文
     */
    public static BaseRequest createGiftGetRequest(Context context, String  id) {

        GiftGetRequest request = new GiftGetRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/gift-bag/receive");
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setTime(AndroidUtil.getCurrentTime());

        request.setUserId(SdkState.user.getUserId());
        request.setLoginToken(SdkState.user.getLoginToken());
        // The gift id string is stored exactly as the caller passed it.
        request.setId(id);

        return request;

    }

    /**
     * 获取实名认证规则
     *
     */
    public static BaseRequest createRealNameRuleRequest() {

        // Takes no context and reads no user; it depends only on the app key, access token and
        // time.
        GetRealNameRuleRequest request = new GetRealNameRuleRequest();

        request.setApiUrl("/v1/limit");
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setTime(AndroidUtil.getCurrentTime());

        return request;

    }


    /**
     * 支付
     *
     * @param context 上下文
     */
    public static BaseRequest createPayRequest(Context context) {

        // Reads the pending order from SdkState.payInfo, which must be set before this is called,
        // together with the logged-in user's id and token.
        PayRequest request=new PayRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setApiUrl("/v1/pays/xing-wan");
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setTime(AndroidUtil.getCurrentTime());

        PayBean payBean = SdkState.payInfo;

        request.setPayType(payBean.getPayType());
        request.setLoginToken(SdkState.user.getLoginToken());
        request.setUserId(SdkState.user.getUserId());
        request.setOrderId(payBean.getOrderId());
        request.setGoodsName(payBean.getGoodsName());
        // Amount and role level are turned into text with String.valueOf, so an int amount of 600
        // becomes "600".
        request.setAmount(String.valueOf(payBean.getAmount()));
        request.setServerId(payBean.getServerId());
        request.setRoleName(payBean.getRoleName());
        request.setExtension(payBean.getExtension());
        request.setGoodsId(payBean.getGoodsId());
        request.setRoleLevel(String.valueOf(payBean.getRoleLevel()));
        request.setRoleId(payBean.getRoleId());

        return request;
    }

    public static BaseRequest createUploadRequest(Context context, UploadDataBean uploadDataBean) 
{

        // Joins app and game identity, the user id, the stored network IP in SdkState.netIp, and
        // the role snapshot from uploadDataBean. The event kind comes from getUpLoadType.
        UploadRequest request = new UploadRequest();

        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setApiUrl("/v1/game-role/receive");
        request.setTime(AndroidUtil.getCurrentTime());

        request.setAppId(SdkState.appInfo.getAppId());
        request.setGameId(SdkState.appInfo.getGameId());
        request.setUserId(SdkState.user.getUserId());
        request.setIp(SdkState.netIp);

        request.setType(uploadDataBean.getUpLoadType());
        request.setGameRoleId(uploadDataBean.getGameRoleId());
        request.setRoleName(uploadDataBean.getRoleName());
        request.setLevel(uploadDataBean.getLevel());
        request.setMoney(uploadDataBean.getMoney());
        request.setVipLevel(uploadDataBean.getVipLevel());
        request.setFamilyId(uploadDataBean.getFamilyId());
        request.setFamilyName(uploadDataBean.getFamilyName());
        request.setServerId(uploadDataBean.getServerId());
        request.setServerName(uploadDataBean.getServerName());
        return request;
    }

    /**
     * 上报
     *
     */
    public static BaseRequest createReportRequest(String onLineTime) {

        ReportRequest request = new ReportRequest();

        request.setApiUrl("/v1/users/report-user-info");
        request.setAppsecret(SdkState.appInfo.getAppKey());
        request.setAccessToken(SdkState.initResult.getAccessToken());
        request.setTime(AndroidUtil.getCurrentTime());
        request.setUserId(SdkState.user.getUserId());
        request.setLoginToken(SdkState.user.getLoginToken());
        // The online time string is sent exactly as passed, together with the logged-in user's id
        // and token.
        request.setOnlineTime(onLineTime);

        return request;

    }

    /**
     * 检查上报
     *
     */
    public static BaseRequest createCheckReportRequest(String reportChannel, String type, String
            uuId, String username, String gameOrderId) {

        // Unlike every other builder, this sets no app key, access token or time, and its path has
        // no /v1 prefix; it does read channel and sub-channel from SdkState.appInfo.
        CheckReportRequest request = new CheckReportRequest();

        //请求接口
        request.setApiUrl("/report-log");

        request.setReport_channel(reportChannel);
        request.setChannel(SdkState.appInfo.getChannel());
        request.setSubChannel(SdkState.appInfo.getSubChannel());

        // Null or empty arguments are replaced by empty strings, so each of these four fields
        // always holds a non-null string; for example, a null gameOrderId is stored as "".
        request.setType(TextUtils.isEmpty(type) ? "" : type);
        request.setUuid(TextUtils.isEmpty(uuId) ? "" : uuId);
        request.setUserName(TextUtils.isEmpty(username) ? "" : username);
        request.setGameOrderId(TextUtils.isEmpty(gameOrderId) ? "" : gameOrderId);

        return request;

    }

}
