/*
 * Shows a two-button prompt inside the center activity and turns each click into a page switch.
 * The constructor looks up the page root and both buttons by resource name, then attaches one
 * shared listener. The hold button returns to the CENTER_USER page, and the confirm button moves
 * on to the CENTER_BIND page.
 */
package com.evretro.official.activity.center;

import android.view.View;
import android.widget.Button;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.CenterActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.contract.CenterContract;

public class BindPhoneView extends BasePage {
    /**
     * One listener instance serves both buttons and tells them apart by comparing view ids.
     */
    private BindClickListener clickListener=new BindClickListener();
    private CenterContract.CenterPresenter callback;

    private Button holdButton;
    private Button confirmButton;

    public BindPhoneView(CenterActivity activity){
        this.activity=activity;
        // The presenter is read from the activity, so the activity must have created it before
        // this page is built.
        this.callback=activity.presenter;

        // bindViews must run first, because bindListeners dereferences the buttons that it finds.
        bindViews();
        bindListeners();
    }

    protected void bindViews() {
        view=activity.findViewById(getIdRes("xw_center_bind_view_node"));
        holdButton=activity.findViewById(getIdRes("xw_center_bind_tip_hold"));
        confirmButton=activity.findViewById(getIdRes("xw_center_bind_tip_do"));
    }

    protected void bindListeners() {
        holdButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onShown() {}

    private class BindClickListener implements View.OnClickListener, View.OnFocusChangeListener{
        @Override
        public void onClick(View v) {
            if(v.getId()==holdButton.getId()){
                activity.onPageChanged(Constant.ViewName.CENTER_USER);
                return;
            }
            if(v.getId()==confirmButton.getId()){
                activity.onPageChanged(Constant.ViewName.CENTER_BIND);
                return;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {}
    }
}
