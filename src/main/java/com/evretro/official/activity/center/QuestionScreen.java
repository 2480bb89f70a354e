/*
 * Lets a player recover an account by answering a security question on the login activity. The
 * constructor finds the views, wires one listener and builds the question list. The more button
 * opens a dropdown over that list; picking an entry records its number in
 * SdkState.securityQuestionId and shows its text, and confirm sends the account and answer to the
 * login presenter. onShown clears the three inputs each time the page appears.
 */
package com.evretro.official.activity.center;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.evretro.official.contract.LoginContract;
import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.LoginActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.util.ScreenUtil;
import com.evretro.official.util.StringUtils;
import com.evretro.official.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuestionScreen extends BasePage{

    private Button confirmButton;
    private Button backButton;
    private Button moreQuestionButton;

    /**
     * One map per question with a single "text" key, the shape SimpleAdapter needs to bind each
     * row's text view.
     */
    private ArrayList<Map<String, Object>> questionData;
    private EditText accountInput;
    private EditText questionInput;
    private EditText answerInput;

    private ClickListener listener = new ClickListener();

    private LoginContract.LoginPresenter accountService;

    public QuestionScreen(LoginActivity xLoginActivity) {
        this.activity = xLoginActivity;
        this.accountService = xLoginActivity.presenter;

        initViews();
        bindListeners();

        loadQuestions();

    }

    protected void initViews() {
        this.view = activity.findViewById(getIdRes("xw_login_question_node"));

        confirmButton = (Button) activity.findViewById(getIdRes("xw_login_question_confirm_btn"));
        backButton = (Button) activity.findViewById(getIdRes("xw_login_question_back_btn"));
        moreQuestionButton = (Button) activity.findViewById(getIdRes("xw_login_question_more_question_btn"));

        accountInput = (EditText) activity.findViewById(getIdRes("xw_login_question_account_input"));
        questionInput = (EditText) activity.findViewById(getIdRes("xw_login_question_input"));
        answerInput = (EditText) activity.findViewById(getIdRes("xw_login_question_answer_input"));
    }


    protected void bindListeners() {
        confirmButton.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        moreQuestionButton.setOnClickListener(listener);

        accountInput.setOnFocusChangeListener(listener);
        questionInput.setOnFocusChangeListener(listener);
        answerInput.setOnFocusChangeListener(listener);
    }


    private void loadQuestions() {

        questionData = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;

        // The count comes from Constant.DataBase.question, but the texts are string resources
        // named by index, so with three questions the resources xwsdk_layout_data_question0 to
        // xwsdk_layout_data_question2 must exist.
        int questionTotals = Constant.DataBase.question.length;

        for (int i = 0; i < questionTotals; i++) {
            map = new HashMap<String, Object>();
            map.put("text", getStringRes("xwsdk_layout_data_question" + i));
            questionData.add(map);
        }

    }

    @Override
    protected void onShown() {
        accountInput.setText("");
        questionInput.setText("");
        answerInput.setText("");
    }


    private class ClickListener implements View.OnClickListener, View.OnFocusChangeListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == moreQuestionButton.getId()) {

                showQuestionDropdown(activity);

            } else if (v.getId() == confirmButton.getId()) {

                String account = accountInput.getText().toString();
                String answer = answerInput.getText().toString();

                // Account and answer must both be non-empty before the presenter is called; if
                // either is empty only a toast is shown.
                if (StringUtils.isEmpty(account) || StringUtils.isEmpty(answer)) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_loginquestion_tip"));
                    return;
                }

                accountService.answerSecurityQuestion(account, answer);

            } else if (v.getId() == backButton.getId()) {

                // Back switches to the login home page rather than closing the activity.
                activity.onPageChanged(Constant.ViewName.LOGIN_VIEW_HOME);
            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == accountInput.getId()) {
            } else if (v.getId() == questionInput.getId()) {
            } else if (v.getId() == answerInput.getId()) {
            }

        }
    }

    /**
     * Builds a new popup each time it is opened: 316 by 75 dp, focusable, with a white background
     * and outside touches enabled, anchored under the more button and shifted 288 dp left and 4 dp
     * down.
     */
    private void showQuestionDropdown(Context context) {

        View dropdownView = LayoutInflater.from(activity).inflate(getLayoutRes("xw_droplist"), null, false);
        final PopupWindow popup = new PopupWindow(dropdownView, ScreenUtil.dip2px(activity, 316), ScreenUtil.dip2px(activity, 75), true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);

        popup.showAsDropDown(moreQuestionButton, -ScreenUtil.dip2px(activity, 288), ScreenUtil.dip2px(activity, 4));

        ListView questionList = (ListView) dropdownView.findViewById(getIdRes("xw_droplist"));


        SimpleAdapter adapter = new SimpleAdapter(activity, questionData,
                getLayoutRes("xw_list_item_onlytext"),
                new String[]{"text"}, new int[]{getIdRes("xw_listitem_onlytext_text")});
        questionList.setAdapter(adapter);

        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions start at 0 but the stored question id starts at 1, so picking the
                // first entry stores 1 and shows the text of resource xwsdk_layout_data_question0.
                SdkState.securityQuestionId = position+1;
                questionInput.setText(getStringRes("xwsdk_layout_data_question" + position));
                popup.dismiss();
            }
        });
    }

}
