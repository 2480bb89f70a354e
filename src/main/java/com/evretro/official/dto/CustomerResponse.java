/*
 * Response whose data object carries four contact strings (email, group, qq and tel) beside the
 * inherited code and message.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

public class CustomerResponse extends BaseResponse {


    public Data data;

    public class Data {


        @Keep
        public String email;

        @Keep
        public String group;

        @Keep
        public String qq;

        @Keep
        public String tel;
    }
}
