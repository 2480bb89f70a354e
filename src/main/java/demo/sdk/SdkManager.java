/*
 * Connects the game's JavaScript bridge to a third-party Api singleton for init, login, payment,
 * logout and certification. Each SDK listener forwards its result to a static handler. That
 * handler writes the outcome onto the shared MainActivity.sdkManager instance and then fires the
 * matching JSBridge callback. Because the fields are set before each callback, the bridge always
 * sees the new isInit, sid or token. start must run before any other call, since every Api call
 * and toast uses the stored activity.
 */
package demo.sdk;

import android.util.Log;

import com.evretro.official.open.Api;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.util.AndroidUtil;
import com.evretro.official.util.UiUtil;
import com.evretro.official.vo.AppInfo;
import com.evretro.official.vo.PayBean;

import demo.JSBridge;
import demo.MainActivity;

public class SdkManager {
    public static JSBridge jsBridge = new JSBridge();
    private MainActivity _activity;
    private int _gameId = 10145;

    public String sid = "";
    public String token = "";
    public String sdkKey = "1007";

    public boolean isExit = false;
    public boolean isInit = false;

    /**
     * Stores the activity that init, login, pay, logout and openCertification all pass to the Api,
     * so it must be called first.
     */
    public void start(MainActivity activity) {
        _activity = activity;
    }


    public void init() {
        Log.e("sdkmanager","init23344");
         AppInfo info = new AppInfo();
        info.setAppId("YOUR_APP_ID");
        info.setAppKey("YOUR_APP_KEY");
        info.setGameId("YOUR_GAME_ID");

        Api.getInstance(_activity).xwInit(_activity, info, new CallbackHandler.OnInitListener() {
            @Override
            public void onSuccess() {
                Log.e("xw sdk demo ", "OnInitSuccess");
                // The static handler sets isInit and fires InitBack before the activity's own
                // initSuccCallback runs. On failure only InitBack fires, with isInit left false.
                SdkManager.onInitSucc();
                _activity.initSuccCallback();
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("xw sdk demo ", "OnInitFail");
                SdkManager.onInitFailed("OnInitFail");

            }
        });


    }

    public void login() {
        Log.e("sdkmanager", "sdk login");
        Api.getInstance(_activity).xwLogin(_activity, new CallbackHandler.OnUserListener() {

            @Override
            public void onLoginSuccess(String account, String uid, String loginToken) {
                Log.d("xw sdk demo ", "OnLoginSuccess 角色信息：账号-" + account + "，uid-" + uid);
                // The SDK uid is saved as sid and loginToken as token. The account is logged but
                // never stored.
                SdkManager.onLoginSucc(uid, loginToken);
            }

            @Override
            public void onLogout() {
                Log.d("xw sdk demo ", "OnLogOut ");
                // A logout started by logout() is reported here, through the listener registered
                // at login, and reaches the bridge as logoutBack.
                onLogoutSucc();
                
            }


            @Override
            public void onCertification(String result, int code, int subCode) {

            }

            @Override
            public void onLoginFailure(int code, String msg) {
                Log.d("xw sdk demo ", "OnLoginFail " + msg);
                SdkManager.onLoginFailed();
            }

            @Override
            public void onRegister(String account) {
            }
        });
    }

    // res: "roleId,roleLevel,roleName,serverId,amount,goodsId,goodsName,extension"; amount is sent in cents
    public void pay(String res)  {
        Log.e("sdkmanager", "pay233:  " + res);
        // res must hold at least eight comma-separated fields. The limit -1 keeps trailing empty
        // strings, so an empty extension at the end is still the eighth field.
        String[] strs = res.split(",", -1);
        // For "1001,12,Hero,3,6,g1,Gem,x" the bean gets roleLevel 12, serverId "3服", amount 600
        // and extension "x". A non-numeric level or amount throws NumberFormatException before any
        // Api call is made.
        PayBean bean = new PayBean();
        bean.setRoleId(strs[0]);
        bean.setRoleLevel(Integer.parseInt(strs[1]));
        bean.setRoleName(strs[2]);
        bean.setServerId(strs[3]+"服");
        bean.setAmount(Integer.parseInt(strs[4])*100);
        bean.setGoodsId(strs[5]);
        bean.setGoodsName(strs[6]);
        // The order id comes from AndroidUtil.getCurrentTime, not from res.
        bean.setOrderId(AndroidUtil.getCurrentTime());
        bean.setExtension(strs[7]);
        Api.getInstance(_activity).xwPay(_activity, bean, new CallbackHandler.OnPayListener() {
            @Override
            public void onPaySuccess() {
                // Each payment outcome shows a toast and then calls a static handler. That handler
                // only notifies JSBridge and changes no state.
                UiUtil.xwToast(_activity.getApplicationContext(), "支付成功");
                Log.d("xw sdk demo ", "OnPaySuccess");
                SdkManager.onPaySucc();
            }

            @Override
            public void onPayFailure(int code, String msg) {
                UiUtil.xwToast(_activity.getApplicationContext(), "支付失败");
                Log.d("xw sdk demo ", "OnPayFail");
                SdkManager.onPayFailed();

            }

            @Override
            public void onPayCancle() {
                UiUtil.xwToast(_activity.getApplicationContext(), "支付取消");
                Log.d("xw sdk demo ", "OnPayCancel");
                SdkManager.onPayCancel();
            }
        });
    }


    private void sendUserInfo() {
        Log.e("sdkmanager", "sendUserInfo");
    }

    public void logout() {
        Log.e("sdkmanager", "logout");
        Api.getInstance(_activity).xwLogout(_activity);
    }


    public void exit() {
        Log.e("sdkmanager", "sdk exit");

    }

    public void onEnd() {
        Log.e("sdkmanager", "onEnd");
    }

    public static void onInitSucc() {
        Log.e("sdkmanager", "init success");
        // Writes go to MainActivity.sdkManager, not to this, so they reach the instance the rest
        // of the app shares.
        MainActivity.sdkManager.isInit = true;

        JSBridge.InitBack();
    }

    public static void onInitFailed(String reason) {
        Log.e("sdkmanager", "init failed:" + reason);
        MainActivity.sdkManager.isInit = false;
        // InitBack fires on both success and failure, so isInit is the only thing that tells the
        // two apart.
        JSBridge.InitBack();

    }

    public static void onLoginSucc(String sid, String token) {
            Log.e("sdkmanager", "login success:sid:" + sid);
            // Both sid and token are replaced on each successful login, overwriting any earlier
            // session.
            MainActivity.sdkManager.sid = sid;
            MainActivity.sdkManager.token = token;
            JSBridge.LoginBack();

    }

    public static void onLoginFailed() {
        Log.e("", "登陆失败");
        // LoginBack with an empty sid and token tells the game that the login failed.
        MainActivity.sdkManager.sid = "";
        MainActivity.sdkManager.token = "";
        JSBridge.LoginBack();
    }

    public static void onLogoutSucc() {
        Log.e("sdkmanager", "logout success");
        JSBridge.logoutBack();
    }

    private void onLogoutFailed() {
        Log.e("sdkmanager", "logout failed");
        JSBridge.logoutBack();
    }

    private void onExit(String reason) {
        Log.e("sdkmanager", "exit:" + reason);
        // ExitBack fires in both exit paths, so isExit, set just before it, tells the two apart.
        MainActivity.sdkManager.isExit = true;
        JSBridge.ExitBack();
    }

    private void onExitCanceled(String reason) {
        Log.e("sdkmanager", "exit cancel:" + reason);
        MainActivity.sdkManager.isExit = false;
        JSBridge.ExitBack();
    }

    public void openCertification() {
        Api.getInstance(_activity).openCertification(_activity);
    }

    /**
     * The three payment handlers pass no code or message to JSBridge, only which outcome occurred.
     */
    public static void onPaySucc() {
        JSBridge.PaySucc();
    }

    public static void onPayCancel() {
        JSBridge.PayCancel();
    }

    public static void onPayFailed() {
        JSBridge.PayFailed();
    }
}
