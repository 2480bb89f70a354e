/*
 * Shows the signed-in user's account page in the center activity. The user name, real-name status
 * and bind status are read from SdkState.user. Buttons close the page, log out, or move to the
 * change-password, real-name, bind or debug pages. When SdkState.user is null, an error toast
 * appears instead of filling the fields or opening the real-name or bind pages. Taps on the
 * version label count down clickCount and open the debug page on the sixth tap.
 */
package com.evretro.official.activity.center;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.CenterActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.contract.CenterContract;
import com.evretro.official.logic.AccountLogic;
import com.evretro.official.util.UiUtil;

public class UserCenterScreen extends BasePage {
    private Button logoutButton;
    private Button closeButton;
    private TextView accountText;
    private Button changePasswordButton;
    private Button realNameButton;
    private Button bindButton;

    private TextView realNameText;
    private TextView bindText;

    private TextView debugText;

    /**
     * Taps left before the debug page opens. It starts at 5 and goes back to 5 each time the page
     * opens.
     */
    private int clickCount;

    private UserCenterClickHandler clickHandler = new UserCenterClickHandler();
    private CenterContract.CenterPresenter userCenterActions;

    public UserCenterScreen(CenterActivity centerActivity) {
        this.activity = centerActivity;
        userCenterActions = centerActivity.presenter;

        initViews();
        bindListeners();
    }

    protected void initViews() {
        view = activity.findViewById(getIdRes("xw_center_user_node"));
        logoutButton = (Button)activity.findViewById(getIdRes("xw_center_user_logout_btn"));
        closeButton = (Button)activity.findViewById(getIdRes("xw_center_user_close_btn"));
        accountText = (TextView)activity.findViewById(getIdRes("xw_center_user_account_text"));
        changePasswordButton = (Button)activity.findViewById(getIdRes("xw_center_user_changepassword_btn"));
        realNameButton = (Button)activity.findViewById(getIdRes("xw_center_user_realname_btn"));
        bindButton = (Button)activity.findViewById(getIdRes("xw_center_user_bind_btn"));

        realNameText = (TextView)activity.findViewById(getIdRes("xw_center_user_realname_text"));
        bindText = (TextView)activity.findViewById(getIdRes("xw_center_user_bind_text"));
        debugText = (TextView)activity.findViewById(getIdRes("tv_debug"));
        // Starting at 5 means five taps bring it to 0 and the sixth tap opens the debug page.
        clickCount = 5;
        // The version label doubles as the hidden tap target for the debug page.
        debugText.setText("v" + Constant.SDK_VERSION);
    }

    protected void bindListeners() {
        logoutButton.setOnClickListener(clickHandler);
        closeButton.setOnClickListener(clickHandler);
        changePasswordButton.setOnClickListener(clickHandler);
        realNameButton.setOnClickListener(clickHandler);
        bindButton.setOnClickListener(clickHandler);
        debugText.setOnClickListener(clickHandler);
    }

    @Override
    protected void onShown() {
        // With no user, the labels keep whatever they showed before and only the error toast
        // appears.
        if (SdkState.user == null) {
            UiUtil.xwToast(activity, UiUtil.getString(activity, "xwsdk_code_api_xwUser_userBean_err"));
            return;
        }

        accountText.setText(SdkState.user.getUserName());
        // Each status flag chooses between two string resources, one for true and one for false.
        realNameText.setText(getStringRes(SdkState.user.getIsRealName() ? "xwsdk_code_centeruser_realname_state1" : "xwsdk_code_centeruser_realname_state2"));
        bindText.setText(getStringRes(SdkState.user.getIsBind() ? "xwsdk_code_centeruser_bind_state1" : "xwsdk_code_centeruser_bind_state2"));
    }

    private class UserCenterClickHandler implements View.OnFocusChangeListener, View.OnClickListener {
        public void onFocusChange(View v, boolean hasFocus) {}

        public void onClick(View view) {
            if (view.getId() == closeButton.getId()) {
                activity.finish();
                return;
            }
            if (view.getId() == logoutButton.getId()) {
                // Logout goes through AccountLogic with the application context, and then the
                // center activity is closed.
                AccountLogic.getInstance(SdkState.appContext).logout();
                activity.finish();
                return;
            }
            if (view.getId() == changePasswordButton.getId()) {
                activity.onPageChanged(Constant.ViewName.CENTER_CHANGE_PASSWORD);
                return;
            }
            if (view.getId() == realNameButton.getId()) {
                // The user is checked again at tap time, not just in onShown.
                if (SdkState.user == null) {
                    UiUtil.xwToast(activity, UiUtil.getString(activity, "xwsdk_code_api_xwUser_userBean_err"));
                    return;
                }

                // An account that is already verified gets a toast and stays on this page.
                if (SdkState.user.getIsRealName()) {
                    UiUtil.xwToast(activity, "账号已通过实名认证");
                    return;
                }

                activity.onPageChanged(Constant.ViewName.CENTER_REALNAME);
                return;
            }
            if (view.getId() == bindButton.getId()) {
                if (SdkState.user == null) {
                    UiUtil.xwToast(activity, UiUtil.getString(activity, "xwsdk_code_api_xwUser_userBean_err"));
                    return;
                }

                // An account that is already bound gets a toast instead of moving to the bind
                // page.
                if (SdkState.user.getIsBind()) {
                    UiUtil.xwToast(activity, "账号已绑定密保");
                    return;
                }
                activity.onPageChanged(Constant.ViewName.CENTER_BIND);
                return;
            }
            if (view.getId() == debugText.getId()) {
                // Repeated taps on the version text open the debug page
                if (clickCount == 0) {
                    clickCount = 5;
                    activity.onPageChanged(Constant.ViewName.CENTER_DEBUG_VIEW);
                } else {
                    --clickCount;
                }
                return;
            }
        }
    }
}
