/*
 * Response whose data object reports birthday, age, age type, the isRealName string and whether
 * real-name checking is switched on.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

/**
 * 实名认证
 */
public class RealNameResponse extends BaseResponse {
    public Data data;

    public class Data {
        @Keep
        public String birthday;
        @Keep
        public int ageType;
        @Keep
        public int age;
        @Keep
        public String isRealName;
        @Keep
        public boolean openRealName;

    }
}
