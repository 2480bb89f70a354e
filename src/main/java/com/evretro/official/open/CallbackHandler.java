/*
 * Holds one static listener per event kind (init, user, pay, and the internal play-time hook) and
 * forwards SDK events to it. Each setter replaces the previous listener. Each dispatch method
 * silently drops the event while its listener is null, so a listener must be registered before the
 * matching action runs. Api sets the init, user and pay listeners from the game's calls, and sets
 * the API listener in its constructor.
 */
package com.evretro.official.open;

/**
 * SDK回调
 */
public class CallbackHandler {
    /**
     * Static fields: one listener per kind for the whole process, reachable until replaced.
     */
    private static OnUserListener onUserListener;
    private static OnPayListener onPayListener;
    /**
     * Set by the Api constructor; its onLogin starts the CertificationUtil play-time task and its
     * onLogout stops it.
     */
    private static OnApiListener onApiListener;
    private static OnInitListener onInitListener;

    /**
     * Returns the same field as getOnInitListener.
     */
    public static OnInitListener getOnInitLister() {
        return onInitListener;
    }

    public static OnUserListener getOnUserListener() {
        return onUserListener;
    }

    public static OnPayListener getOnPayListener() {
        return onPayListener;
    }

    public static void setOnPayListener(OnPayListener onPayListener) {
        CallbackHandler.onPayListener = onPayListener;
    }

    public static void setOnUserListener(OnUserListener onUserListener) {
        CallbackHandler.onUserListener = onUserListener;
    }

    public static OnInitListener getOnInitListener() {
        return onInitListener;
    }

    public static void setOnInitListener(OnInitListener onInitListener) {
        CallbackHandler.onInitListener = onInitListener;
    }

    public static void setOnApiListener(OnApiListener onApiListener) {
        CallbackHandler.onApiListener = onApiListener;
    }


    /**
     * 登录回调
     *
     * @param uId      用户id
     * @param token    token
     * @param username 用户名
     */
    public static void onLoginSuccess(String uId, String token, String username) {
        // A login result that arrives before xwLogin has registered a listener is lost, not
        // queued.
        if (onUserListener != null) {
            onUserListener.onLoginSuccess(uId, token, username);
        }
    }

    /**
     * 注册回调
     *
     * @param username 用户名
     */
    public static void onRegisterSuccess(String username) {
        if (onUserListener != null) {
            onUserListener.onRegister(username);
        }
    }

    /**
     * 用户实名信息
     */
    public static void onCertification(String uId, int isRealName, int ageType) {
        if (onUserListener != null) {
            onUserListener.onCertification(uId, isRealName, ageType);
        }
    }

    /**
     * @param code    错误码
     * @param message 错误信息
     */
    public static void onLoginFailure(int code, String message) {
        if (onUserListener != null) {
            onUserListener.onLoginFailure(code, message);
        }
    }

    public static void onLogoutSuccess() {
        if (onUserListener != null) {
            onUserListener.onLogout();
        }
    }

    public static void onInitSuccess() {
        // Reached from Api.initSDK when the server succeeds. onInitFailure receives either the
        // server's error or -1 when the config file is missing.
        if (onInitListener != null) {
            onInitListener.onSuccess();
        }

    }

    public static void onInitFailure(int code, String errMsg) {
        if (onInitListener != null) {
            onInitListener.onFailure(code, errMsg);
        }

    }

    public static void onPaySuccess() {
        // Only an xwPay call with a logged-in user and a non-empty bean replaces the pay listener,
        // so pay results go to the latest such caller.
        if (onPayListener != null) {
            onPayListener.onPaySuccess();
        }

    }

    public static void onPayFailure(int errcode, String errmsg) {
        if (onPayListener != null) {
            onPayListener.onPayFailure(errcode, errmsg);
        }

    }

    public static void onPayCancle() {
        if (onPayListener != null) {
            onPayListener.onPayCancle();
        }
    }

    /**
     * Api starts the task only when isAdult is true and limitLoginTime is non-zero; onlineNum is
     * passed through unused.
     */
    public static void onCallApiStart(boolean isAdult, int onlineNum, int limitLoginTime) {
        if (onApiListener != null) {
            onApiListener.onLogin(isAdult, onlineNum, limitLoginTime);
        }
    }

    public static void onCallApiStop() {
        if (onApiListener != null) {
            onApiListener.onLogout();
        }
    }

    /**
     * 初始化回调
     */
    public interface OnInitListener {
        /**
         * Called once for each successful initSDK request; init reruns from xwLogin or the
         * permission result call it again.
         */
        public void onSuccess();

        public void onFailure(int code, String errMsg);
    }

    public interface OnApiListener {
        /**
         * An internal hook, not a game callback: Api implements it to start and stop play-time
         * tracking.
         */
        void onLogin(boolean isAdult, int onlineNum, int limitLoginTime);

        void onLogout();
    }

    /**
     * 用户回调
     */
    public interface OnUserListener {
        /**
         * 登录回调
         */
        public void onLoginSuccess(String uId, String token, String username);


        /**
         * 用户实名信息
         *
         * @param isRealName 是否实名认证
         * @param ageType    0 成年，1未成年
         */
        void onCertification(String uId, int isRealName, int ageType);

        /**
         * 用户注册
         */
        public void onRegister(String username);

        /**
         * 注销
         */
        public void onLogout();

        /**
         * 登录失败
         *
         * @param code    错误码
         * @param message 错误信息
         */
        public void onLoginFailure(int code, String message);
    }

    /**
     * 支付回调
     */
    public interface OnPayListener {
        /**
         * Implementations must override onPayCancle with exactly that spelling to receive cancel
         * events.
         */
        public void onPaySuccess();

        public void onPayFailure(int code, String errMsg);

        public void onPayCancle();
    }

}
