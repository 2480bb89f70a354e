/*
 * Shows a short login notice and then continues the login on a timer. When no user is in SdkState,
 * it greets the last saved user, offers a change-account button and auto-logs in after 1500 ms
 * unless that button was pressed. When a user is present, it greets them, hides the button,
 * refreshes the login state after 800 ms and finishes the activity. The tip is rebuilt in onShown
 * each time the page appears.
 */
package com.evretro.official.activity.center;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evretro.official.common.Constant;
import com.evretro.official.contract.LoginContract;
import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.LoginActivity;
import com.evretro.official.common.SdkState;
import com.evretro.official.util.GsonUtil;
import com.evretro.official.util.PreferencesHelper;
import com.evretro.official.vo.UserBean;

/**
 * 登录的提示画面
 */
public class TipScreen extends BasePage {

    private TipHandler handler;

    private Button changeAccountButton;
    private TextView tipText;
    private ImageView tipIcon;

    private TipListener listener = new TipListener();
    /**
     * Cleared by the change-account button so the pending auto-login task does nothing when it
     * fires.
     */
    private Boolean autoReturn = true;

    private LoginContract.LoginPresenter accountService;

    public TipScreen(LoginActivity xLoginActivity) {

        this.activity = xLoginActivity;
        this.accountService = xLoginActivity.presenter;

        initViews();
        bindListeners();
    }

    protected void initViews() {
        this.view = activity.findViewById(getIdRes("xw_login_tip_node"));

        changeAccountButton = (Button) activity.findViewById(getIdRes("xw_login_tip_changaccount_btn"));
        tipIcon = (ImageView) activity.findViewById(getIdRes("xw_login_tip_pad_img"));
        tipText = (TextView) activity.findViewById(getIdRes("xw_login_tip_text"));
    }

    private void showTip() {

        if (SdkState.user == null) {

            // Reads the JSON stored under last_user in the userBean preferences; the name shown
            // comes from that saved user.
            UserBean xwUser = GsonUtil.getUserByJson((new PreferencesHelper(SdkState.appContext,
                    "userBean")).getString("last_user", ""));

            tipText.setText(getStringRes("xwsdk_code_logintip_tip_pre") + xwUser.getUserName() + " ," + getStringRes("xwsdk_code_logintip_tip_end1"));

            tipIcon.setVisibility(View.VISIBLE);
            changeAccountButton.setVisibility(View.VISIBLE);

            if (handler == null) {
                handler = new TipHandler();
            }

            // The task reads autoReturn only when it runs, so pressing change account within the
            // 1500 ms skips both the auto-login and the page hide.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (autoReturn == true) {
                        accountService.autoLogin();
                        activity.hideCurrentPage();
                    }
                }
            }, 1500);

        } else {

            tipText.setText("亲爱的 " + SdkState.user.getUserName() + " ," + getStringRes("xwsdk_code_logintip_tip_end2"));

            tipIcon.setVisibility(View.GONE);
            changeAccountButton.setVisibility(View.GONE);

            if (handler == null) {
                handler = new TipHandler();
            }

            // This path has no button to stop it: after 800 ms the presenter refreshes the login
            // state and the activity is closed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    accountService.refreshLoginState();
                    activity.finish();

                }
            }, 800);

        }

    }


     protected void bindListeners() {
        changeAccountButton.setOnClickListener(listener);
    }

    @Override
    protected void onShown() {
        showTip();
    }

    /**
     * Created on first use and reused; it runs tasks on the looper of the thread that created it.
     */
    private static class TipHandler extends Handler {
    }

    private class TipListener implements View.OnClickListener, View.OnFocusChangeListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == changeAccountButton.getId()) {

                autoReturn = false;
                activity.onPageChanged(Constant.ViewName.LOGIN_VIEW_HOME);
            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    }



}
