/*
 * Runs the account registration form on the login activity. Register checks the inputs locally and
 * only then passes them to the login presenter's register call; back returns to the login home
 * page, and the eye button toggles whether the password is shown. onShown clears both fields and
 * returns the password to hidden each time the page appears, so the toggle state never carries
 * over between visits.
 */
package com.evretro.official.activity.center;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evretro.official.common.Constant;
import com.evretro.official.contract.LoginContract;
import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.LoginActivity;
import com.evretro.official.util.StringUtils;
import com.evretro.official.util.UiUtil;

import java.util.regex.Pattern;

public class RegisterScreen extends BasePage {

    private Button registerButton;
    private Button backButton;
    private Button showPasswordButton;
    private EditText accountInput;
    private EditText passwordInput;

    /**
     * Tracks the eye toggle so the click handler knows which input type and icon to switch to;
     * onShown resets it to hidden.
     */
    private Boolean passwordVisible = false;

    private ClickListener listener = new ClickListener();

    private LoginContract.LoginPresenter accountService;


    public RegisterScreen(LoginActivity xLoginActivity) {

        this.activity = xLoginActivity;

        this.accountService = xLoginActivity.presenter;

        initViews();
        bindListeners();


    }

    protected void initViews() {
        this.view = activity.findViewById(getIdRes("xw_login_register_node"));

        registerButton = (Button) activity.findViewById(getIdRes("xw_login_register_confirm_btn"));
        backButton = (Button) activity.findViewById(getIdRes("xw_login_register_back_btn"));
        accountInput = (EditText) activity.findViewById(getIdRes("xw_login_register_account_input"));
        passwordInput = (EditText) activity.findViewById(getIdRes("xw_login_register_password_input"));
        showPasswordButton = (Button) activity.findViewById(getIdRes("xw_login_register_showpassword_btn"));

    }


    protected void bindListeners() {
        registerButton.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        showPasswordButton.setOnClickListener(listener);

        accountInput.setOnFocusChangeListener(listener);
        passwordInput.setOnFocusChangeListener(listener);
    }

    @Override
    protected void onShown() {
        accountInput.setText("");
        passwordInput.setText("");

        passwordVisible = false;
        showPasswordButton.setBackgroundResource(getDrawableRes("xw_icon_eyeclose"));
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }


    private class ClickListener implements View.OnClickListener, View.OnFocusChangeListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == registerButton.getId()) {

                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();

                // Checks run in order and stop at the first failure, each with its own toast:
                // empty fields, then the account rule, then the password rule.
                if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginresiter_register_rule1"));
                    return;
                } else {
                    // The account must start with a letter followed by 4 to 17 letters or digits,
                    // 5 to 18 characters in all: "a1234" passes, while "abcd" is too short and
                    // "1abcd" starts with a digit.
                    if (!Pattern.compile("^[a-zA-Z][a-zA-Z0-9]{4,17}$").matcher(account).matches()) {
                        UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginresiter_register_rule2"));
                        return;
                    }

                    // matches() tests the whole string, so the password must be 6 to 18 characters
                    // with no whitespace; "abc123" passes and "abc 123" fails.
                    if (!Pattern.compile("\\S{6,18}$").matcher(password).matches()) {
                        UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginresiter_register_rule3"));
                        return;

                    }
                }

                accountService.register(account, password);

            } else if (v.getId() == backButton.getId()) {

                activity.onPageChanged(Constant.ViewName.LOGIN_VIEW_HOME);

            } else if (v.getId() == showPasswordButton.getId()) {
                passwordVisible = !passwordVisible;

                if (passwordVisible) {
                    // The visible-password variation shows the text while keeping the plain text
                    // class, and the icon switches to the open eye to match.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswordButton.setBackgroundResource(getDrawableRes("xw_icon_eyeopen"));
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordButton.setBackgroundResource(getDrawableRes("xw_icon_eyeclose"));
                }

            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == accountInput.getId()) {
            } else if (v.getId() == passwordInput.getId()) {
            }

        }
    }
}
