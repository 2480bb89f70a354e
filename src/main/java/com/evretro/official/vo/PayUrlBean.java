/*
 * Carries the payment, callback and referer URLs plus a message taken from a payment response, and
 * is built by parseResponse.
 */
package com.evretro.official.vo;

import com.evretro.official.common.HostRegistry;
import com.evretro.official.dto.PayResponse;

public class PayUrlBean {
    private String payUrl;
    private String callUrl;
    private String message;
    private String refererUrl;
    public String getRefererUrl() {
        return refererUrl;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }


    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static PayUrlBean parseResponse(PayResponse resp) {
        PayUrlBean bean = new PayUrlBean();
        bean.payUrl = resp.data.pay;
        // The callback path from the response is appended to HostRegistry's base URL by plain
        // string concatenation, with no separator inserted.
        bean.callUrl = HostRegistry.getBaseUrl()+ resp.data.call;
        bean.refererUrl = resp.data.refererUrl;
        // A missing message becomes an empty string so callers can use it without a null check,
        // while the URL fields are copied unchanged.
        bean.message = resp.data.message ==null ?"":resp.data.message;
        return bean;
    }
}
