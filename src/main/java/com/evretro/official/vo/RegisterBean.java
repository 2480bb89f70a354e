/*
 * Holds the user ID returned by either a one-key registration response or a normal registration
 * response.
 */
package com.evretro.official.vo;

import com.evretro.official.dto.OneKeyRegisterResponse;
import com.evretro.official.dto.RegisterResponse;

public class RegisterBean {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 转换一键注册
     *
     * @param response response
     * @return RegisterBean
     */
    public static RegisterBean parseOneKeyResponse(OneKeyRegisterResponse response) {
        // Both parsers copy only userId from the response's data and read no other field. A null
        // response or null data throws NullPointerException.
        RegisterBean registerBean = new RegisterBean();
        registerBean.userId = response.data.userId;
        return registerBean;
    }

    /**
     * 转换注册
     *
     * @param response response
     * @return RegisterBean
     */
    public static RegisterBean parseResponse(RegisterResponse response) {
        RegisterBean registerBean = new RegisterBean();
      registerBean.userId = response.data.userId;
        return registerBean;
    }
}
