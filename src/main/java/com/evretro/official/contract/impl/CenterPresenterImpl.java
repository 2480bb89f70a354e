/*
 * Carries out the personal-centre actions for a CenterView. Each method calls UserLogic with an
 * anonymous HttpCallback, and its onComplete casts the result to the matching response type. Every
 * method except loadCustomer first requires the logged-in user in SdkState.user. Success handlers
 * update that shared user and persist it through AccountLogic storage, show a string-resource
 * toast and notify the view. Errors are toasted for the account actions, while the gift-bag,
 * gift-box, customer and rule loads ignore them. Every onStart is empty.
 */
package com.evretro.official.contract.impl;

import android.content.Context;

import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.SdkState;
import com.evretro.official.contract.CenterContract;
import com.evretro.official.dto.ChangePasswordResponse;
import com.evretro.official.dto.CustomerResponse;
import com.evretro.official.dto.GiftBagResponse;
import com.evretro.official.dto.GiftBoxResponse;
import com.evretro.official.dto.GiftGetResponse;
import com.evretro.official.dto.RealNameResponse;
import com.evretro.official.dto.RealNameRuleResponse;
import com.evretro.official.dto.SecurityQuestionResponse;
import com.evretro.official.exception.SdkBaseException;
import com.evretro.official.logic.AccountLogic;
import com.evretro.official.logic.UserLogic;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.util.UiUtil;
import com.evretro.official.vo.CustomerBean;

/**
 * desc: 个人中心交互实现类
 */
public class CenterPresenterImpl implements CenterContract.CenterPresenter {

    private Context context;
    private CenterContract.CenterView view;

    /**
     * The context is kept both for resolving string resources and for showing toasts from inside
     * the callbacks, and the view receives every result.
     */
    public CenterPresenterImpl(Context context, CenterContract.CenterView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 修改密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // The guard runs before any request. With no logged-in user, only a toast is shown and the
        // view gets no callback.
        if (SdkState.user == null) {
            UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_api_xwUser_userBean_err"));
            return;
        }

        // Both passwords are sent without local checks. newPassword is captured by the callback so
        // the stored user can take it once the server accepts.
        UserLogic.getInstance().changePassword(context, oldPassword, newPassword, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                // The cast assumes UserLogic delivers a ChangePasswordResponse here. Any other
                // type would throw ClassCastException inside the callback.
                onChangePasswordResponse((ChangePasswordResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
                UiUtil.xwToast(context, e.getMessage());
            }

            public void onChangePasswordResponse(ChangePasswordResponse data) {
                // The in-memory user takes the new password only after success, and the user is
                // then written back to account storage so the saved copy matches.
                SdkState.user.setPassword(newPassword);
                AccountLogic.getInstance(context).getStorage().saveUser(SdkState.user);
                view.onAccountUpdated();
                UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_centerpresenter_doChangePassword_tip"));
            }
        });
    }

    /**
     * 绑定密保问题
     */
    @Override
    public void bindSecurityQuestion(String securityAnswer) {
        if (SdkState.user == null) {
            UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_api_xwUser_userBean_err"));
            return;
        }

        UserLogic.getInstance().bindSecurityQuestion(context, securityAnswer, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onSecurityQuestionResponse((SecurityQuestionResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
                // An error whose message equals the doBindQuestion_tip2 resource is handled like
                // success for the bind flag: the user is marked bound, saved and reported to the
                // view. The message is still toasted afterwards.
                if (e.getMessage().equals(UiUtil.getString(context, "xwsdk_code_centerpresenter_doBindQuestion_tip2"))) {
                    SdkState.user.setBind(true);
                    AccountLogic.getInstance(context).getStorage().saveUser(SdkState.user);
                    view.onAccountUpdated();
                }
                UiUtil.xwToast(context, e.getMessage());
            }

            // This is the normal success path, with the same bind, save and notify steps as that
            // special error, followed by the tip1 toast.
            public void onSecurityQuestionResponse(SecurityQuestionResponse data) {
                SdkState.user.setBind(true);
                AccountLogic.getInstance(context).getStorage().saveUser(SdkState.user);
                view.onAccountUpdated();
                UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_centerpresenter_doBindQuestion_tip1"));
            }
        });
    }

    /**
     * 验证真实姓名
     *
     * @param realname 真实姓名
     * @param idcard   身份证
     */
    @Override
    public void verifyRealName(String realname, String idcard, String phone) {
        if (SdkState.user == null) {
            UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_api_xwUser_userBean_err"));
            return;
        }

        UserLogic.getInstance().verifyRealName(context, realname, idcard, phone, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onRealNameResponse((RealNameResponse) data);
            }

            public void onRealNameResponse(RealNameResponse data) {
                // isRealName arrives as a string, and only "1" counts as verified. "0", null or
                // any other value stores false.
                SdkState.user.setRealName("1".equals(data.data.isRealName));
                view.onRealNameVerified();
                UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_centerpresenter_doRealName_tip1"));

                // Birthday, age and age type are copied into the user and saved together. By then
                // the view has already been told that verification completed.
                SdkState.user.setBirthday(data.data.birthday);
                SdkState.user.setAge(data.data.age);
                SdkState.user.setAgeType(data.data.ageType);
                AccountLogic.getInstance(context).getStorage().saveUser(SdkState.user);

                // The game gets the certification data through CallbackHandler even when
                // isRealName was not "1".
                CallbackHandler.onCertification(data.data.birthday, data.data.age, data.data.ageType);

                // An ageType of 0 additionally triggers onCallApiStop, which runs after
                // onCertification.
                if (data.data.ageType == 0) {
                    CallbackHandler.onCallApiStop();
                }
            }

            @Override
            public void onError(SdkBaseException e) {
                // A message matching the doRealName_tip2 resource marks the user verified and
                // saves it without birthday or age data. In that case the view gets
                // onAccountUpdated, not onRealNameVerified.
                if (e.getMessage().equals(UiUtil.getString(context, "xwsdk_code_centerpresenter_doRealName_tip2"))) {
                    SdkState.user.setRealName(true);
                    AccountLogic.getInstance(context).getStorage().saveUser(SdkState.user);
                    view.onAccountUpdated();
                }
                UiUtil.xwToast(context, e.getMessage());
            }
        });
    }

    /**
     * 获得客服信息
     */
    @Override
    public void loadCustomer() {
        // This is the only loader here that runs without a logged-in user.
        UserLogic.getInstance().getCustomerService(context, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onCustomerResponse((CustomerResponse) data);
            }

            // Failures are silent, with no toast and no view callback.
            @Override
            public void onError(SdkBaseException e) {
            }

            public void onCustomerResponse(CustomerResponse data) {
                // The parsed customer info goes into shared SdkState.customer. The view reads it
                // from there after onCustomerLoaded, because the callback carries no argument.
                SdkState.customer = CustomerBean.parse(data);
                view.onCustomerLoaded();
            }
        });
    }

    /**
     * 获取礼包
     */
    @Override
    public void loadGiftBag() {
        if (SdkState.user == null) {
            UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_api_xwUser_userBean_err"));
            return;
        }

        UserLogic.getInstance().getGiftBag(context, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onGiftBagResponse((GiftBagResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
            }

            public void onGiftBagResponse(GiftBagResponse data) {
                // The raw response object is handed straight to the view, and the same pattern is
                // used for the gift box below.
                view.showGiftBag(data);
            }
        });
    }

    /**
     * 获取礼物
     */
    @Override
    public void loadGiftBox() {
        if (SdkState.user == null) {
            UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_api_xwUser_userBean_err"));
            return;
        }

        UserLogic.getInstance().getGiftBox(context, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onGiftBoxResponse((GiftBoxResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
            }

            public void onGiftBoxResponse(GiftBoxResponse data) {
                view.showGiftBox(data);
            }
        });
    }

    /**
     * 领取礼物
     */
    @Override
    public void receiveGift(final int id) {
        if (SdkState.user == null) {
            UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_api_xwUser_userBean_err"));
            return;
        }

        // The gift id is sent as its decimal string, e.g. 42 becomes "42". The int itself is
        // captured for the view callbacks.
        UserLogic.getInstance().getGift(context, String.valueOf(id), new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onGiftGetResponse((GiftGetResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
                String message = e.getMessage();
                UiUtil.xwToast(context, message);
                // Every failure is toasted, but only a message equal to the doGetGiftReward_tip2
                // resource reports onGiftReceiveFailed(id). Other errors leave the view unchanged.
                if (message.equals(UiUtil.getString(context, "xwsdk_code_centerpresenter_doGetGiftReward_tip2"))) {
                    view.onGiftReceiveFailed(id);
                }
            }

            public void onGiftGetResponse(GiftGetResponse data) {
                UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_centerpresenter_doGetGiftReward_tip1"));
                // The toast is shown first, then the view is told which gift id to mark as
                // received.
                view.onGiftReceived(id);
            }
        });
    }

    @Override
    public void loadRealNameRule() {
        if (SdkState.user == null) {
            UiUtil.xwToast(context, UiUtil.getString(context, "xwsdk_code_api_xwUser_userBean_err"));
            return;
        }

        UserLogic.getInstance().getRealNameRule(context, new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object data) {
                onRealNameRuleResponse((RealNameRuleResponse) data);
            }

            @Override
            public void onError(SdkBaseException e) {
            }

            public void onRealNameRuleResponse(RealNameRuleResponse data) {
                // Only the content text of the rule response reaches the view.
                String content = data.data.content;
                view.showRealNameRule(content);
            }
        });
    }

}
