/*
 * Shows two gift lists in one ListView behind a pair of tab buttons: claimable gift bags and
 * redeem codes. Choosing a tab restyles both buttons, records the active tab in showingBags and
 * asks the presenter to load that tab's data. The data comes back through setBagData or
 * setBoxData, and each installs a fresh adapter. A bag click asks the presenter to receive that
 * gift, and a code click copies the code. markBagReceived and clearBagAmount edit one cached bag
 * and redraw the list only while the bag tab is active.
 */
package com.evretro.official.activity.center;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.CenterActivity;
import com.evretro.official.contract.CenterContract;
import com.evretro.official.dto.GiftBagResponse;
import com.evretro.official.dto.GiftBoxResponse;
import com.evretro.official.util.UiUtil;

import java.util.List;

public class GiftView extends BasePage {
    private GiftClickListener clickListener=new GiftClickListener();
    private CenterContract.CenterPresenter callback;

    private Button closeButton;
    private Button bagTabButton;
    private Button boxTabButton;
    private ListView listView;

    public GiftView(CenterActivity activity){
        this.activity=activity;
        this.callback=activity.presenter;

        bindViews();
        bindListeners();
    }

    protected void bindViews() {
        view=activity.findViewById(getIdRes("xw_center_gift_node"));
        closeButton=activity.findViewById(getIdRes("xw_center_gift_close_btn"));
        bagTabButton=activity.findViewById(getIdRes("xw_center_gift_switch_left_btn"));
        boxTabButton=activity.findViewById(getIdRes("xw_center_gift_switch_right_btn"));
        listView=activity.findViewById(getIdRes("xw_center_gift_listview"));
    }

    protected void bindListeners() {
        closeButton.setOnClickListener(clickListener);
        bagTabButton.setOnClickListener(clickListener);
        boxTabButton.setOnClickListener(clickListener);
    }

    /** 激活礼包展示 */
    private void showBagTab(){
        showingBags = true;
        // The active tab gets the filled background and white text, and the other tab gets the
        // outline background and green (23,194,55) text. showBoxTab mirrors this.
        bagTabButton.setBackgroundResource(getDrawableRes("xw_btn_switch_left"));
        bagTabButton.setTextColor(Color.rgb(255,255,255));
        boxTabButton.setBackgroundResource(getDrawableRes("xw_btn_switch_bg_right"));
        boxTabButton.setTextColor(Color.rgb(23,194,55));
        callback.loadGiftBag();
    }

    /** 激活兑换码展示 */
    private void showBoxTab(){
        showingBags =false;
        boxTabButton.setBackgroundResource(getDrawableRes("xw_btn_switch_right"));
        boxTabButton.setTextColor(Color.rgb(255,255,255));
        bagTabButton.setBackgroundResource(getDrawableRes("xw_btn_switch_bg_left"));
        bagTabButton.setTextColor(Color.rgb(23,194,55));
        callback.loadGiftBox();
    }

    @Override
    protected void onShown() {
        // Each time onShown runs, the page falls back to the bag tab and reloads its data.
        showBagTab();
    }

    private List<GiftBagResponse.GiftInfo> bagItems;
    /**
     * True while the bag tab is active; it decides whether bag edits redraw the list.
     */
    private Boolean showingBags=false;

    private List<GiftBoxResponse.BoxInfo> boxItems;

    /** 录入礼包数据 */
    public void setBagData(GiftBagResponse data){
        // The list is kept in bagItems so the click callback and the mark and clear methods can
        // find items by position or id.
        this.bagItems=data.data;
        this.listView.setAdapter(new GiftBagAdapter(activity,bagItems,this.bagAdapterListener));
    }

    /** 录入兑换码数据 */
    public void setBoxData(GiftBoxResponse data){
        this.boxItems=data.data;
        this.listView.setAdapter(new GiftBoxAdapter(activity,boxItems,this.boxAdapterListener));
    }

    /** 礼包按钮回调 */
    private GiftBagAdapter.GiftBagClickListener bagAdapterListener=new GiftBagAdapter.GiftBagClickListener() {
        // The position indexes straight into bagItems, which matches because every bag adapter in
        // this page is built from bagItems.
        @Override
        public void handleClick(int position, View clickedView) {
            // 礼包领取回调
            callback.receiveGift(bagItems.get(position).id);
        }
    };

    /** 兑换码按钮回调 */
    private GiftBoxAdapter.GiftBoxClickListener boxAdapterListener=new GiftBoxAdapter.GiftBoxClickListener() {
        @Override
        public void handleClick(int position, View clickedView) {
            // 兑换码复制拷贝
            String code=boxItems.get(position).code;
            // The copy goes through the activity, and a toast then confirms it.
            activity.copyToClipboard(code);
            UiUtil.xwToast(activity,getStringRes("xwsdk_code_centergift_copytip"));
        }
    };

    /** 标记礼包已领取 */
    public void markBagReceived(int id){
        // Searches from the end and stops at the first match. Only a matching id sets hasReceive
        // to 1 and shows the toast, so an unknown id changes nothing.
        for(int i=bagItems.size()-1;i>=0;i--){
            GiftBagResponse.GiftInfo item=bagItems.get(i);
            if(item.id==id){
                item.hasReceive=1;
                UiUtil.xwToast(activity,getStringRes("xwsdk_code_centergift_gettip"));
                break;
            }
        }
        // A new adapter is built instead of updating the old one. While the box tab is active, the
        // edit stays in bagItems only.
        if(showingBags){
            this.listView.setAdapter(new GiftBagAdapter(activity,bagItems,this.bagAdapterListener));
        }
    }

    /** 将礼包剩余数量置零 */
    public void clearBagAmount(int id){
        for(int i=bagItems.size()-1;i>=0;i--){
            GiftBagResponse.GiftInfo item=bagItems.get(i);
            if(item.id==id){
                // Same lookup as markBagReceived, but it zeroes amount and shows no toast.
                item.amount=0;
                break;
            }
        }
        if(showingBags){
            this.listView.setAdapter(new GiftBagAdapter(activity,bagItems,this.bagAdapterListener));
        }
    }

    private class GiftClickListener implements View.OnClickListener, View.OnFocusChangeListener{
        @Override
        public void onClick(View v) {
            if(v.getId()==closeButton.getId()){
                activity.finish();
                return;
            }
            if(v.getId()==bagTabButton.getId()){
                showBagTab();
                return;
            }
            if(v.getId()==boxTabButton.getId()){
                showBoxTab();
                return;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {}
    }
}
