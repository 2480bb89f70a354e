/*
 * Turns a payment request into a pay URL for a PayView. createPayOrder needs the pending order in
 * SdkState.payInfo and a logged-in user. It writes the chosen pay type into that shared order and
 * asks PayLogic for a URL. A returned URL is stored in SdkState.payUrl before the view is told it
 * is ready, while a null URL leads to a dialog or a failure callback. checkPayResult only tells
 * the view the payment completed.
 */
package com.evretro.official.contract.impl;

import android.content.Context;

import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.SdkState;
import com.evretro.official.contract.PayContract;
import com.evretro.official.dialog.TimeWarnDialog;
import com.evretro.official.dialog.WarnToRealNameDialog;
import com.evretro.official.dto.PayResponse;
import com.evretro.official.exception.SdkBaseException;
import com.evretro.official.logic.PayLogic;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.util.EmptyUtil;
import com.evretro.official.util.UiUtil;
import com.evretro.official.vo.PayUrlBean;

/**
 * desc: 支付交互实现类
 */
public class PayPresenterImpl implements PayContract.PayPresenter {

    private Context context;
    private PayContract.PayView view;

    public PayPresenterImpl(Context context, PayContract.PayView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 创建支付订单
     */
    @Override
    public void createPayOrder(String payType) {
        // If either piece of shared state is missing, failure code 0 is reported to the game and
        // no request is made.
        if (EmptyUtil.isEmpty(SdkState.payInfo) || EmptyUtil.isEmpty(SdkState.user)) {
            CallbackHandler.onPayFailure(0, UiUtil.getString(context, "xwsdk_code_payweb_tip3"));
            return;
        }
        // 封装支付类型到支付信息内
        SdkState.payInfo.setPayType(payType);
        // 开始异步请求支付网址
        PayLogic.getInstance().pay(context, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onPayResponse((PayResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
                UiUtil.xwToast(context, e.getMessage());
                CallbackHandler.onPayFailure(e.getErrorCode(), e.getMessage());
            }

            public void onPayResponse(PayResponse data) {
                PayUrlBean url = PayUrlBean.parseResponse(data);

                if (url.getPayUrl() == null) {
                    // With anti-addiction on, the message goes to showRechargeLimitTip instead of
                    // the toast and onPayFailure, so the game gets no failure callback on that
                    // path.
                    if (SdkState.user.isOpenAntiAddiction()) {
                        String message = url.getMessage();
                        showRechargeLimitTip(message);
                    } else {
                        UiUtil.xwToast(context, url.getMessage());
                        CallbackHandler.onPayFailure(0, url.getMessage());
                    }
                } else {
                    SdkState.payUrl = url;
                    view.onPayUrlReady();
                }
            }
        });
    }


    /**
     * 显示充值限制提示
     *
     * @param message 提示语
     */
    private void showRechargeLimitTip(String message) {
        // A verified user with ageType 0 sees no dialog. A verified user of any other age type
        // sees the server message, and an unverified user gets the fixed underage notice.
        if (SdkState.user.getIsRealName()) {
            if (SdkState.user.getAgeType() != 0) {
                // 弹出充值限制提示框
                TimeWarnDialog dialog = new TimeWarnDialog(context, message);
                dialog.show();
            }
        } else {
            // 未实名时弹出提示框
            WarnToRealNameDialog dialog = new WarnToRealNameDialog(context, "您的账号未成年，无法充值。", true);
            dialog.show();
        }
    }

    /**
     * 查询支付结果
     */
    @Override
    public void checkPayResult() {
        view.onPayCompleted();
    }

}
