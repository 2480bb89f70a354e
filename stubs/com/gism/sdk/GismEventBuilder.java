// Stand-in for the Gism attribution SDK (outside code, not rebuilt): event builders, they keep
// the values they are given.
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {

    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    //注册事件
    public static class RegisterEventBuilder {

        private final Event event = new Event("register");

        public RegisterEventBuilder registerType(String registerType) {
            event.params.put("registerType", registerType);
            return this;
        }

        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            event.params.put("isRegisterSuccess", success);
            return this;
        }

        public IGismEvent build() {
            return event;
        }
    }

    //支付事件
    public static class PayEventBuilder {

        private final Event event = new Event("pay");

        public PayEventBuilder contentName(String contentName) {
            event.params.put("contentName", contentName);
            return this;
        }

        public PayEventBuilder contentNum(int contentNum) {
            event.params.put("contentNum", contentNum);
            return this;
        }

        public PayEventBuilder payChannelName(String payChannelName) {
            event.params.put("payChannelName", payChannelName);
            return this;
        }

        public PayEventBuilder contentType(String contentType) {
            event.params.put("contentType", contentType);
            return this;
        }

        public PayEventBuilder isPaySuccess(boolean success) {
            event.params.put("isPaySuccess", success);
            return this;
        }

        public PayEventBuilder moneyType(String moneyType) {
            event.params.put("moneyType", moneyType);
            return this;
        }

        public PayEventBuilder payAmount(float payAmount) {
            event.params.put("payAmount", payAmount);
            return this;
        }

        public IGismEvent build() {
            return event;
        }
    }

    private static class Event implements IGismEvent {

        private final String name;
        private final Map<String, Object> params = new LinkedHashMap<String, Object>();

        Event(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }
}
