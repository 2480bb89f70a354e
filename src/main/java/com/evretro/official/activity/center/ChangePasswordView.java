/*
 * Lets the user enter the current password and a new one, checks both locally, and passes them to
 * the presenter's changePassword. Each time the page is shown, onShown clears both fields and
 * returns them to masked mode, so the two visibility flags and the eye icons start out in step.
 * Each eye button flips its own flag and switches its field between masked and visible text. The
 * back button returns to the CENTER_USER page.
 */
package com.evretro.official.activity.center;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.CenterActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.contract.CenterContract;
import com.evretro.official.util.StringUtils;
import com.evretro.official.util.UiUtil;

import java.util.regex.Pattern;

public class ChangePasswordView extends BasePage {
    private PasswordClickListener clickListener = new PasswordClickListener();
    private CenterContract.CenterPresenter callback;

    private Button confirmButton;
    private Button backButton;
    private EditText currentPasswordInput;
    private EditText newPasswordInput;
    private Button showCurrentButton;
    private Button showNewButton;

    public ChangePasswordView(CenterActivity activity) {
        this.activity = activity;
        this.callback = activity.presenter;

        bindViews();
        bindListeners();
    }

    protected void bindViews() {
        view = activity.findViewById(getIdRes("xw_center_change_password_node"));
        confirmButton = activity.findViewById(getIdRes("xw_center_change_confirm_btn"));
        backButton = activity.findViewById(getIdRes("xw_center_change_back_btn"));
        currentPasswordInput = activity.findViewById(getIdRes("xw_center_change_currentpassword_text"));
        newPasswordInput = activity.findViewById(getIdRes("xw_center_change_newpassword_text"));
        showCurrentButton = activity.findViewById(getIdRes("xw_center_change_showpassword_btn_cur"));
        showNewButton = activity.findViewById(getIdRes("xw_center_change_showpassword_btn_new"));
    }

    protected void bindListeners() {
        confirmButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        showCurrentButton.setOnClickListener(clickListener);
        showNewButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onShown() {
        // Resetting here keeps entries from an earlier visit out of the form. It also keeps the
        // flags in line with the masked input type set below.
        this.currentPasswordInput.setText("");
        this.newPasswordInput.setText("");
        this.currentVisible = false;
        this.newVisible = false;
        this.showCurrentButton.setBackgroundResource(getDrawableRes("xw_icon_eyeclose"));
        this.showNewButton.setBackgroundResource(getDrawableRes("xw_icon_eyeclose"));
        this.currentPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Each flag tracks whether its field currently shows plain text. onShown sets both to false,
     * and each eye click inverts one of them. They are boxed Booleans that get unboxed in the
     * toggles.
     */
    private Boolean currentVisible = false;
    private Boolean newVisible = false;

    private class PasswordClickListener implements View.OnClickListener, View.OnFocusChangeListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == confirmButton.getId()) {
                // Both values are taken untrimmed, so a leading or trailing space makes the format
                // check below fail.
                String old = currentPasswordInput.getText().toString();
                String change = newPasswordInput.getText().toString();
                // 空值检查
                if (StringUtils.isEmpty(old) || StringUtils.isEmpty(change)) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_centerchangepassword_password_null"));
                    return;
                }
                // 格式检查
                Pattern passwordPattern = Pattern.compile("\\S{6,18}$");
                // matches() needs the whole string to fit, so only 6 to 18 non-whitespace
                // characters pass. For example, "abc123" passes, while "abc12" (5 characters) and
                // any value containing a space fail. The old password is checked first and fails
                // with rule1; the new one fails with rule2.
                if (!passwordPattern.matcher(old).matches()) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_centerchangepassword_password_rule1"));
                    return;
                }
                if (!passwordPattern.matcher(change).matches()) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_centerchangepassword_password_rule2"));
                    return;
                }
                // Reached only when both passwords pass. The fields are not cleared here and keep
                // their text until the next onShown.
                callback.changePassword(old, change);
                return;
            }
            if (v.getId() == backButton.getId()) {
                activity.onPageChanged(Constant.ViewName.CENTER_USER);
                return;
            }
            if (v.getId() == showCurrentButton.getId()) {
                // The first click shows the text with the eye-open icon, and the next click
                // restores masking with the eye-closed icon.
                currentVisible = !currentVisible;
                if (currentVisible) {
                    currentPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showCurrentButton.setBackgroundResource(getDrawableRes("xw_icon_eyeopen"));
                } else {
                    currentPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showCurrentButton.setBackgroundResource(getDrawableRes("xw_icon_eyeclose"));
                }
                return;
            }
            if (v.getId() == showNewButton.getId()) {
                // Same toggle for the new-password field, with its own flag, so the two fields
                // switch independently.
                newVisible = !newVisible;
                if (newVisible) {
                    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showNewButton.setBackgroundResource(getDrawableRes("xw_icon_eyeopen"));
                } else {
                    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showNewButton.setBackgroundResource(getDrawableRes("xw_icon_eyeclose"));
                }
                return;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }
}
