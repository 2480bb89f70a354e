/*
 * Runs the password-reset page of the login activity. It looks up its widgets in the activity
 * layout and sends every button through one shared click handler. The two entered passwords are
 * checked, then passed to the login presenter with the user name held in SdkState.resetUserName.
 * onShown clears both fields and masks them again each time the page appears, so a revealed
 * password is not carried over to the next visit. The constructor runs initViews before
 * bindListeners because the listeners are attached to the fields that initViews fills.
 */
package com.evretro.official.activity.center;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.LoginActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.contract.LoginContract;
import com.evretro.official.util.StringUtils;
import com.evretro.official.util.UiUtil;

import java.util.regex.Pattern;

public class ChangePasswordScreen extends BasePage {
    private Button confirmButton;
    private Button backButton;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button showPasswordButton1;
    private Button showPasswordButton2;

    /**
     * One instance listens to all four buttons and tells them apart by comparing view IDs.
     */
    private ChangePasswordClickHandler clickHandler = new ChangePasswordClickHandler();
    /**
     * Whether the first field shows plain text. The eye button flips it and onShown sets it back
     * to false.
     */
    private Boolean showPassword1 = false;
    private Boolean showPassword2 = false;
    private LoginContract.LoginPresenter loginPresenter;

    public ChangePasswordScreen(LoginActivity loginActivity) {
        this.activity = loginActivity;
        // The presenter reference is read from the activity once, at construction.
        loginPresenter = loginActivity.presenter;

        initViews();
        bindListeners();
    }

    protected void initViews() {
        // view is the root node of this page within the activity layout. Every ID is resolved by
        // name through getIdRes.
        view = activity.findViewById(getIdRes("xw_login_change_password_node"));
        confirmButton = (Button)activity.findViewById(getIdRes("xw_login_change_confirm_btn"));
        backButton = (Button)activity.findViewById(getIdRes("xw_login_change_back_btn"));

        passwordInput = (EditText)activity.findViewById(getIdRes("xw_login_change_onepassword_text"));
        confirmPasswordInput = (EditText)activity.findViewById(getIdRes("xw_login_change_twopassword_text"));

        showPasswordButton1 = (Button)activity.findViewById(getIdRes("xw_login_change_showpassword_btn_one"));
        showPasswordButton2 = (Button)activity.findViewById(getIdRes("xw_login_change_showpassword_btn_two"));
    }

    protected void bindListeners() {
        confirmButton.setOnClickListener(clickHandler);
        backButton.setOnClickListener(clickHandler);

        showPasswordButton1.setOnClickListener(clickHandler);
        showPasswordButton2.setOnClickListener(clickHandler);
    }

    @Override
    protected void onShown() {
        // Both fields are emptied so text typed on an earlier visit is gone.
        passwordInput.setText("");
        confirmPasswordInput.setText("");
        showPassword1 = false;
        showPasswordButton1.setBackgroundResource(getDrawableRes("xw_icon_eyeclose"));

        // The input type is set back to the masked password variation, matching the closed-eye
        // icon set just above.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        showPassword2 = false;
        showPasswordButton2.setBackgroundResource(getDrawableRes("xw_icon_eyeclose"));

        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private class ChangePasswordClickHandler implements View.OnFocusChangeListener, View.OnClickListener {
        /**
         * Focus changes are ignored. This handler is only registered as a click listener here.
         */
        public void onFocusChange(View v, boolean hasFocus) {}

        public void onClick(View view) {
            if (view.getId() == confirmButton.getId()) {
                String oPassword = passwordInput.getText().toString();
                String oConfirmPassword = confirmPasswordInput.getText().toString();

                // The checks run in order and the first one that fails shows its own toast and
                // stops. The user therefore sees one message at a time.
                if (StringUtils.isEmpty(oPassword) || StringUtils.isEmpty(oConfirmPassword)) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginchangepassword_password_rule1"));
                    return;
                }

                // The match is checked before the length rule. For example, "abc" against "abcd"
                // gets the rule2 message, not the rule3 one.
                if (!oPassword.equals(oConfirmPassword)) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginchangepassword_password_rule2"));
                    return;
                }

                // matches() must cover the whole string, so this accepts 6 to 18 characters with
                // no whitespace. "abcdef" passes, while "abc de1" fails on the space and "abc12"
                // is too short.
                if (!Pattern.compile("\\S{6,18}$").matcher(oPassword).matches()) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginchangepassword_password_rule3"));
                    return;
                }

                // The same rule is applied to the confirmation text, with its own message.
                if (!Pattern.compile("\\S{6,18}$").matcher(oConfirmPassword).matches()) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginchangepassword_password_rule4"));
                    return;
                }

                // Both passwords are sent, and the account comes from the shared
                // SdkState.resetUserName.
                loginPresenter.resetPassword(SdkState.resetUserName, oPassword, oConfirmPassword);

                return;
            }
            if (view.getId() == backButton.getId()) {
                activity.onPageChanged(Constant.ViewName.LOGIN_VIEW_HOME);
                return;
            }
            if (view.getId() == showPasswordButton1.getId()) {
                // The flag is flipped first and then applied. The visible-password variation shows
                // the text in plain form, and the icon switches to match.
                showPassword1 = !showPassword1;
                if (showPassword1) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswordButton1.setBackgroundResource(getDrawableRes("xw_icon_eyeopen"));
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordButton1.setBackgroundResource(getDrawableRes("xw_icon_eyeclose"));
                }
                return;
            }

            if (view.getId() == showPasswordButton2.getId()) {
                // Same toggle as above, for the confirmation field with its own flag and eye
                // button.
                showPassword2 = !showPassword2;
                if (showPassword2) {
                    confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswordButton2.setBackgroundResource(getDrawableRes("xw_icon_eyeopen"));
                } else {
                    confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordButton2.setBackgroundResource(getDrawableRes("xw_icon_eyeclose"));
                }
                return;
            }
        }
    }
}
