package com.evretro.official.contract;

import com.evretro.official.dto.GiftBagResponse;
import com.evretro.official.dto.GiftBoxResponse;

/**
 * desc: 个人中心契约类
 */
public interface CenterContract {

    /**
     * 个人中心视图
     */
    interface CenterView {

        /**
         * 显示礼包
         *
         * @param data Response
         */
        void showGiftBag(GiftBagResponse data);

        /**
         * 显示礼物
         *
         * @param data Response
         */
        void showGiftBox(GiftBoxResponse data);

        /**
         * 真实姓名验证完成
         */
        void onRealNameVerified();

        /**
         * 领取礼物交互完成
         *
         * @param giftId 礼物ID
         */
        void onGiftReceived(int giftId);

        /**
         * 更新账号
         */
        void onAccountUpdated();

        /**
         * 领取礼物交互失败
         *
         * @param id 礼物ID
         */
        void onGiftReceiveFailed(int id);

        /**
         * 客服交互完成
         */
        void onCustomerLoaded();

        /**
         * 显示实名规则
         */
        void showRealNameRule(String content);
    }

    /**
     * 个人中心交互
     */
    interface CenterPresenter {

        /**
         * 修改密码
         *
         * @param oldPassword 原密码
         * @param newPassword 新密码
         */
        void changePassword(String oldPassword, String newPassword);

        /**
         * 绑定密保问题
         */
        void bindSecurityQuestion(String answer);

        /**
         * 验证真实姓名
         */
        void verifyRealName(String realName, String idCard, String phone);

        /**
         * 获得客服信息
         */
        void loadCustomer();

        /**
         * 获取礼包
         */
        void loadGiftBag();

        /**
         * 获取礼物
         */
        void loadGiftBox();

        /**
         * 领取礼物
         *
         * @param id 礼物ID
         */
        void receiveGift(int id);

        /**
         * 实名认证规则
         */
        void loadRealNameRule();
    }
}
