/*
 * A real-name verification form whose close button ends the whole flow. Confirm checks the name,
 * the ID number and an optional phone number before calling the presenter's verifyRealName.
 * Tapping the rule row asks the presenter to load the rules. Closing first reports the current
 * user's birthday, age and age type through CallbackHandler.onCertification, then finishes the
 * activity, so SdkState.user must be set while this page is in use.
 */
package com.evretro.official.activity.center;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.CenterActivity;
import com.evretro.official.contract.CenterContract;
import com.evretro.official.common.SdkState;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.util.StringUtils;
import com.evretro.official.util.UiUtil;

import java.util.regex.Pattern;

public class RealNameCloseView extends BasePage {
    private RealNameCloseClickListener clickListener = new RealNameCloseClickListener();
    private CenterContract.CenterPresenter callback;

    private Button confirmButton;
    private Button closeButton;
    private EditText nameInput;
    private EditText cardInput;
    private EditText phoneInput;
    private LinearLayout ruleLayout;

    public RealNameCloseView(CenterActivity activity) {
        this.activity = activity;
        this.callback = activity.presenter;

        bindViews();
        bindListeners();
    }

    protected void bindViews() {
        view = activity.findViewById(getIdRes("xw_center_realname_node_close"));
        confirmButton = activity.findViewById(getIdRes("xw_center_realname_confirm_close_btn"));
        closeButton = activity.findViewById(getIdRes("xw_center_realname_close_btn"));
        nameInput = activity.findViewById(getIdRes("xw_center_realname_name_close_input"));
        cardInput = activity.findViewById(getIdRes("xw_center_realname_card_close_input"));
        phoneInput=activity.findViewById(getIdRes("xw_center_realname_phone_clsoe_input"));
        ruleLayout = activity.findViewById(getIdRes("ll_rule"));
    }

    protected void bindListeners() {
        confirmButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        ruleLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onShown() {
    }

    private class RealNameCloseClickListener implements View.OnClickListener, View.OnFocusChangeListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == confirmButton.getId()) {
                String name = nameInput.getText().toString();
                String card = cardInput.getText().toString();
                // Only the phone is trimmed; the name and card are used as typed, so a card with a
                // trailing space fails the format check.
                String phone=phoneInput.getText().toString().trim();

                // 空检查
                if (StringUtils.isEmpty(name) || StringUtils.isEmpty(card)) {
                    // An empty name and an empty card both get the same rule1 toast.
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_centerrealname_card_rule1"));
                    return;
                }

                // 格式检查
                Pattern cardPat = Pattern.compile("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$");

                // The card must be exactly 18 characters: 17 digits followed by a digit or an
                // uppercase X. Seventeen digits plus "X" passes, while a lowercase x or 17 digits
                // alone fail.
                if (!cardPat.matcher(card).matches()) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_centerrealname_card_rule2"));
                    return;
                }

                // The phone is optional, and an empty value skips this check. Otherwise it must be
                // 11 digits, starting with 1 and then a digit from 3 to 9, so "13900000000" passes
                // and "12900000000" fails.
                if(!TextUtils.isEmpty(phone)&&!Pattern.compile("^[1][3-9][0-9]{9}$").matcher(phone).matches()){
                    UiUtil.xwToast(activity,getStringRes("xwsdk_code_centerrealname_phone_rule"));
                    return;
                }

                // Name and card are read again from the inputs and hold the values checked above;
                // the phone goes trimmed and may be empty.
                callback.verifyRealName(nameInput.getText().toString(), cardInput.getText().toString(), phone);
                return;
            }

            if (v.getId() == closeButton.getId()) {
                // Reading SdkState.user requires it to be non-null, and the report is made before
                // the activity finishes.
                CallbackHandler.onCertification
                        (SdkState.user.getBirthday(), SdkState.user.getAge(), SdkState.user.getAgeType());
                activity.finish();
            }

            if (v.getId() == ruleLayout.getId()) {
                callback.loadRealNameRule();
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }
}
