/*
 * Response whose data object describes a logged-in account. It carries the user id, name, account
 * type and login token, with real-name and binding states as strings, plus age, age type and
 * birthday. Int values hold online time, the beat report gap and the login time limit. Three
 * booleans switch anti-addiction, real-name and beat reporting, and three longs hold server time
 * and a valid begin and end time.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

public class LoginResponse extends BaseResponse {
	public Data data;

	public class Data {
        @Keep
        public String isRealName;
        @Keep
        public String birthday;
        @Keep
        public int ageType;
        @Keep
        public int age;
        @Keep
        public String userId;
        @Keep
        public String userName;
        @Keep
        public String accountType;
        @Keep
        public String loginToken;
        @Keep
        public int onlineTime;
        @Keep
        public int beatReportGap;
        @Keep
        public int limitLoginTime;
        @Keep
        public boolean openAntiAddiction;
        @Keep
        public boolean openRealName;
        @Keep
        public boolean openBeatReport;
        @Keep
        public long serverTime;
        @Keep
        public long validBeginTime;
        @Keep
        public long validEndTime;
        @Keep
        public String isBinding;
	}


}
