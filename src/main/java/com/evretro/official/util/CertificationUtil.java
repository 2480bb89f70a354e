/*
 * Tracks a logged-in user's play time in seconds and enforces the play rules for minors. A Handler
 * ticks once a second and advances num, which starts from today's earlier play (taken from the
 * server or from local preferences) and is saved every 60 seconds. Each tick checks the allowed
 * time window, the daily limit and a 60-minute reminder, then sends a heartbeat report. Each kind
 * of dialog is shown at most once until stopTask resets the flags. SdkState.user must be set
 * before construction, and the ticks run from startTask until stopTask.
 */
package com.evretro.official.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evretro.official.common.SdkState;
import com.evretro.official.dialog.QuitOrRealNameDialog;
import com.evretro.official.dialog.TimeExitDialog;
import com.evretro.official.dialog.TimeWarnDialog;
import com.evretro.official.dialog.WarnToRealNameDialog;
import com.evretro.official.logic.AccountLogic;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 实名认证
 */
public class CertificationUtil {
    private Context mContext;
    private static final String TAG = "CertificationUtil";
    /**
     * Bound to the Looper of the thread that builds this object, so the ticks and their dialogs
     * run on that thread.
     */
    private Handler mHandler = new Handler();
    private boolean firstOpenDialog = true;
    private boolean firstOpenTotalDialog = true;
    private int beatReportGap;
    private String spKey;
    private long validBeginTime;
    private long validEndTime;
    private int limitLoginTime;
    /**
     * Seconds played today; resumed in the constructor and advanced once per tick.
     */
    private int num;
    /**
     * After construction this holds the server time at num 0, so serverTime + num * 1000 estimates
     * the current server time.
     */
    private long serverTime;
    private PreferencesHelper mPreferencesHelper;
    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            limitTime();
            limitTotalTime();
            onlineWarn();
            // The checks see num before it is incremented: the tick at num 60 saves 60, and the
            // next tick works on 61.
            reportOnlineTime(num);
            mHandler.postDelayed(uploadTask, 1000);
            // num++ sits inside this log call, so deleting the line would stop the counter.
            Log.d(TAG, "run: " + num++);
        }
    };

    private String LIMIT_TIME_TIP;
    private String TOTAL_TIME_TIP;

    public CertificationUtil(Context context) {
        this.mContext = context;
        // SdkState.user is dereferenced without a check, so building this with no user throws
        // NullPointerException.
        this.beatReportGap = SdkState.user.getBeatReportGap();
        this.limitLoginTime = SdkState.user.getLimitLoginTime();
        this.validBeginTime = SdkState.user.getValidBeginTime();
        this.validEndTime = SdkState.user.getValidEndTime();
        this.spKey = SdkState.user.getUserId();
        this.serverTime = SdkState.user.getServerTime();
        mPreferencesHelper = new PreferencesHelper(mContext, "game_info");

        // The limit read from the user above is replaced here. From this point the daily limit, in
        // seconds, comes from AndroidUtil.getDailyPlayLimitSeconds().
        limitLoginTime = AndroidUtil.getDailyPlayLimitSeconds();

        LIMIT_TIME_TIP = "您的账号未成年，" + getHour(validEndTime) + "-" + getHour(validBeginTime) + "无法游戏。";
        // The limit is shown in hours as a double: 5400 seconds gives 1.5 and 7200 gives 2.0.
        TOTAL_TIME_TIP = "今日游戏时间为" + (double)limitLoginTime / 3600 + "小时，已达到游戏时间上限，请下线休息。";

        // Each user has two preference entries: the userId key holds today's seconds, and userId
        // plus _time holds the server time of the last login.
        long loginTime = mPreferencesHelper.getLong(spKey + "_time", 0);
        if (loginTime == 0) {
            //第一次登陆
            num = getBeatOnlineNum();
        } else {
            // Today's count resumes only when serverTime is no later than 23:59:59 of the saved
            // login day; otherwise the saved seconds are reset and counting starts at 0.
            if (isTodayLogin(loginTime)) {
                num = getBeatOnlineNum();
            } else {
                mPreferencesHelper.setInt(this.spKey, 0);
                num = 0;
            }
        }

        mPreferencesHelper.setLong(SdkState.user.getUserId() + "_time", serverTime);
        // num starts at today's earlier play, so serverTime is taken back to when num was 0.
        serverTime -= num * 1000L;

    }

    /**
     * 开始任务
     */
    public void startTask() {
        // Once today's count meets the limit, the limit dialog is shown and no ticks are
        // scheduled. A verified adult gets no dialog but also gets no ticks.
        if (loginLimit(num)) {
            return;
        }

        mHandler.postDelayed(uploadTask, 1000);
    }

    /**
     * 结束任务
     */
    public void stopTask() {
        // num is kept, so restarting this same object continues the count.
        mHandler.removeCallbacks(uploadTask);
        // 重新允许打开提示框
        firstOpenDialog = true;
        firstOpenTotalDialog = true;
        Log.d(TAG, "stopTask: stop");
    }

    /**
     * 时段限制
     */
    private void limitTime() {
        // Runs at num 0, 60, 120 and so on: it saves the count and, while the flag allows, tests
        // the time window.
        if (num % 60 == 0) {
            Log.d(TAG, "write_sp");
            mPreferencesHelper.setInt(this.spKey, num);
            // The first out-of-window check flips this flag to false, so the window dialog appears
            // only once until stopTask. For a verified adult the flag still flips, but no dialog
            // is shown.
            if (firstOpenDialog) {
                // serverTime (taken back to num 0) plus num in ms gives the current server time. For
                // example, num = 120 adds 120000 ms.
                if (!isInAllowedTime(serverTime + num * 1000, validBeginTime, validEndTime)) {
                    // 实名认证情况
                    if (SdkState.user.getIsRealName()) {
                        // 是否为未成年
                        if (SdkState.user.getAgeType() != 0) {
                            Log.d(TAG, "时段限制: 实名认证过未成年");
                            // 已下线
                            new TimeExitDialog(mContext, LIMIT_TIME_TIP).show();
                        }
                    } else {
                        // 未实名认证
                        new QuitOrRealNameDialog(mContext, LIMIT_TIME_TIP).show();
                    }
                    // 禁止打开提示框
                    firstOpenDialog = !firstOpenDialog;
                }
            }
        }
    }

    private void limitTotalTime() {
        // 时长限制
        if (num >= limitLoginTime) {
            // From the first tick where num reaches the limit, the dialog is shown once; later
            // ticks skip it while the flag is false.
            if (firstOpenTotalDialog) {
                // 实名认证情况
                if (SdkState.user.getIsRealName()) {
                    // 是否为未成年
                    if (SdkState.user.getAgeType() != 0) {
                        Log.d(TAG, "时长限制: 实名认证过未成年");
                        // 已下线
                        new TimeExitDialog(mContext, TOTAL_TIME_TIP).show();
                    }
                } else {
                    // 未实名认证
                    new QuitOrRealNameDialog(mContext, TOTAL_TIME_TIP).show();
                }
                firstOpenTotalDialog = false;
            }
        }

        // Fires once, exactly 300 seconds before the limit. For example, a limit of 5400 triggers
        // at num 5100.
        // A verified adult (for example one who verified during this session) gets no warning.
        if (num == limitLoginTime  - 300 && !(SdkState.user.getIsRealName() && SdkState.user.getAgeType() == 0)) {
            new TimeWarnDialog(mContext, "您的账号未成年，5分钟后将被强制下线。").show();
        }
    }

    /**
     * 在线提醒
     */
    private void onlineWarn() {
        // Fires only on the tick where num equals 3600, so a count resumed past 3600 never
        // triggers it.
        if (num == 3600) {
            if (SdkState.user.getIsRealName()) {
                if (SdkState.user.getAgeType() != 0) {
                    Log.d(TAG, "在线提醒: 实名认证过未成年");
                    new TimeWarnDialog(mContext, "您当前在线时间已满60分钟，请注意休息。").show();
                }
            } else {
                new WarnToRealNameDialog(mContext, "您当前在线时间已满60分钟，请注意休息。", false).show();
            }
        }
    }

    /**
     * 当日登陆时限
     *
     * @param num 在线时间
     * @return 是否达到当天的时限
     */
    private boolean loginLimit(int num) {
        // Uses the same source as the constructor's limitLoginTime, so the start check and the
        // tick check agree.
        if (num >= AndroidUtil.getDailyPlayLimitSeconds()) {
            if (SdkState.user.getIsRealName()) {
                // 是否为未成年
                if (SdkState.user.getAgeType() != 0) {
                    new TimeExitDialog(mContext, "你当日游戏时间已达上限，无法继续游戏。").show();
                }
            } else {
                new QuitOrRealNameDialog(mContext, "你当日游戏时间已达上限，无法继续游戏。").show();
            }
            return true;
        }
        return false;
    }

    /**
     * 上报游戏时长
     */
    private void reportOnlineTime(int num) {
        if (SdkState.user.isOpenBeatReport()) {
            // beatReportGap must be non-zero while beat reporting is on, or the modulo throws
            // ArithmeticException. num 0 always reports.
            if (num % beatReportGap == 0) {
                AccountLogic.getInstance(mContext).reportEvent(
                        mContext,
                        String.valueOf(num));
                Log.d(TAG, "beat_report");
            }
        }
    }

    /**
     * 获取游戏时长
     */
    private int getBeatOnlineNum() {
        // The initial 1 is always overwritten; in the local branch, 1 is used only when no count
        // has been saved.
        int num = 1;
        if (SdkState.user.isOpenBeatReport()) {
            // 开放服务时长
            num = SdkState.user.getOnlineTime();
        } else {
            // 未开放，从本地获取
            num = mPreferencesHelper.getInt(spKey, 1);
        }

        return num;
    }

    /**
     * 是否为当天登陆
     */
    private boolean isTodayLogin(Long loginTime) {

        // Both formatters use the device's default time zone, so the day boundary is local.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        String day1 = format1.format(loginTime);


        String dataEnd = day1 + " " + "23:59:59";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long time = format.parse(dataEnd).getTime();
            // Compares the unadjusted serverTime, since the constructor calls this before
            // subtracting num.
            if (serverTime <= time) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否晚于当天21:59:59
     */
    private boolean isOnLimitTime(Long current) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        String day1 = format1.format(current);
        // True only for times after 21:59:59 on the same local day as current.
        String dataEnd = day1 + " " + "21:59:59";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long time = format.parse(dataEnd).getTime();
            if (current > time) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;


    }

    private String getHour(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        // Formats in the device time zone, so the window tip shows local hours and minutes such as
        // 22:00.
        return format.format(time);
    }


    /**
     * 判断当前时间是否在允许游戏时间内
     *
     * @param date
     * @param dateBegin
     * @param dateEnd
     * @return 是否在允许时间段
     */
    private boolean isInAllowedTime(Long date, Long dateBegin, Long dateEnd) {

        // Both bounds are exclusive: a time equal to dateBegin or dateEnd counts as outside the
        // window.
        return date < dateEnd && date > dateBegin;
    }


}
