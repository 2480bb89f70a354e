/*
 * Holds the SDK's shared values: API paths, view and permission codes, payment and upload codes,
 * and security question texts. It also holds the error and tip strings that Message.init loads
 * from app resources. Most values are compile-time constants. FILEPATH is built once when the
 * class loads. UPLOAD_OPEN, UPLOAD_TYPE and REPORT_TYPE are mutable statics that other code may
 * change at run time. Api.getHosts reads SdkState.appKey and HostRegistry to pick the host list.
 */
package com.evretro.official.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.evretro.official.util.ResourcesUtil;

import java.util.List;

public class Constant {

    /**
     * Built once at class load from the external storage root's string form plus "/xinwan/";
     * changing storage later does not update it.
     */
    public static String FILEPATH = Environment.getExternalStorageDirectory() + "/xinwan/";
    public static boolean SDK_DEBUG = false;
    public static String SDK_VERSION = "2.1.6";
    /**
     * Mutable flags with their starting values; any code can reassign them, and every reader sees
     * the latest write.
     */
    public static boolean UPLOAD_OPEN = false;
    public static int UPLOAD_TYPE = 0;
    public static int REPORT_TYPE = 0;

    /**
     * Report kinds are sent as strings, not ints, so compare them with equals.
     */
    public static final class UploadType {
        //创建角色上报
        public static final String ROLE_CREATE = "1";
        //登录上报
        public static final String ROLE_LOGIN = "2";
        //角色升级上报
        public static final String UPDATE_LEVEL = "3";
    }

    public static final class Const {
        //支付状态
        public static final int PAY_STATUS_FAIL = 0;
        /**
         * Status codes 0 and 1 are adjacent, while 99 stands apart from them.
         */
        public static final int PAY_STATUS_SUCC = 1;
        public static final int PAY_STATUS_CLOSE = 99;
        //1微信 2支付宝
        public static final String PAY_TYPE_WX = "1";
        public static final String PAY_TYPE_ALI = "2";

    }

    public static final class PermissionCode {
        /**
         * Three distinct request codes, so each permission request can be matched to its own
         * result.
         */
        public static final int WRITE_EXTERNAL_STORAGE = 999001;
        public static final int CAMERA = 999002;
        public static final int READ_PHONE_STATE = 999003;

    }

    /**
     * The final modifier fixes only the array reference; the ten question strings can still be
     * overwritten by index.
     */
    public static final class DataBase {
        //密保问题
        public final static String[] question = new String[]{
                "您母亲的姓名",
                "您父亲的姓名",
                "您配偶的姓名",
                "您的出生地是",
                "您高中班主任的名字",
                "您初中班主任的名字",
                "您小学班主任的名字",
                "您父亲的生日",
                "您母亲的生日",
                "您配偶的生日",
        };
    }

    public static final class ViewName {

        /**
         * View ids run in sequence from 0x01 to 0x11, but one value is used twice.
         */
        public final static int LOGIN_VIEW_HOME = 0x00000001;
        public final static int LOGIN_VIEW_REGISTER = 0x00000002;
        public final static int LOGIN_VIEW_QUESTION = 0x00000003;
        public final static int LOGIN_VIEW_CHANGE_PASSWORD = 0x00000004;
        public final static int LOGIN_VIEW_TIP = 0x00000005;
        public final static int LOGIN_VIEW_SCREENSHOT = 0x00000006;

        public final static int CENTER_USER = 0x00000007;
        public final static int CENTER_GUEST = 0x00000008;
        public final static int CENTER_GIFT = 0x00000009;
        public final static int CENTER_BIND = 0x0000000A;
        public final static int CENTER_REALNAME = 0x0000000B;
        public final static int CENTER_CHANGE_PASSWORD = 0x0000000C;
        public final static int CENTER_BIND_TIP = 0x0000000D;

        public final static int PAY_INFO = 0x0000000E;
        public final static int PAY_WEB = 0x0000000F;
        public final static int DIALOG_TIME = 0x00000010;
        /**
         * Shares the value 0x10 with DIALOG_TIME, so code that compares view ids sees these two as
         * equal.
         */
        public final static int CENTER_REALNAME_CLOSE = 0x00000010;
        public final static int CENTER_DEBUG_VIEW = 0x00000011;

    }

    public static final class Persistence {

        public final static String IS_LOGOUT = "is_logout";
        /**
         * Same file name that DatabaseHelper passes to getDatabasePath.
         */
        public final static String DATA_BASE = "xinwan.db";

    }

    public static final class Message {
        //提示信息
        public static String HTTP_UNKNOW_ERROR = null;
        public static String HTTP_ERROR = null;
        public static String HTTP_CONNECT_ERROR = null;
        public static String HTTP_SERVER_ERROR = null;
        public static String HTTP_PARSE_ERROR = null;
        public static String HTTP_JSON_ERROR = null;

        public static String HTTP_TIPS_TITLE = null;
        public static String HTTP_TIPS_MESSAGE = null;
        public static String HTTP_TIPS_RETRY = null;
        public static String HTTP_TIPS_CANCEL = null;


        public static String INIT_NOT_INIT = null;
        public static String Http_STATUS_ERROR = null;

        private static ResourcesUtil resourcesUtil = null;
        private static Resources resources = null;

        /**
         * Looks up each string once and caches it in the static fields; calling init again just
         * reloads them from the given context.
         */
        public static void init(Context context) {

            // Both lookups must come first, because getLocalizedString dereferences resourcesUtil
            // and resources.
            resourcesUtil = ResourcesUtil.getInstance(context);
            resources = resourcesUtil.getResources();
            HTTP_UNKNOW_ERROR = getLocalizedString("xwsdk_http_unknow_error");
            HTTP_ERROR = getLocalizedString("xwsdk_http_error");
            HTTP_CONNECT_ERROR = getLocalizedString("xwsdk_http_connect_error");
            HTTP_SERVER_ERROR = getLocalizedString("xwsdk_http_server_error");
            HTTP_PARSE_ERROR = getLocalizedString("xwsdk_http_parse_error");
            HTTP_JSON_ERROR = getLocalizedString("xwsdk_http_json_error");
            HTTP_TIPS_TITLE = getLocalizedString("xwsdk_http_tips_title");
            HTTP_TIPS_MESSAGE = getLocalizedString("xwsdk_http_tips_message");
            HTTP_TIPS_RETRY = getLocalizedString("xwsdk_http_tips_retry");
            HTTP_TIPS_CANCEL = getLocalizedString("xwsdk_http_tips_cancel");
            INIT_NOT_INIT = getLocalizedString("xwsdk_init_not_init");
            Http_STATUS_ERROR = getLocalizedString("xwsdk_http_status_error");

        }

        /**
         * Turns a resource name into an id with ResourcesUtil, then reads the text through
         * Resources. If init has not run, resources is still null and this throws.
         */
        private static String getLocalizedString(String key) {
            return resources.getString(resourcesUtil.getString(key));
        }


    }

    /**
     * Relative endpoint paths only; none of them includes a scheme or host.
     */
    public static final class Api {
        //获取初始化信息
        public final static String INIT = "/v1/inits";
        //登录
        public final static String LOGIN = "/v1/users/login";
        //一键登录
        public final static String ONE_KEY = "/v1/users/one-key";
        //自动登录
        public final static String AUTO_LOGIN = "/v1/users/auto-login";
        //密保验证
        public final static String SECURITY_VALIDATE = "/v1/users/security-validate";
        //重置密码
        public final static String RESET_PASSWORD = "/v1/users/reset-password";
        //修改密码
        public final static String CHANGE_PASSWORD = "/v1/users/change-password";
        //实名认证
        public final static String REAL_NAME = "/v1/users/real-name";
        //设置密保问题
        public final static String SECURITY_QUESTION = "/v1/users/security-question";
        //上报用户信息
        public final static String REPORT = "/v1/users/report-user-info";
        //礼包
        public final static String GIFT_BAG = "/v1/gift-bag";
        //领取礼包
        public final static String GIFT_GET = "/v1/gift-bag/receive";
        //礼包盒子
        public final static String GIFT_BOX = "/v1/gift-bag/storage-box";
        //用户注册
        public final static String REGISTER = "/v1/users";
        //获取客服信息
        public final static String CUSTOMER_SERVICE = "/v1/customer-service";
        //获取充值配置信息
        public final static String LIMIT = "/v1/limit";
        //统一支付
        public final static String PAY = "/v1/pays/xing-wan";
        //获取上报配置信息
        public final static String CHECK_REPORT = "/report-log";
        //上报角色信息
        public final static String UPLOAD = "/v1/game-role/receive";

        /**
         * Uses the list registered under SdkState.appKey, falling back to the "cn" list. Only "cn"
         * is registered, so appKey "cn" and any other key, including null, all get the same
         * single-host list.
         */
        public static List<HostRegistry.Host> getHosts() {
            List<HostRegistry.Host> hosts = null;
            if (HostRegistry.hostsByRegion.containsKey(SdkState.appKey)) {
                hosts = HostRegistry.hostsByRegion.get(SdkState.appKey);
            } else {
                hosts = HostRegistry.getCnHosts();
            }
            return hosts;
        }

    }
}
