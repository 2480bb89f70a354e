/*
 * Declares the login screen contract. LoginPresenter takes account actions from the UI, and
 * LoginView receives the outcome of each: a normal or automatic login, a security answer, a
 * password reset or a one-key registration.
 */
package com.evretro.official.contract;

import com.evretro.official.dto.OneKeyRegisterResponse;
import com.evretro.official.vo.UserBean;

/**
 * desc: 登录契约类
 */
public interface LoginContract {

    /**
     * 登录视图
     */
    interface LoginView {

        /**
         * 登陆成功
         */
        void onLoginSucceeded(UserBean bean);

        /**
         * 自动登陆成功
         */
        void onAutoLoginSucceeded();

        /**
         * 自动登陆失败
         */
        void onAutoLoginFailed();

        /**
         * 回答问题完成
         */
        void onQuestionAnswered();

        /**
         * 重置密码完成
         */
        void onPasswordReset();

        /**
         * Receives the whole one-key registration response rather than a parsed bean, so the view
         * reads the account data from it directly.
         */
        void onOneKeyRegistered(OneKeyRegisterResponse data);
    }

    /**
     * 登录交互
     */
    interface LoginPresenter {

        /**
         * 登陆方法
         * @param username 用户名
         * @param password 密码
         */
        void login(String username, String password);

        /**
         * 普通注册
         */
        void register(String username, String password);

        /**
         * 一键注册
         */
        void oneKeyRegister();

        /**
         * 一键登陆
         */
        void autoLogin();

        /**
         * 登陆状态刷新
         */
        void refreshLoginState();

        /**
         * 回答问题
         * @param userName 账号
         * @param answer 答案
         */
        void answerSecurityQuestion(String userName, String answer);

        /**
         * The new password is taken twice, and the implementation forwards both values unchanged.
         */
        void resetPassword(String username, String password, String confirmPassword);
    }
}
