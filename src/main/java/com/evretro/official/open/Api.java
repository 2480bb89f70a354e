/*
 * Entry point a game calls into: a lazily created singleton that reads channel settings from the
 * channel.properties asset. It then runs init, login, pay, data upload, real-name and lifecycle
 * calls, keeping shared results in the static SdkState and routing outcomes to the listeners held
 * by CallbackHandler. Init must come first: xwInit(Activity, ...) stores appInfo and the context,
 * and may stop for the phone-state permission, which onRequestPermissionsResult later resumes. The
 * private xwInit fetches an OAID from one of two sources and passes it to initSDK, which sends it
 * to InitLogic. Login events start a CertificationUtil play-time task, and logout and onDestroy
 * stop it.
 */
package com.evretro.official.open;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.gism.sdk.GismSDK;
import com.gism.sdk.callback.onOaidGetCallback;
import com.evretro.official.activity.CenterActivity;
import com.evretro.official.activity.PayActivity;
import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.dto.InitializeResponse;
import com.evretro.official.exception.SdkBaseException;
import com.evretro.official.logic.AccountLogic;
import com.evretro.official.logic.FloatViewManager;
import com.evretro.official.logic.InitLogic;
import com.evretro.official.util.AndroidUtil;
import com.evretro.official.util.CertificationUtil;
import com.evretro.official.util.EmptyUtil;
import com.evretro.official.util.LogUtils;
import com.evretro.official.util.OaidHelper;
import com.evretro.official.util.ReportHelper;
import com.evretro.official.util.ScreenShotUtil;
import com.evretro.official.util.UiUtil;
import com.evretro.official.vo.AppInfo;
import com.evretro.official.vo.PayBean;
import com.evretro.official.vo.UploadDataBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Api {
    private static final String TAG = Api.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Api instance;
    /**
     * The Activity passed to the first getInstance call; later calls with another Activity do not
     * change it.
     */
    private Context mContext;

    private boolean isLogout = false;
    /**
     * Play-time task for the current login; a new login stops the previous task before replacing
     * it.
     */
    private CertificationUtil mCertificationUtil;

    // 渠道
    private Properties paramProperties = new Properties();

    private Api(Activity context) {
        //初始化context对象
        mContext = context;
        try {
            // A missing asset only prints the IOException and leaves paramProperties empty, which
            // initSDK then reports as an init failure with code -1.
            InputStream in = context.getAssets().open("channel.properties");
            paramProperties.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // CallbackHandler.onCallApiStart and onCallApiStop drive this listener; it replaces any
        // OnApiListener set earlier.
        CallbackHandler.setOnApiListener(new CallbackHandler.OnApiListener() {
            @Override
            public void onLogin(boolean isAdult, int onlineNum, int limitLoginTime) {
                // A task starts only when isAdult is true and limitLoginTime is non-zero;
                // onlineNum is not used here.
                if (isAdult) {
                    if (limitLoginTime != 0) {
                        if (mCertificationUtil != null) {
                            mCertificationUtil.stopTask();
                        }
                        // CertificationUtil reads SdkState.user in its constructor, so a user must
                        // already be set when this callback fires.
                        mCertificationUtil = new CertificationUtil(mContext);
                        mCertificationUtil.startTask();
                    }
                }
            }

            @Override
            public void onLogout() {
                if (mCertificationUtil != null) {
                    mCertificationUtil.stopTask();
                }
            }
        });
    }

    /**
     * 初始化Api
     */
    public static synchronized Api getInstance(Activity context) {
        // synchronized keeps concurrent first calls from creating two instances; the Activity
        // given on any later call is ignored.
        if (instance == null) {
            instance = new Api(context);
        }

        return instance;
    }


    /**
     * 设置渠道号，子渠道号，推广码
     */
    private void setAppChannel(Activity context) {
        // Any key missing from channel.properties falls back to the default given here;
        // SdkState.appInfo must already be set, as xwInit does just before.
        SdkState.appInfo.setSdkVersion(Constant.SDK_VERSION);
        SdkState.appInfo.setChannel(paramProperties.getProperty("xw_channel", "evretro"));
        SdkState.appInfo.setSubChannel(paramProperties.getProperty("xw_subChannel", "evretro"));
        SdkState.appInfo.setCps(paramProperties.getProperty("xw_cps", "t##xingwan##xingwan"));
    }

    /**
     * 初始化
     *
     * @param context     context必须是Activity实例
     * @param appInfo     appInfo对象
     * @param onApiLister 初始化回调
     */
    public void xwInit(Activity context, AppInfo appInfo,
                       CallbackHandler.OnInitListener onApiLister) {
        LogUtils.i(TAG, "xwInit");
        // The caller's appInfo replaces any earlier one, and setAppChannel then overwrites its
        // version and channel fields.
        SdkState.appInfo = appInfo;
        SdkState.appContext = context;
        setAppChannel(context);
        CallbackHandler.setOnInitListener(onApiLister);
        Constant.Message.init(context);
        // When the check returns false, init halts here and resumes in onRequestPermissionsResult
        // under the READ_PHONE_STATE code.
        if (!AndroidUtil.checkPermission(Manifest.permission.READ_PHONE_STATE, Constant.PermissionCode.READ_PHONE_STATE)) {
            return;
        }

        xwInit();
    }

    private void xwInit() {
        // Both branches end in initSDK: REPORT_TYPE 5 takes the OAID from GismSDK, and any other
        // value takes it from OaidHelper.
        if (Constant.REPORT_TYPE == 5) {
            GismSDK.getOaid(new onOaidGetCallback() {
                @Override
                public void onOaidGet(String oaid) {
                    initSDK(oaid);
                }
            });
        } else {
            OaidHelper.getDeviceOaid(mContext, new OaidHelper.OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    initSDK(oaid);
                }
            });
        }
    }

    private void initSDK(String oaid) {
        // An empty property set fails init with code -1 and a toast, and the server is not called.
        if (paramProperties.size() == 0) {
            Toast.makeText(mContext, "缺少配置文件channel.properties", Toast.LENGTH_LONG).show();
            CallbackHandler.onInitFailure(-1, "缺少配置文件channel.properties");
            return;
        }

        // Uses SdkState.appContext, the Activity from the latest xwInit call. Success and errors
        // go to the init listener unchanged.
        InitLogic.getInstance().init(SdkState.appContext, oaid, new HttpCallback<InitializeResponse>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(InitializeResponse result) {
                CallbackHandler.onInitSuccess();
            }

            @Override
            public void onError(SdkBaseException e) {
                CallbackHandler.onInitFailure(e.getErrorCode(), e.getMessage());
            }
        });
    }

    /**
     * 注销
     */
    public void xwLogout(Activity context) {
        AccountLogic.getInstance(context).logout();
    }

    /**
     * 登录
     */
    public void xwLogin(final Activity context,
                        CallbackHandler.OnUserListener onUserLister) {
        // When init is rerun below, no login follows; the game must call xwLogin again after the
        // init listener reports success.
        CallbackHandler.setOnUserListener(onUserLister);
        // When init has not succeeded, initialization is rerun instead. This needs a prior
        // xwInit(Activity, ...) to have set appInfo; otherwise the call returns silently.
        if (SdkState.isInitSucceeded()) {
            AccountLogic.getInstance(context).login(context);
        } else {
            if (SdkState.appInfo == null) {
                return;
            }
            xwInit();
        }
    }

    /**
     * 支付
     */
    public void xwPay(Activity context, PayBean payBean,
                      CallbackHandler.OnPayListener onPayListener) {
        // Payment requires a logged-in user. payBean is kept globally in SdkState.payInfo, and the
        // pay listener is replaced only when the bean is non-empty.
        if (SdkState.userLoggedIn) {
            SdkState.payInfo = payBean;
            if (!EmptyUtil.isEmpty(SdkState.payInfo)) {
                CallbackHandler.setOnPayListener(onPayListener);
                PayActivity.start(context);
            } else {
                // The empty payBean still stays in SdkState.payInfo, while the old pay listener is
                // kept and no pay callback fires.
                UiUtil.xwToast(
                        context,
                        UiUtil.getString(context, "xwsdk_code_api_xwPay_params_err"));
            }
        } else {
            // Without a login nothing is stored and no pay callback fires.
            UiUtil.xwToast(context,
                    UiUtil.getString(context, "xwsdk_code_api_xwPay_tip"));
        }
    }

    /**
     * 上传用户数据
     */
    public void xwUploadData(final Activity context, final UploadDataBean uploadBean) {
        // This work runs on a new thread. Each call overwrites SdkState.netIp with the result of
        // getNetIp. With no user, only a toast is shown, from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SdkState.netIp = AndroidUtil.getNetIp();
                if (SdkState.user != null) {
                    AccountLogic accountLogic = AccountLogic
                            .getInstance(context);
                    accountLogic.uploadData(context, uploadBean);
                } else {
                    // Toasts must be shown on the UI thread, so the message is posted back through
                    // runOnUiThread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.xwToast(
                                    context,
                                    UiUtil.getString(context, "xwsdk_code_api_xwUser_userBean_err"));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 实名认证
     */
    public void openCertification(Activity activity) {
        // With no user this does nothing and shows no message.
        if (SdkState.user != null) {
            if (SdkState.user.getIsRealName()) {
                //已实名认证不允许
                UiUtil.xwToast(activity, "账号已通过实名认证");
            } else {

                CenterActivity.startWithPage(activity, Constant.ViewName.CENTER_REALNAME_CLOSE);
            }
        }
    }

    public void onResume(Context context) {
        // Call from the host Activity's onResume; it shows the floating view and reports the
        // resume.
        FloatViewManager.getInstance().showFloatView(context);
        ReportHelper.reportOnResume(Constant.UPLOAD_OPEN, Constant.UPLOAD_TYPE, context);
    }

    public void onPause(Context context) {
        FloatViewManager.getInstance().hideFloatView();
        ReportHelper.reportOnPause(Constant.UPLOAD_OPEN, Constant.UPLOAD_TYPE, context);
    }

    public void onDestroy(Context context) {
         // Only stops the ticks; the task object and its count are kept, and the next login builds
         // a new task.
         if(mCertificationUtil != null) {
             mCertificationUtil.stopTask();
         }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored, and so are all results below API 23. grantResults is
        // never read: each case reruns its check or its action instead.
        if (requestCode == Constant.PermissionCode.WRITE_EXTERNAL_STORAGE || requestCode == 999002 || requestCode == Constant.PermissionCode.READ_PHONE_STATE) {
            if (Build.VERSION.SDK_INT >= 23) {
                switch (requestCode) {
                    case Constant.PermissionCode.WRITE_EXTERNAL_STORAGE:
                        // Resumes init through the singleton, using the Activity saved in
                        // SdkState.appContext.
                        getInstance((Activity) SdkState.appContext).xwInit();
                        break;
                    case 999002:
                        // Reruns the screenshot of SdkState.screenshotArea on
                        // SdkState.currentActivity.
                        ScreenShotUtil.doScreenShot(SdkState.currentActivity, SdkState.screenshotArea);
                        break;
                    case Constant.PermissionCode.READ_PHONE_STATE:
                        // After 999003, a storage permission check follows under request code
                        // 999001; when storage is already granted, init resumes at once.
                        if (!AndroidUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Constant.PermissionCode.WRITE_EXTERNAL_STORAGE)) {
                            return;
                        }
                        getInstance((Activity) SdkState.appContext).xwInit();
                }
            }

        }
    }
}
