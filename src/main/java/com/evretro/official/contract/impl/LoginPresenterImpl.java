/*
 * Runs the login screen's account flows for a LoginView by calling AccountLogic with anonymous
 * HttpCallbacks. A successful normal or automatic login marks SdkState as logged in, builds a
 * UserBean from the response, stores it, starts the anti-addiction callback and finally checks
 * real-name certification. A normal registration chains straight into login with the same
 * credentials. Failures toast the server message, and login failures are also reported to the game
 * or the view. checkCertification casts the context to LoginActivity when real-name verification
 * is still needed, so logins need that activity as the context.
 */
package com.evretro.official.contract.impl;

import android.content.Context;

import com.evretro.official.activity.CenterActivity;
import com.evretro.official.activity.LoginActivity;
import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.contract.LoginContract;
import com.evretro.official.dto.LoginResponse;
import com.evretro.official.dto.OneKeyRegisterResponse;
import com.evretro.official.dto.RegisterResponse;
import com.evretro.official.dto.ResetPasswordResponse;
import com.evretro.official.dto.SecurityValidateResponse;
import com.evretro.official.exception.SdkBaseException;
import com.evretro.official.logic.AccountLogic;
import com.evretro.official.logic.FloatViewManager;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.util.AndroidUtil;
import com.evretro.official.util.GsonUtil;
import com.evretro.official.util.PreferencesHelper;
import com.evretro.official.util.ReportHelper;
import com.evretro.official.util.UiUtil;
import com.evretro.official.vo.RegisterBean;
import com.evretro.official.vo.UserBean;

/**
 * desc: 登录交互实现类
 */
public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private Context context;
    private LoginContract.LoginView view;

    public LoginPresenterImpl(Context context, LoginContract.LoginView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 登陆方法
     *
     * @param username 用户名
     * @param password 密码
     */
    @Override
    public void login(final String username, final String password) {

        AccountLogic.getInstance(context).loginByAccount(context, username, password, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onLoginResponse((LoginResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
                UiUtil.xwToast(context, e.getMessage());
                // The game receives the error code and message in addition to the on-screen toast.
                CallbackHandler.onLoginFailure(e.getErrorCode(), e.getMessage());
            }

            public void onLoginResponse(LoginResponse data) {
                SdkState.userLoggedIn = true;
                UserBean user = UserBean.parseResponse(data);
                // The typed password is set on the bean and any logout flag is cleared before the
                // bean is stored.
                user.setPassword(password);
                user.setIsLogout(false);
                // The view is notified before the user is saved and published to SdkState.user.
                // Code in onLoginSucceeded must therefore use the bean argument, not
                // SdkState.user.
                view.onLoginSucceeded(user);

                AccountLogic.getInstance(context).getStorage().saveUser(user);
                SdkState.user = user;

                // 保存用户信息到本地
                GsonUtil.SetUserByJson(context, user);

                // 显示浮标
                FloatViewManager.getInstance().showFloatView(SdkState.appContext);

                // 回调通知游戏登陆成功
                CallbackHandler.onLoginSuccess(user.getUserName(), user.getUserId(), user.getLoginToken());

                // Anti-addiction start is reported after the login-success callback. It carries
                // the switch, the online time and the age type parsed from the login response.
                CallbackHandler.onCallApiStart(user.isOpenAntiAddiction(), user.getOnlineTime(), user.getAgeType());

                // This runs last, so the game already knows of the login before any real-name page
                // opens.
                checkCertification(user);
            }
        });

    }

    /**
     * 普通注册
     *
     * @param username 用户名
     * @param password 密码
     */
    @Override
    public void register(final String username, final String password) {

        AccountLogic.getInstance(context).register(context, username, password, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onRegisterResponse((RegisterResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
                UiUtil.xwToast(context, e.getMessage());
            }

            public void onRegisterResponse(RegisterResponse data) {
                UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_loginpresenter_doNoramlRegister_tip"));
                RegisterBean bean = RegisterBean.parseResponse(data);
                // Registration is reported with the user id parsed from the response, along with
                // the constant upload settings and the fixed "mobile" label.
                ReportHelper.reportRegister(context, Constant.UPLOAD_OPEN, Constant.UPLOAD_TYPE, bean.getUserId(), "mobile", true);
                // After onRegisterSuccess, the same username and password are used at once for a
                // normal login. A successful registration therefore ends in the full login flow
                // above, including its failure reporting.
                CallbackHandler.onRegisterSuccess(bean.getUserId());
                // 注册成功即刻登陆
                login(username, password);
            }
        });
    }

    /**
     * 一键注册
     */
    @Override
    public void oneKeyRegister() {

        AccountLogic.getInstance(context).oneKeyRegister(context, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onOneKeyRegisterResponse((OneKeyRegisterResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
                UiUtil.xwToast(context, e.getMessage());
            }

            public void onOneKeyRegisterResponse(OneKeyRegisterResponse data) {
                RegisterBean bean = RegisterBean.parseOneKeyResponse(data);
                ReportHelper.reportRegister(context, Constant.UPLOAD_OPEN, Constant.UPLOAD_TYPE, bean.getUserId(), "mobile", true);
                CallbackHandler.onRegisterSuccess(bean.getUserId());
                // One-key registration does not log in by itself. The view receives the raw
                // response and decides the next step.
                view.onOneKeyRegistered(data);
            }
        });
    }

    /**
     * 一键登陆
     */
    @Override
    public void autoLogin() {

        PreferencesHelper pref = new PreferencesHelper(SdkState.appContext, "userBean");
        String last_user = pref.getString("last_user", "");
        // The last user is read as JSON from the "userBean" preferences, with an empty string as
        // the default. Whatever getUserByJson returns is passed to loginWithBean unchecked.
        final UserBean loginUser = GsonUtil.getUserByJson(last_user);

        AccountLogic.getInstance(context).loginWithBean(context, loginUser, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onLoginResponse((LoginResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
                UiUtil.xwToast(context, e.getMessage());
                // Unlike a normal login, a failed automatic login notifies the view instead of the
                // game.
                view.onAutoLoginFailed();
            }

            public void onLoginResponse(LoginResponse data) {
                SdkState.userLoggedIn = true;

                PreferencesHelper pref = new PreferencesHelper(SdkState.appContext, "userBean");
                String last_user = pref.getString("last_user", "");
                UserBean savedUser = GsonUtil.getUserByJson(last_user);
                // getCurrentTime must return text that parses as an int. Otherwise
                // NumberFormatException is thrown inside the callback.
                savedUser.setLoginTime(Integer.parseInt(AndroidUtil.getCurrentTime()));
                savedUser.setLoginToken(data.data.loginToken);
                savedUser.setRealName("1".equals(data.data.isRealName));

                // SdkState.user is rebuilt from the response and only borrows the stored password.
                // The separately updated savedUser is the one that is saved and checked for
                // certification.
                UserBean user = UserBean.parseResponse(data);
                SdkState.user = user;
                SdkState.user.setIsLogout(false);
                SdkState.user.setPassword(savedUser.getPassword());

                AccountLogic.getInstance(context).getStorage().saveUser(savedUser);
                view.onAutoLoginSucceeded();

                // Anti-addiction start uses the values parsed from this response, not the stored
                // ones.
                CallbackHandler.onCallApiStart(user.isOpenAntiAddiction(), user.getOnlineTime(), user.getAgeType());

                checkCertification(savedUser);
            }
        });
    }

    /**
     * 登陆状态刷新
     */
    @Override
    public void refreshLoginState() {
        // 显示浮标
        FloatViewManager.getInstance().showFloatView(SdkState.appContext);
        // 回调通知游戏登陆成功
        CallbackHandler.onLoginSuccess(SdkState.user.getUserName(), SdkState.user.getUserId(), SdkState.user.getLoginToken());
    }

    /**
     * 回答问题
     *
     * @param userName 账号
     * @param answer       答案
     */
    @Override
    public void answerSecurityQuestion(final String userName, String answer) {

        AccountLogic.getInstance(context).validateSecurity(context, userName, answer, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onSecurityValidateResponse((SecurityValidateResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
                UiUtil.xwToast(context, e.getMessage());
            }

            public void onSecurityValidateResponse(SecurityValidateResponse data) {
                // The answered account name is stored in shared SdkState.resetUserName before the
                // view is told. resetPassword below takes its username as an argument instead.
                SdkState.resetUserName = userName;
                view.onQuestionAnswered();
                UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_loginpresenter_doAnswerQuestion_tip"));
            }
        });
    }

    /**
     * 重置密码
     */
    @Override
    public void resetPassword(String username, final String newPassword, String confirmPassword) {

        // Both password fields are forwarded as given. On success nothing is stored locally and no
        // login follows.
        AccountLogic.getInstance(context).resetPassword(context, username, newPassword, confirmPassword, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onResetPasswordResponse((ResetPasswordResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
                UiUtil.xwToast(context, e.getMessage());
            }

            public void onResetPasswordResponse(ResetPasswordResponse data) {
                view.onPasswordReset();
                UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_loginpresenter_doResetPassword_tip"));
            }
        });
    }

    /**
     * Opens the CENTER_REALNAME_CLOSE page when real-name verification is switched on for the user
     * but not yet done. Otherwise it reports birthday, age and age type to the game at once.
     */
    private void checkCertification(UserBean savedUser) {
        if (savedUser.isOpenRealName() && !savedUser.getIsRealName()) {
            // The context must be a LoginActivity on this branch, or the cast throws
            // ClassCastException.
            CenterActivity.startWithPage((LoginActivity) context, Constant.ViewName.CENTER_REALNAME_CLOSE);
        } else {
            CallbackHandler.onCertification(savedUser.getBirthday(), savedUser.getAge(), savedUser.getAgeType());
        }
    }

}
