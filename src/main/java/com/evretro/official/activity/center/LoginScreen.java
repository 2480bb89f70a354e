/*
 * Runs the login home page. It has credential fields, a dropdown of accounts saved through
 * AccountLogic storage, and buttons that log in, close, open the register or password-recovery
 * pages, or start one-key registration through the presenter. Saved accounts are reloaded into
 * users and accountNames on each show and after each deletion. The dropdown rows, the auto-fill
 * and the delete callback all use the same index into users, so the two lists must stay in the
 * same order. fillAccount puts a one-key registration result into the fields.
 */
package com.evretro.official.activity.center;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.LoginActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.contract.LoginContract;
import com.evretro.official.dto.OneKeyRegisterResponse;
import com.evretro.official.logic.AccountLogic;
import com.evretro.official.util.ScreenUtil;
import com.evretro.official.util.StringUtils;
import com.evretro.official.util.UiUtil;
import com.evretro.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LoginScreen extends BasePage {
    private Button loginButton;
    private Button closeButton;
    private Button moreAccountButton;
    private EditText accountInput;
    private EditText passwordInput;
    private TextView forgetPasswordText;
    private Button oneKeyButton;
    private Button registerButton;

    private LoginClickHandler clickHandler = new LoginClickHandler();

    /**
     * Names kept in the same order as users. It is rebuilt only when storage holds at least one
     * account.
     */
    private List<String> accountNames;
    private List<UserBean> users;

    private PopupWindow dropdownPopup;
    private LoginContract.LoginPresenter loginPresenter;

    /**
     * Removes the chosen account from storage by user ID, clears the fields if they show that
     * account, closes the popup and reloads both lists. The user must reopen the dropdown to see
     * the shorter list.
     */
    private DeletableListAdapter.OnDeleteClickListener dropdownCallback = new DeletableListAdapter.OnDeleteClickListener() {
        @Override
        public void onDelete(int index, View btn) {
            // The index comes from the dropdown row, which lines up with users because both lists
            // were built from the same load.
            UserBean user = users.get(index);
            if (user != null) {

                AccountLogic.getInstance(activity).getStorage().removeUser(user.getUserId());
                // The match is on user name, so the fields are cleared only when they show the
                // account that was deleted.
                if (accountInput.getText().toString().equals(user.getUserName())) {
                    accountInput.setText("");
                    passwordInput.setText("");
                }

                // The popup exists only after showDropdown has run at least once, hence the null
                // check.
                if (dropdownPopup != null) {
                    dropdownPopup.dismiss();
                }
                // Reloading keeps users and accountNames in step with storage so later indices
                // stay correct.
                loadAccounts();
            }
        }
    };

    public LoginScreen(LoginActivity loginActivity) {
        this.activity = loginActivity;
        loginPresenter = loginActivity.presenter;

        initViews();
        bindListeners();
    }

    protected void initViews() {
        view = activity.findViewById(getIdRes("xw_login_home_node"));
        loginButton = (Button)activity.findViewById(getIdRes("xw_login_home_login_btn"));
        closeButton = (Button)activity.findViewById(getIdRes("xw_login_home_close_btn"));
        moreAccountButton = (Button)activity.findViewById(getIdRes("w_login_home_more_account_btn"));

        accountInput = (EditText)activity.findViewById(getIdRes("w_login_home_account_input"));
        passwordInput = (EditText)activity.findViewById(getIdRes("w_login_home_password_input"));

        forgetPasswordText = (TextView)activity.findViewById(getIdRes("w_login_home_forget_password_text"));
        oneKeyButton = (Button)activity.findViewById(getIdRes("w_login_home_onekey_text"));
        registerButton = (Button)activity.findViewById(getIdRes("w_login_home_register_text"));
    }

    protected void bindListeners() {
        loginButton.setOnClickListener(clickHandler);
        closeButton.setOnClickListener(clickHandler);
        moreAccountButton.setOnClickListener(clickHandler);

        forgetPasswordText.setOnClickListener(clickHandler);
        oneKeyButton.setOnClickListener(clickHandler);
        registerButton.setOnClickListener(clickHandler);

        // The same handler also receives focus changes on both input fields.
        accountInput.setOnFocusChangeListener(clickHandler);
        passwordInput.setOnFocusChangeListener(clickHandler);
    }

    /**
     * Copies the new account's user name and password from the registration response into the
     * fields.
     */
    public void fillAccount(OneKeyRegisterResponse oneKeyRegisterResponse) {
        accountInput.setText(oneKeyRegisterResponse.data.userName);
        passwordInput.setText(oneKeyRegisterResponse.data.password);
    }

    @Override
    protected void onShown() {
        // The accounts are reloaded first, so the prefill below uses the current first stored
        // account.
        loadAccounts();
        if (users.size() > 0) {
            accountInput.setText(users.get(0).getUserName());
            passwordInput.setText(users.get(0).getPassword());
        } else {
            accountInput.setText("");
            passwordInput.setText("");
        }
    }

    public void loadAccounts() {
        // users is replaced on every call with a fresh load from storage.
        users = AccountLogic.getInstance(activity).getStorage().loadAll();
        // With no saved accounts, accountNames keeps its earlier value. The dropdown is not shown
        // then, because showAccountDropdown checks users first.
        if (users.size() > 0) {
            int size = users.size();
            accountNames = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                accountNames.add(users.get(i).getUserName());
            }
        }
    }

    public void showAccountDropdown() {
        // An empty account list gives a toast instead of an empty popup.
        if (users.size() > 0) {
            showDropdown(activity);
        } else {
            UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginhome_noaccount_tip"));
        }
    }

    private void showDropdown(final Context context) {
        View dropdownView = LayoutInflater.from(activity).inflate(getLayoutRes("xw_droplist"), null, false);
        // The popup is 316 by 75 dp, converted to pixels. Passing true makes it focusable, and
        // together with outside-touchable a tap outside can close it.
        dropdownPopup = new PopupWindow(dropdownView, ScreenUtil.dip2px(activity, 316.0F), ScreenUtil.dip2px(activity, 75.0F), true);
        dropdownPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setTouchable(true);

        // The popup is shifted 288 dp left and 4 dp down from the more-account button. Since it is
        // 316 dp wide, its right 28 dp sits past the button's left edge.
        dropdownPopup.showAsDropDown(moreAccountButton, -ScreenUtil.dip2px(activity, 288.0F), ScreenUtil.dip2px(activity, 4.0F));
        ListView accountsListView = (ListView) dropdownView.findViewById(getIdRes("xw_droplist"));
        // The adapter shows accountNames, and the delete callback uses the same index into users.
        accountsListView.setAdapter(new DeletableListAdapter(activity, accountNames, dropdownCallback));

        accountsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The row index selects from users, which is in the same order as the names shown.
                accountInput.setText(users.get(index).getUserName());
                passwordInput.setText(users.get(index).getPassword());
                dropdownPopup.dismiss();
            }
        });
    }

    private class LoginClickHandler implements View.OnFocusChangeListener, View.OnClickListener {
        /**
         * Focus events on the two fields are recognised, but no action follows for either.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == accountInput.getId()) {
                return;
            }
            if (v.getId() == passwordInput.getId()) {
                return;
            }
        }

        public void onClick(View view) {
            if (view.getId() == loginButton.getId()) {
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();

                // The checks run in order and each failure shows one toast and stops, so the
                // presenter is called only with input that passed all three.
                if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginhome_login_rule1"));
                    return;
                }

                // The account must be a letter followed by 4 to 17 letters or digits, so 5 to 18
                // characters in all. "a1234" passes, "1abcd" fails on the leading digit, and
                // "abcd" is too short.
                if (!Pattern.compile("^[a-zA-Z][a-zA-Z0-9]{4,17}$").matcher(account).matches()) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginhome_login_rule2"));
                    return;
                }

                // The password must be 6 to 18 characters with no whitespace. matches() covers the
                // whole string.
                if (!Pattern.compile("\\S{6,18}$").matcher(password).matches()) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginhome_login_rule3"));
                    return;
                }

                loginPresenter.login(account, password);

                return;
            }
            if (view.getId() == closeButton.getId()) {
                // Closing ends the login activity itself.
                activity.finish();
                return;
            }
            if (view.getId() == moreAccountButton.getId()) {
                showAccountDropdown();
                return;
            }
            if (view.getId() == forgetPasswordText.getId()) {
                activity.onPageChanged(Constant.ViewName.LOGIN_VIEW_QUESTION);
                return;
            }
            if (view.getId() == oneKeyButton.getId()) {
                // One-key registration goes to the presenter with no input from the fields.
                loginPresenter.oneKeyRegister();
                return;
            }
            if (view.getId() == registerButton.getId()) {
                activity.onPageChanged(Constant.ViewName.LOGIN_VIEW_REGISTER);
                return;
            }
        }
    }
}
