/*
 * Hosts the user-center pages. All of them are built in onCreate, and onPageChanged shows one at a
 * time through BaseActivity.showPage. The page to open travels through the static pendingPage,
 * which startWithPage sets before the activity starts and onCreate reads once. Presenter callbacks
 * either switch pages, close the activity, or update a page only while that page is current.
 */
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
import com.evretro.official.common.Constant;
import com.evretro.official.contract.CenterContract;
import com.evretro.official.contract.impl.CenterPresenterImpl;
import com.evretro.official.dialog.RealNameRuleDialog;
import com.evretro.official.dto.GiftBagResponse;
import com.evretro.official.dto.GiftBoxResponse;
import com.evretro.official.util.KeyBoardUtil;

public class CenterActivity extends BaseActivity implements CenterContract.CenterView {
    private UserCenterScreen userCenterPage;
    private BindQuestionView bindQuestionPage;
    private ChangePasswordView changePasswordPage;
    private RealNameView realNamePage;
    private BindPhoneView bindTipPage;
    private ContactView contactPage;
    private GiftView giftPage;
    private RealNameCloseView realNameClosePage;
    public DebugPanel debugPage;
    /**
     * Built when the activity object is constructed, before onCreate runs.
     */
    public CenterContract.CenterPresenter presenter = new CenterPresenterImpl(this, this);
    // 启动时要显示的页面
    private static int pendingPage;

    public static void start(Context context) {
        startWithPage(context, Constant.ViewName.CENTER_USER);
    }

    public static void startWithPage(Context context, int type) {
        // Static, so it holds only the most recent type, and any later onCreate reads whatever was
        // set last.
        pendingPage = type;
        Intent intent = new Intent(context, CenterActivity.class);
        // Starting an activity from a Service, which is not an Activity context, needs
        // FLAG_ACTIVITY_NEW_TASK.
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

        // Pages are built after setContentView and before onPageChanged. Before initPages the page
        // fields are null, and showPage would display nothing.
        initPages();
        onPageChanged(pendingPage);
    }

    private void initPages() {
        userCenterPage = new UserCenterScreen(this);
        bindQuestionPage = new BindQuestionView(this);
        changePasswordPage = new ChangePasswordView(this);
        realNamePage = new RealNameView(this);
        bindTipPage = new BindPhoneView(this);
        contactPage = new ContactView(this);
        giftPage = new GiftView(this);
        realNameClosePage = new RealNameCloseView(this);
        debugPage = new DebugPanel(this);
    }

    @Override
    public void onPageChanged(int type) {
        // A type with no case leaves the current page as it is. An unknown type on first start
        // therefore shows no page at all.
        switch (type) {
            case Constant.ViewName.CENTER_USER:
                showPage(userCenterPage);
                break;
            case Constant.ViewName.CENTER_GUEST:
                showPage(contactPage);
                break;
            case Constant.ViewName.CENTER_GIFT:
                showPage(giftPage);
                break;
            case Constant.ViewName.CENTER_BIND:
                showPage(bindQuestionPage);
                break;
            case Constant.ViewName.CENTER_REALNAME:
                showPage(realNamePage);
                break;
            case Constant.ViewName.CENTER_CHANGE_PASSWORD:
                showPage(changePasswordPage);
                break;
            case Constant.ViewName.CENTER_BIND_TIP:
                showPage(bindTipPage);
                break;
            case Constant.ViewName.CENTER_REALNAME_CLOSE:
                showPage(realNameClosePage);
                break;
            case Constant.ViewName.CENTER_DEBUG_VIEW:
                showPage(debugPage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRealNameVerified() {
        // The activity closes here through finish(), because the back key is ignored.
        finish();
    }

    @Override
    public void onAccountUpdated() {
        // Returns to the user center page; showPage hides whatever page was current.
        onPageChanged(Constant.ViewName.CENTER_USER);
    }

    @Override
    public void onCustomerLoaded() {
        // Results that arrive after the user has left the contact page are dropped.
        if (currentPage == contactPage) {
            contactPage.showContact();
        }
    }

    /**
     * 显示礼包
     */
    @Override
    public void showGiftBag(GiftBagResponse response) {
        // Gift data is applied only while giftPage is the current page.
        if (currentPage == giftPage) {
            giftPage.setBagData(response);
        }
    }

    /**
     * 显示礼品盒
     */
    @Override
    public void showGiftBox(GiftBoxResponse response) {
        // Same current-page guard as showGiftBag, applied to the gift box data.
        if (currentPage == giftPage) {
            giftPage.setBoxData(response);
        }
    }

    @Override
    public void onGiftReceived(int position) {
        // position is passed to giftPage unchanged. A result that arrives after the user has left
        // the gift page is dropped.
        if (currentPage == giftPage) {
            giftPage.markBagReceived(position);
        }
    }

    @Override
    public void onGiftReceiveFailed(int position) {
        // On failure, the bag at position has its amount cleared instead of being marked as
        // received.
        if (currentPage == giftPage) {
            giftPage.clearBagAmount(position);
        }
    }

    /**
     * 显示实名规则dialog
     *
     * @param ruleStr 规则
     */
    @Override
    public void showRealNameRule(String ruleStr) {
        // A new dialog is created for each call.
        RealNameRuleDialog realNameRuleDialog = new RealNameRuleDialog(this,
                ruleStr);
        realNameRuleDialog.show();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
