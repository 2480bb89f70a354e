/*
 * Response whose data is a list of gift entries, each with an int id, title and content strings,
 * an int hasReceive and an int amount, alongside the inherited code and message.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

import java.util.ArrayList;

public class GiftBagResponse extends BaseResponse {

    public ArrayList<GiftInfo> data;

    public class GiftInfo {
        @Keep
        public int id;

        @Keep
        public String title;

        @Keep
        public String content;

        @Keep
        public int hasReceive;

        @Keep
        public int amount;
    }
}
