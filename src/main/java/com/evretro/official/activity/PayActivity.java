/*
 * A payment flow with two pages: an info page shown first and a web page that loads the payment
 * URL. onPayUrlReady switches to the web page and loads the URL. onResume reloads the call URL of
 * SdkState.payUrl on return. onPayCompleted resets the web page, closes the activity and clears
 * SdkState.payUrl.
 */
package com.evretro.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evretro.official.activity.center.PayInfoScreen;
import com.evretro.official.activity.center.PayWebScreen;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.contract.PayContract;
import com.evretro.official.contract.impl.PayPresenterImpl;

public class PayActivity extends BaseActivity implements PayContract.PayView {

    private PayInfoScreen paymentPage;
    private PayWebScreen payWebPage;
    public PayPresenterImpl presenter = new PayPresenterImpl(PayActivity.this, this);

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PayActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes("xw_pay_activity"));
        initPages();
        onPageChanged(Constant.ViewName.PAY_INFO);
    }

    /**
     * 初始化页面
     */
    private void initPages() {
        try {
            // If this constructor throws NameNotFoundException, paymentPage stays null, and the
            // first onPageChanged shows no page.
            paymentPage = new PayInfoScreen(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        payWebPage = new PayWebScreen(this);
    }

    @Override
    public void onPageChanged(int type) {
        switch (type) {
            case Constant.ViewName.PAY_INFO:
                showPage(paymentPage);
                break;
            case Constant.ViewName.PAY_WEB:
                showPage(payWebPage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPayUrlReady() {
        // Switches only when needed, so a web page that is already showing is not shown again,
        // which would rerun its onShown before the load.
        if (currentPage != payWebPage) {
            onPageChanged(Constant.ViewName.PAY_WEB);
        }
        payWebPage.loadPayUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, the call URL is reloaded whenever a pay URL exists, unless the pay web page is
        // already showing with a payment pending.
        if (SdkState.payUrl != null && (currentPage != payWebPage || !payWebPage.payPending)) {
            onPageChanged(Constant.ViewName.PAY_WEB);

            payWebPage.loadUrl(SdkState.payUrl.getCallUrl());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPayCompleted() {
        // Clearing SdkState.payUrl keeps a later onResume, in this or a new PayActivity, from
        // reloading the call URL.
        payWebPage.resetPayState();
        finish();
        SdkState.payUrl = null;
    }

    @Override
    public void onBackPressed() {
        // 禁止返回
    }
}
