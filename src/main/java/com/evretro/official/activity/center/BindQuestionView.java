/*
 * Collects a security question choice and an answer, then hands the answer to the presenter. The
 * question rows are built once in the constructor, one per entry in Constant.DataBase.question,
 * with their wording taken from string resources. The more button opens a popup list over those
 * rows, and picking one writes the chosen id into SdkState and the question text into the input.
 * Confirm passes only the typed answer, so the chosen question id travels through SdkState rather
 * than through the call.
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
import android.widget.SimpleAdapter;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.CenterActivity;
import com.evretro.official.contract.CenterContract;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BindQuestionView extends BasePage {
    private QuestionClickListener clickListener=new QuestionClickListener();
    private CenterContract.CenterPresenter callback;

    private Button confirmButton;
    private Button closeButton;
    private EditText questionInput;
    private Button moreQuestionButton;
    private EditText answerInput;

    public BindQuestionView(CenterActivity activity){
        this.activity=activity;
        this.callback=activity.presenter;

        bindViews();
        bindListeners();

        // Must run in the constructor, because showQuestionDropdown hands the questions list
        // straight to the adapter.
        loadQuestions();
    }

    /** 加载问题数据 */
    private void loadQuestions(){
        // Each map holds a single "text" key, which the popup adapter reads. Its value is the
        // resource whose name ends in the index, so entry 0 uses "xwsdk_layout_data_question0".
        // The row count follows the constant array's length, while the wording comes from
        // resources.
        questions=new ArrayList<>();
        int len= Constant.DataBase.question.length;
        for(int i=0;i<len;i++){
            Map<String, Object> item=new HashMap<>();
            item.put("text",getStringRes("xwsdk_layout_data_question"+i));
            questions.add(item);
        }
    }

    protected void bindViews() {
        view=activity.findViewById(getIdRes("xw_center_bind_node"));
        confirmButton=activity.findViewById(getIdRes("xw_center_bind_confirm_btn"));
        closeButton=activity.findViewById(getIdRes("xw_center_bind_close_btn"));
        questionInput=activity.findViewById(getIdRes("xw_center_bind_question_input"));
        moreQuestionButton=activity.findViewById(getIdRes("xw_center_bind_more_question_btn"));
        answerInput=activity.findViewById(getIdRes("xw_center_bind_answer_input"));
    }

    protected void bindListeners() {
        confirmButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        moreQuestionButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onShown() {}

    /**
     * Stays null until loadQuestions fills it, and every popup opened afterwards reuses the same
     * list.
     */
    private ArrayList<Map<String, Object>> questions=null;
    private void showQuestionDropdown(final Context context){
        View droplistView= LayoutInflater.from(activity).inflate(getLayoutRes("xw_droplist"),null, false);

        // 创建下拉列表弹窗
        final PopupWindow popupWindow=new PopupWindow(droplistView,
                ScreenUtil.dip2px(activity,316), ScreenUtil.dip2px(activity,75),true);

        // The popup is 316 by 75 dp and focusable. It is placed 288 dp left of and 4 dp below the
        // more button. The opaque white background together with outside-touchable lets a tap
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        //设置下拉框的出现位置
        popupWindow.showAsDropDown
                (moreQuestionButton,-ScreenUtil.dip2px(activity,288), ScreenUtil.dip2px(activity,4));

        //配置适配器
        ListView listView=droplistView.findViewById(getIdRes("xw_droplist"));

        SimpleAdapter adapter=new SimpleAdapter(activity,questions,getLayoutRes("xw_list_item_onlytext"),
                new String[]{"text"},new int[]{getIdRes("xw_listitem_onlytext_text")});

        listView.setAdapter(adapter);

        // 列表项目点击事件处理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored ids are one-based: tapping the first row (position 0) stores 1, while the
                // text shown comes from resource question0.
                SdkState.securityQuestionId=position+1;
                questionInput.setText(getStringRes("xwsdk_layout_data_question"+position));
                // Dismissing closes only this popup; each tap on the more button inflates and
                // shows a new one.
                popupWindow.dismiss();
            }
        });
    }

    private class QuestionClickListener implements View.OnClickListener, View.OnFocusChangeListener{
        @Override
        public void onClick(View v) {
            if(v.getId()==closeButton.getId()){
                // Closing finishes the whole activity rather than switching pages.
                activity.finish();
                return;
            }
            if(v.getId()==confirmButton.getId()){
                // Only the answer is sent, with no empty check here. If no row was picked,
                // SdkState.securityQuestionId keeps whatever value it already held.
                callback.bindSecurityQuestion(answerInput.getText().toString());
                return;
            }
            if(v.getId()==moreQuestionButton.getId()){
                showQuestionDropdown(activity);
                return;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {}
    }
}
