/*
 * Shows the order summary page inside the pay activity and lets the player pick a payment channel
 * or close. The constructor finds the views, caches the app label in SdkState.gameName and wires
 * one shared click listener. onShown then fills the labels from SdkState.payInfo and
 * SdkState.user. Each button forwards to the activity's pay presenter, which owns order creation
 * and result checking.
 */
package com.evretro.official.activity.center;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evretro.official.contract.PayContract;
import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.PayActivity;
import com.evretro.official.common.SdkState;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.util.EmptyUtil;

public class PayInfoScreen extends BasePage {

    private Button closeButton;
    private TextView gameNameText;
    private TextView uidText;
    private TextView costText;
    private Button alipayButton;
    private Button wxpayButton;

    private PayInfoListener listener = new PayInfoListener();

    private PayContract.PayPresenter payService;

    /**
     * Can throw because initViews looks up the package info of the running app to read its label.
     */
    public PayInfoScreen(PayActivity xPayActivity) throws PackageManager.NameNotFoundException {

        this.activity = xPayActivity;
        this.payService = xPayActivity.presenter;

        initViews();
        bindListeners();
    }

    protected void initViews() throws PackageManager.NameNotFoundException {
        this.view = activity.findViewById(getIdRes("xw_pay_info_node"));

        closeButton = (Button) activity.findViewById(getIdRes("xw_pay_close_btn"));
        gameNameText = (TextView) activity.findViewById(getIdRes("xw_pay_gamename_text"));
        uidText = (TextView) activity.findViewById(getIdRes("xw_pay_uid_text"));
        costText = (TextView) activity.findViewById(getIdRes("xw_pay_cost_text"));

        alipayButton = (Button) activity.findViewById(getIdRes("xw_pay_alipay_btn"));
        wxpayButton = (Button) activity.findViewById(getIdRes("xw_pay_wxpay_btn"));

        // The app label is stored in SdkState so onShown can show the game name without repeating
        // this lookup.
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getPackageInfo(activity.getApplication().getPackageName(), 0).applicationInfo;
        String appName = applicationInfo.loadLabel(packageManager).toString();
        SdkState.gameName = appName;

    }


    protected void bindListeners() {

        closeButton.setOnClickListener(listener);
        alipayButton.setOnClickListener(listener);
        wxpayButton.setOnClickListener(listener);

    }

    @Override
    protected void onShown() {

        // With no order details there is nothing to display, so the page asks the presenter to
        // check the result and reports a failure with code 0 instead of filling the labels.
        if (EmptyUtil.isEmpty(SdkState.payInfo)) {
            payService.checkPayResult();
            CallbackHandler.onPayFailure(0, getStringRes("xwsdk_code_payweb_tip3"));
            return;
        }


        gameNameText.setText(SdkState.gameName);
        // The amount is divided by 100.0 before display, so an amount of 600 is shown after the
        // label as 6.0.
        costText.setText(getStringRes("xwsdk_code_payinfo_cost") + String.valueOf(SdkState.payInfo.getAmount() / 100.0));
        uidText.setText(getStringRes("xwsdk_code_payinfo_id") + SdkState.user.getUserId());

    }

    private class PayInfoListener implements View.OnClickListener, View.OnFocusChangeListener {

        @Override
        public void onClick(View v) {

            // Closing asks the presenter to check the result before reporting the cancel, so a
            // payment finished elsewhere can still be picked up.
            if (v.getId() == closeButton.getId()) {
                payService.checkPayResult();
                CallbackHandler.onPayCancle();

            } else if (v.getId() == alipayButton.getId()) {
                // The channel codes sent to createPayOrder are "2" for the Alipay button and "1"
                // for the WeChat button.
                payService.createPayOrder("2");

            } else if (v.getId() == wxpayButton.getId()) {
                payService.createPayOrder("1");
            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {


        }
    }

}
