/*
 * Shows customer service contact details (phone, mail, qq and group) from SdkState.customer. If no
 * customer data is cached when the page appears, onShown blanks the four text views and asks the
 * presenter to load it. Otherwise onShown fills the views at once through showContact. The close
 * button finishes the activity.
 */
package com.evretro.official.activity.center;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.CenterActivity;
import com.evretro.official.contract.CenterContract;
import com.evretro.official.common.SdkState;
import com.evretro.official.util.EmptyUtil;
import com.evretro.official.util.UiUtil;

public class ContactView extends BasePage {
    private ContactClickListener clickListener = new ContactClickListener();
    private CenterContract.CenterPresenter callback;

    private Button closeButton;
    private TextView phoneText;
    private TextView mailText;
    private TextView qqText;
    private TextView qunText;

    public ContactView(CenterActivity activity) {
        this.activity = activity;
        this.callback = activity.presenter;

        bindViews();
        bindListeners();
    }

    protected void bindViews() {
        view = activity.findViewById(getIdRes("xw_center_kefu_node"));
        closeButton = activity.findViewById(getIdRes("xw_center_kefu_close_btn"));
        phoneText = activity.findViewById(getIdRes("xw_center_kefu_phone_text"));
        mailText = activity.findViewById(getIdRes("xw_center_kefu_mail_text"));
        qqText = activity.findViewById(getIdRes("xw_center_kefu_qq_text"));
        qunText = activity.findViewById(getIdRes("xw_center_kefu_qun_text"));
    }

    protected void bindListeners() {
        closeButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onShown() {
        // Blanking clears whatever the views held before, so old values don't stay on screen while
        // the load is pending.
        if (SdkState.customer == null) {
            this.phoneText.setText("");
            this.mailText.setText("");
            this.qqText.setText("");
            this.qunText.setText("");
            callback.loadCustomer();
        } else {
            showContact();
        }
    }

    /**
     * 呈现联系方式
     */
    public void showContact() {
        // 客服联系数据填入
        if (EmptyUtil.isEmpty(SdkState.customer)) {
            // When EmptyUtil reports the customer as empty, only an error toast is shown, and the
            // four views keep their current text (blank if onShown has just cleared them).
            UiUtil.xwToast(activity, UiUtil.getString(activity, "xwsdk_code_api_xwGuest_guestBean_err"));
            return;
        }
        // Each field is copied exactly as the customer object's getter returns it.
        this.phoneText.setText(SdkState.customer.getTel());
        this.mailText.setText(SdkState.customer.getEmail());
        this.qqText.setText(SdkState.customer.getQq());
        this.qunText.setText(SdkState.customer.getGroup());
    }

    private class ContactClickListener implements View.OnClickListener, View.OnFocusChangeListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == closeButton.getId()) {
                activity.finish();
                return;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }
}
