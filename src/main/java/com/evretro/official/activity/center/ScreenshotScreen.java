/*
 * Shows the account name and password produced by one-key registration and captures that area as
 * an image. showRegisterInfo must run first: it stores the response, renders the credentials, and
 * either schedules the capture when storage write permission is granted or leaves the activity and
 * capture area in SdkState for later use. The confirm button then logs in with the stored
 * credentials.
 */
package com.evretro.official.activity.center;

import android.Manifest;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretro.official.contract.LoginContract;
import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.LoginActivity;
import com.evretro.official.common.SdkState;
import com.evretro.official.dto.OneKeyRegisterResponse;
import com.evretro.official.util.AndroidUtil;
import com.evretro.official.util.ScreenShotUtil;

public class ScreenshotScreen extends BasePage{

    private Button confirmButton;

    private OneKeyRegisterResponse registerData;
    private RelativeLayout shotArea;
    private TextView accountInfoText;

    private ScreenshotListener listener = new ScreenshotListener();

    private LoginContract.LoginPresenter accountService;
    private Handler handler;

    public ScreenshotScreen(LoginActivity xLoginActivity) {

        this.activity = xLoginActivity;
        this.accountService = xLoginActivity.presenter;

        initViews();
        bindListeners();


    }

    protected void initViews() {
        this.view = activity.findViewById(getIdRes("xw_login_screenshot_node"));

        confirmButton = (Button) activity.findViewById(getIdRes("xw_login_screenshot_confirm"));
        accountInfoText = (TextView) activity.findViewById(getIdRes("xw_login_screenshot_accountinfo"));
        shotArea = (RelativeLayout) activity.findViewById(getIdRes("xw_login_screenshot_shotarea"));
    }

    public void showRegisterInfo(OneKeyRegisterResponse res) {

        registerData = res;

        String info = "";

        info += getStringRes("xwsdk_code_loginscreenshot_account");
        // Values are wrapped in font tags and the two lines joined with br so Html.fromHtml
        // renders them highlighted on separate lines.
        info += "<font color='#EC4E00'>"+ res.data.userName +"</font>";

        info += "<br>";

        info += getStringRes("xwsdk_code_loginscreenshot_password");
        info += "<font color='#EC4E00'>"+ res.data.password +"</font>";

        accountInfoText.setText(Html.fromHtml(info));

        // 999002 is the request code passed with the permission check; without the permission the
        // capture is not scheduled here.
        if (AndroidUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 999002)) {
            takeScreenshotDelayed();
        } else {
            SdkState.currentActivity = activity;
            SdkState.screenshotArea = shotArea;
        }

    }

    /**
     * Captures shotArea 500 ms after the call; the handler is created on first use and reused
     * afterwards.
     */
    public void takeScreenshotDelayed() {
        if (handler == null) {
            handler = new ScreenshotHandler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenShotUtil.doScreenShot(activity, shotArea);
            }
        }, 500);



    }


    protected void bindListeners() {
        confirmButton.setOnClickListener(listener);
    }



    private class ScreenshotListener implements View.OnClickListener, View.OnFocusChangeListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == confirmButton.getId()) { // 登录

                // Relies on registerData set by showRegisterInfo and logs in with the same name
                // and password shown on screen.
                accountService.login(registerData.data.userName, registerData.data.password);

            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    }


    private static class ScreenshotHandler extends Handler{
    }
}
