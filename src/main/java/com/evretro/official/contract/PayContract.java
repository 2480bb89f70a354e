package com.evretro.official.contract;

/**
 * desc: 支付契约类
 */
public interface PayContract {

    /**
     * 支付视图
     */
    interface PayView {

        /**
         * 显示支付view
         */
        void onPayUrlReady();

        /**
         * 支付完成
         */
        void onPayCompleted();
    }

    /**
     * 支付交互
     */
    interface PayPresenter {

        /**
         * 创建支付订单
         */
        void createPayOrder(String payType);

        /**
         * 查询支付结果
         */
        void checkPayResult();
    }
}
