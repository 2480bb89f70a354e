package com.evretro.official.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evretro.official.activity.center.BindPhoneView;
import com.evretro.official.activity.center.BindQuestionView;
import com.evretro.official.activity.center.ChangePasswordView;
import com.evretro.official.activity.center.ContactView;
import com.evretro.official.activity.center.DebugPanel;
import com.evretro.official.activity.center.GiftView;
import com.evretro.official.activity.center.RealNameCloseView;
import com.evretro.official.activity.center.RealNameView;
import com.evretro.official.activity.center.UserCenterScreen;
import com.evretro.official.contract.CenterContract;
import com.evretro.official.contract.impl.CenterPresenterImpl;
import com.evretro.official.dialog.RealNameRuleDialog;
import com.evretro.official.dto.GiftBagResponse;
import com.evretro.official.dto.GiftBoxResponse;
import com.evretro.official.util.KeyBoardUtil;

/**
 * Hosts the user-center pages. Each page has one type code in onPageChanged.
 */
public class CenterActivity extends BaseActivity implements CenterContract.CenterView {
    private UserCenterScreen userCenterPage;
    private BindQuestionView serviceCenterPage;
    private ChangePasswordView giftCenterPage;
    private RealNameView giftBoxPage;
    private BindPhoneView kefuPage;
    private ContactView giftBagListPage;
    private GiftView giftResultPage;
    private RealNameCloseView recordPage;
    public DebugPanel giftBagPage;
    /**
     * Built at field initialisation, before onCreate, with this as both context and view.
     */
    public CenterContract.CenterPresenter presenter = new CenterPresenterImpl(this, this);
    // 启动时要显示的页面
    private static int pendingPage;

    public static void start(Context context) {
        startWithPage(context, 7);
    }

    public static void startWithPage(Context context, int type) {
        // Static so the new instance can read it in onCreate. A second start before that onCreate
        // replaces the earlier type.
        pendingPage = type;
        Intent intent = new Intent(context, CenterActivity.class);
        // startActivity from a Service has no task to join, so it needs FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes("xw_center_activity"));

        KeyBoardUtil.assistActivity(CenterActivity.this);

        // Pages must exist before onPageChanged. Otherwise showPage gets null and no page appears.
        initPages();
        onPageChanged(pendingPage);
    }

    private void initPages() {
        userCenterPage = new UserCenterScreen(this);
        serviceCenterPage = new BindQuestionView(this);
        giftCenterPage = new ChangePasswordView(this);
        giftBoxPage = new RealNameView(this);
        kefuPage = new BindPhoneView(this);
        giftBagListPage = new ContactView(this);
        giftResultPage = new GiftView(this);
        recordPage = new RealNameCloseView(this);
        giftBagPage = new DebugPanel(this);
    }

    @Override
    public void onPageChanged(int type) {
        // Codes 7–13, 16 and 17 select a page here. Any other code leaves the current page
        // unchanged.
        switch (type) {
            case 7:
                showPage(userCenterPage);
                break;
            case 8:
                showPage(giftBagListPage);
                break;
            case 9:
                showPage(giftResultPage);
                break;
            case 10:
                showPage(serviceCenterPage);
                break;
            case 11:
                showPage(giftBoxPage);
                break;
            case 12:
                showPage(giftCenterPage);
                break;
            case 13:
                showPage(kefuPage);
                break;
            case 16:
                showPage(recordPage);
                break;
            case 17:
                showPage(giftBagPage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRealNameVerified() {
        finish();
    }

    @Override
    public void onAccountUpdated() {
        onPageChanged(7);
    }

    @Override
    public void onCustomerLoaded() {
        // A result that arrives after the user has left this page is dropped.
        if (currentPage == giftBagListPage) {
            giftBagListPage.showContact();
        }
    }

    /**
     * 显示礼包
     */
    @Override
    public void showGiftBag(GiftBagResponse response) {
        // Gift data is applied only while giftResultPage is the current page.
        if (currentPage == giftResultPage) {
            giftResultPage.setBagData(response);
        }
    }

    /**
     * 显示礼品盒
     */
    @Override
    public void showGiftBox(GiftBoxResponse response) {
        if (currentPage == giftResultPage) {
            giftResultPage.setBoxData(response);
        }
    }

    @Override
    public void onGiftReceived(int position) {
        if (currentPage == giftResultPage) {
            giftResultPage.markBagReceived(position);
        }
    }

    @Override
    public void onGiftReceiveFailed(int position) {
        if (currentPage == giftResultPage) {
            giftResultPage.clearBagAmount(position);
        }
    }

    /**
     * 显示实名规则dialog
     *
     * @param ruleStr 规则
     */
    @Override
    public void showRealNameRule(String ruleStr) {
        RealNameRuleDialog realNameRuleDialog = new RealNameRuleDialog(this,
                ruleStr);
        realNameRuleDialog.show();
    }

    /**
     * The back key is ignored, so the activity closes only through calls such as finish in
     * onRealNameVerified.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
