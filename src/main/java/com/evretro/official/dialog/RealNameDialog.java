/*
 * Collects a name, an ID card number and an optional phone number, checks them locally and submits
 * them through UserLogic.verifyRealName, then updates and persists the shared SdkState.user from
 * the reply. The close button logs the account out instead, and a rule area fetches the
 * verification rules and opens them in a RealNameRuleDialog. All views are bound in setupViews
 * from the constructor. Results arrive through HttpCallback instances, which update SdkState.user,
 * save it through AccountLogic's storage and notify CallbackHandler.
 */
package com.evretro.official.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.SdkState;
import com.evretro.official.dto.RealNameResponse;
import com.evretro.official.dto.RealNameRuleResponse;
import com.evretro.official.exception.SdkBaseException;
import com.evretro.official.logic.AccountLogic;
import com.evretro.official.logic.UserLogic;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.util.ResourcesUtil;
import com.evretro.official.util.StringUtils;
import com.evretro.official.util.UiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealNameDialog extends Dialog {

    private final View view;

    private Context context;
    private Button confirmButton;
    private Button closeButton;
    private EditText nameInput;
    private EditText cardInput;
    private EditText phoneInput;
    private LinearLayout ruleLayout;

    public RealNameDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        getContext().setTheme(ResourcesUtil.getInstance(context).getStyle("DialogTheme"));
        this.view = View.inflate(context, ResourcesUtil.getInstance(context).getLayout("xw_center_realname_view_close"),null);
        setContentView(view);

        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        setupViews();
    }

    private void setupViews() {
        confirmButton = (Button) findViewById(ResourcesUtil.getInstance(context).getId("xw_center_realname_confirm_close_btn"));
        closeButton = (Button) findViewById(ResourcesUtil.getInstance(context).getId("xw_center_realname_close_btn"));
        nameInput = (EditText) findViewById(ResourcesUtil.getInstance(context).getId("xw_center_realname_name_close_input"));
        cardInput = (EditText) findViewById(ResourcesUtil.getInstance(context).getId("xw_center_realname_card_close_input"));
        phoneInput = (EditText) findViewById(ResourcesUtil.getInstance(context).getId("xw_center_realname_phone_clsoe_input"));
        ruleLayout = (LinearLayout)findViewById(ResourcesUtil.getInstance(context).getId("ll_rule"));

        // Closing without verifying logs the account out before dismissing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLogic.getInstance(context).logout();
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trueName = nameInput.getText().toString();
                String cardNo = cardInput.getText().toString();
                String phone = phoneInput.getText().toString().trim();

                // Name and card number are required; the phone is optional and was trimmed above.
                if (StringUtils.isEmpty(trueName) || StringUtils.isEmpty(cardNo)) {
                    UiUtil.xwToast(context, context.getString(ResourcesUtil.getInstance(context).getString("xwsdk_code_centerrealname_card_rule1")));
                    return;
                }

                // 判断是否是身份证
                Pattern idNumPattern = Pattern.compile("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$");
                // The pattern accepts exactly 18 characters: 17 digits in groups of 6, 4, 2, 2 and
                // 3, then one digit or an uppercase X. For example, 17 digits followed by X
                // matches, but a trailing lowercase x or a 15-digit number does not. Only the
                // shape is checked, not dates or a checksum.
                Matcher matcher = idNumPattern.matcher(cardNo);
                if (!matcher.matches()) {
                    UiUtil.xwToast(context, context.getString(ResourcesUtil.getInstance(context).getString("xwsdk_code_centerrealname_card_rule2")));
                    return;
                }

                // The phone is validated only when given and must be 11 digits: a leading 1, then
                // 3 through 9, then nine more digits. So 13912345678 passes and 12912345678 fails.
                if (!TextUtils.isEmpty(phone)) {
                    Pattern phoneNumPattern = Pattern.compile("^[1][3-9][0-9]{9}$");
                    matcher = phoneNumPattern.matcher(phone);
                    if (!matcher.matches()) {
                        UiUtil.xwToast(context, context.getString(ResourcesUtil.getInstance(context).getString("xwsdk_code_centerrealname_phone_rule")));
                        return;
                    }
                }

                // The inputs are read again from the fields here, so name and card are submitted
                // exactly as typed, without trimming.
                submitRealName(nameInput.getText().toString(),cardInput.getText().toString(),phone);
            }
        });

        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule text is fetched each time the area is tapped; the start and error
                // callbacks are empty, so a failed fetch shows nothing.
                UserLogic.getInstance().getRealNameRule(context, new HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(Object result) {
                        showRuleDialog((RealNameRuleResponse)result);
                    }

                    @Override
                    public void onError(SdkBaseException exception) {

                    }

                    // Opens the rule dialog with the response's data.content, which
                    // RealNameRuleDialog renders as HTML.
                    public void showRuleDialog(RealNameRuleResponse realNameRuleResponse) {
                        new RealNameRuleDialog(context,realNameRuleResponse.data.content).show();
                    }
                });
            }
        });
    }

    /**
     * Requires a current user in SdkState; without one it shows an error toast and sends no
     * request, since the callbacks below write to SdkState.user.
     */
    private void submitRealName(String realName, String certNum, String phone) {
        if (SdkState.user == null) {
            UiUtil.xwToast(context, UiUtil.getString(context,"xwsdk_code_api_xwUser_userBean_err"));
            return;
        }

        UserLogic.getInstance().verifyRealName(context, realName, certNum, phone, new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object result) {
                handleRealNameResult((RealNameResponse)result);
            }

            @Override
            public void onError(SdkBaseException exception) {
                // An error whose message equals the doRealName_tip2 string still sets the flag:
                // the user is marked real-named and saved. The message is toasted in every case.
                if (exception.getMessage().equals(UiUtil.getString(context,"xwsdk_code_centerpresenter_doRealName_tip2"))) {
                    SdkState.user.setRealName(true);
                    AccountLogic.getInstance(context).getStorage().saveUser(SdkState.user);
                }
                UiUtil.xwToast(context, exception.getMessage());
            }

            // Maps isRealName "1" to true and anything else, including null, to false.
            public void handleRealNameResult(RealNameResponse realNameResponse) {
                SdkState.user.setRealName("1".equals(realNameResponse.data.isRealName));
                UiUtil.xwToast(context, UiUtil.getString(context,"xwsdk_code_centerpresenter_doRealName_tip1"));

                // 执行所有回调
                SdkState.user.setBirthday(realNameResponse.data.birthday);
                SdkState.user.setAge(realNameResponse.data.age);
                SdkState.user.setAgeType(realNameResponse.data.ageType);
                // User fields are saved before CallbackHandler.onCertification and before the age
                // check, so the stored record already holds the birthday, age and ageType.
                AccountLogic.getInstance(context).getStorage().saveUser(SdkState.user);
                CallbackHandler.onCertification(realNameResponse.data.birthday, realNameResponse.data.age, realNameResponse.data.ageType);
                // 检查年龄
                if (0 != SdkState.user.getAgeType()) {
                    // Any ageType other than 0 logs the account out, while ageType 0 triggers
                    // CallbackHandler.onCallApiStop instead. The dialog is dismissed in both
                    // cases.
                    AccountLogic.getInstance(context).logout();
                } else {
                    CallbackHandler.onCallApiStop();
                }

                dismiss();
            }
        });
    }

    /**
     * Empty body, so Back cannot close the dialog; closing goes through the close button or a
     * successful submit.
     */
    public void onBackPressed() {
    }
}
