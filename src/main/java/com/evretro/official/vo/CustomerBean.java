/*
 * Holder of four support contacts that can be read but not changed from outside; with no setters,
 * its fields get values only through parse.
 */
package com.evretro.official.vo;

import com.evretro.official.dto.CustomerResponse;

/**
 * 客服联系方式：电话、邮箱、QQ、QQ群。
 */
public class CustomerBean {
    private String tel;
    private String email;
    private String qq;
    private String group;

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getGroup() {
        return group;
    }

    /**
     * response.data must be non-null; the four values are copied unchanged.
     */
    public static CustomerBean parse(CustomerResponse response) {
        // parse makes a new bean on every call; a bean made with the default constructor keeps all
        // four fields null.
        CustomerBean bean = new CustomerBean();
        bean.tel = response.data.tel;
        bean.email = response.data.email;
        bean.qq = response.data.qq;
        bean.group = response.data.group;
        return bean;
    }
}
