/*
 * Hosts the login flow pages. All of them are built in onCreate, and onPageChanged shows one of
 * them while switching transBg, which is hidden only on the tip page. SdkState.autoLoginPending
 * picks the first page. Presenter callbacks then move between pages: a one-key registration leads
 * to the screenshot page, an answered question leads to password change, and a reset or a failed
 * auto login goes back to the login page. A successful login closes the activity.
 */
package com.evretro.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.evretro.official.activity.center.ChangePasswordScreen;
import com.evretro.official.activity.center.LoginScreen;
import com.evretro.official.activity.center.QuestionScreen;
import com.evretro.official.activity.center.RegisterScreen;
import com.evretro.official.activity.center.ScreenshotScreen;
import com.evretro.official.activity.center.TipScreen;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.contract.LoginContract;
import com.evretro.official.contract.impl.LoginPresenterImpl;
import com.evretro.official.dto.OneKeyRegisterResponse;
import com.evretro.official.vo.UserBean;

/**
 * 登录页的底层activity
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView {
    private LoginScreen loginPage;
    private RegisterScreen registerPage;
    private QuestionScreen questionPage;
    private ChangePasswordScreen forgetPage;
    private TipScreen tipPage;
    private ScreenshotScreen screenshotPage;
    private ImageView transBg;

    /**
     * Built when the activity object is constructed, before onCreate.
     */
    public LoginContract.LoginPresenter presenter = new LoginPresenterImpl(this,
            this);

    public static void start(Activity activity) {
        startWithUser(activity, null);
    }

    public static void startWithUser(Activity activity, UserBean defaultUser) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes("xw_login_activity"));

        // initBackground must run before any onPageChanged call, since every case writes to
        // transBg.
        initBackground();
        initPages();

        // A saved last user opens the tip page (page 5), which logs it in again, instead of the
        // login page.
        if (SdkState.autoLoginPending) {
            onPageChanged(Constant.ViewName.LOGIN_VIEW_TIP);
        } else {
            onPageChanged(Constant.ViewName.LOGIN_VIEW_HOME);
        }
    }

    private void initPages() {
        loginPage = new LoginScreen(this);
        registerPage = new RegisterScreen(this);
        questionPage = new QuestionScreen(this);
        forgetPage = new ChangePasswordScreen(this);
        tipPage = new TipScreen(this);
        screenshotPage = new ScreenshotScreen(this);
    }

    @Override
    public void onPageChanged(int type) {
        // transBg is VISIBLE for every page except the tip page. An unknown type changes neither
        // the page nor the background.
        switch (type) {
            case Constant.ViewName.LOGIN_VIEW_HOME:
                transBg.setVisibility(View.VISIBLE);
                showPage(loginPage);
                break;
            case Constant.ViewName.LOGIN_VIEW_REGISTER:
                showPage(registerPage);
                transBg.setVisibility(View.VISIBLE);
                break;
            case Constant.ViewName.LOGIN_VIEW_QUESTION:
                showPage(questionPage);
                transBg.setVisibility(View.VISIBLE);
                break;
            case Constant.ViewName.LOGIN_VIEW_CHANGE_PASSWORD:
                showPage(forgetPage);
                transBg.setVisibility(View.VISIBLE);
                break;
            case Constant.ViewName.LOGIN_VIEW_TIP:
                showPage(tipPage);
                transBg.setVisibility(View.GONE);
                break;
            case Constant.ViewName.LOGIN_VIEW_SCREENSHOT:
                showPage(screenshotPage);
                transBg.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initBackground() {
        transBg = (ImageView) findViewById(getIdRes("xw_login_trans_bg"));
    }

    /**
     * 账号登录成功
     */
    @Override
    public void onLoginSucceeded(UserBean responseData) {
        // A login success is the way out of this activity, since the back key does nothing.
        finish();
    }

    /**
     * 一键注册完成，填充账号并显示注册信息
     *
     * @param response 服务器返回注册信息
     */
    @Override
    public void onOneKeyRegistered(OneKeyRegisterResponse response) {
        // The account is filled in only while the login page is showing. The switch to page
        // 6 happens in every case.
        if (currentPage == loginPage) {
            loginPage.fillAccount(response);
        }

        // The page switch comes before showRegisterInfo, so the screenshot page is already
        // visible, with its onShown already run, when the data arrives.
        onPageChanged(Constant.ViewName.LOGIN_VIEW_SCREENSHOT);
        screenshotPage.showRegisterInfo(response);
    }

    @Override
    public void onAutoLoginSucceeded() {
        // A successful auto login moves to page 5, the same page opened for a saved last user.
        onPageChanged(Constant.ViewName.LOGIN_VIEW_TIP);
    }

    @Override
    public void onQuestionAnswered() {
        // An answered question leads to the password change page, and onPasswordReset then returns
        // to the login page.
        onPageChanged(Constant.ViewName.LOGIN_VIEW_CHANGE_PASSWORD);
    }

    @Override
    public void onPasswordReset() {
        onPageChanged(Constant.ViewName.LOGIN_VIEW_HOME);
    }

    @Override
    public void onAutoLoginFailed() {
        // A failed auto login falls back to the manual login page, even when the tip page was
        // shown first.
        onPageChanged(Constant.ViewName.LOGIN_VIEW_HOME);

    }

    @Override
    public void onBackPressed() {
        // 登录界面不支持返回
    }
}
