/*
 * A real-name verification page inside the center. Its back button returns to the CENTER_USER page
 * instead of closing the activity, and nothing is reported on leaving. Confirm checks the name,
 * the ID number and an optional phone number before calling the presenter's verifyRealName.
 * Tapping the rule text asks the presenter to load the rules.
 */
package com.evretro.official.activity.center;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.CenterActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.contract.CenterContract;
import com.evretro.official.util.StringUtils;
import com.evretro.official.util.UiUtil;

import java.util.regex.Pattern;

public class RealNameView extends BasePage {
    private RealNameClickListener clickListener = new RealNameClickListener();
    private CenterContract.CenterPresenter callback;

    private Button confirmButton;
    private Button backButton;
    private EditText nameInput;
    private EditText cardInput;
    private EditText phoneInput;
    private TextView ruleText;

    public RealNameView(CenterActivity activity) {
        this.activity = activity;
        this.callback = activity.presenter;

        bindViews();
        bindListeners();
    }

    protected void bindViews() {
        view = activity.findViewById(getIdRes("xw_center_realname_node"));
        confirmButton = activity.findViewById(getIdRes("xw_center_realname_confirm_btn"));
        backButton = activity.findViewById(getIdRes("xw_center_realname_back_btn"));
        nameInput = activity.findViewById(getIdRes("xw_center_realname_name_input"));
        cardInput = activity.findViewById(getIdRes("xw_center_realname_card_input"));
        phoneInput=activity.findViewById(getIdRes("xw_center_realname_phone_input"));
        ruleText = activity.findViewById(getIdRes("tv_rule"));
    }

    protected void bindListeners() {
        confirmButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        ruleText.setOnClickListener(clickListener);
    }

    @Override
    protected void onShown() {
    }

    private class RealNameClickListener implements View.OnClickListener, View.OnFocusChangeListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == confirmButton.getId()) {
                String name = nameInput.getText().toString();
                String card = cardInput.getText().toString();
                // Only the phone is trimmed; the name and card are checked as typed, so
                // surrounding spaces make the card fail.
                String phone=phoneInput.getText().toString().trim();

                // 空检查
                if (StringUtils.isEmpty(name) || StringUtils.isEmpty(card)) {
                    // An empty name and an empty card both get the same rule1 toast.
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_centerrealname_card_rule1"));
                    return;
                }

                // 格式检查
                Pattern cardPat = Pattern.compile("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$");
                // The card needs exactly 18 characters: 17 digits, then a digit or an uppercase X.
                // A lowercase x, or any length other than 18, fails.
                if (!cardPat.matcher(card).matches()) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_centerrealname_card_rule2"));
                    return;
                }

                // An empty phone skips this check. Otherwise it must be 11 digits, starting with 1
                // and then a digit from 3 to 9, so "13900000000" passes and "1390000000" (10
                // digits) fails.
                if(!TextUtils.isEmpty(phone)&&!Pattern.compile("^[1][3-9][0-9]{9}$").matcher(phone).matches()){
                    UiUtil.xwToast(activity,getStringRes("xwsdk_code_centerrealname_phone_rule"));
                    return;
                }

                // The phone goes trimmed and may be empty.
                callback.verifyRealName(nameInput.getText().toString(), cardInput.getText().toString(), phone);
                return;
            }

            if (v.getId() == backButton.getId()) {
                // Leaves through a page switch, so the activity stays open.
                activity.onPageChanged(Constant.ViewName.CENTER_USER);
                return;
            }

            if (v.getId() == ruleText.getId()) {
                callback.loadRealNameRule();
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }
}
