/*
 * Runs the SDK init request, one at a time. init() clears initAllowed, so calls made while a
 * request is in flight are dropped, and both the success and error paths set it back. Success sets
 * SdkState.initState to 2, which the other logic classes' checkInitialized require, stores the
 * parsed result, and then configures upload reporting. An error sets initState to 1.
 */
package com.evretro.official.logic;

import android.content.Context;

import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.dto.InitializeResponse;
import com.evretro.official.exception.SdkBaseException;
import com.evretro.official.network.ApiAsyncTask;
import com.evretro.official.network.RequestFactory;
import com.evretro.official.util.AndroidUtil;
import com.evretro.official.util.ReportHelper;
import com.evretro.official.vo.InitialResultBean;

public class InitLogic {

    private static InitLogic instance = null;
    /**
     * False only while an init request is outstanding.
     */
    private boolean initAllowed = true;

    @SuppressWarnings("WeakerAccess")
    public static synchronized InitLogic getInstance() {
        if (instance == null) {
            instance = new InitLogic();
        }

        return instance;
    }

    public void init(final Context context,String oaid, final HttpCallback<InitializeResponse> callback){
        // A dropped call gets no callback at all, not even onError.
        if (!initAllowed) {
            return;
        }

        initAllowed = false;
        ApiAsyncTask<InitializeResponse> task = new ApiAsyncTask<InitializeResponse>(new HttpCallback<InitializeResponse>() {

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onComplete(InitializeResponse response) {
                handleResponse(response);
            }

            public void handleResponse(InitializeResponse response){
                initAllowed = true;
                // State is set before the caller's onComplete so that requests issued from inside
                // it pass the init check.
                SdkState.initState = 2;
                SdkState.initResult = InitialResultBean.parse(response);

                if (callback != null) {
                    callback.onComplete(response);
                }
                // The debug flag and upload setup come after the caller's callback, so they are
                // not yet in place while that callback runs.
                Constant.SDK_DEBUG = SdkState.initResult.isDebug();
                setupUpload(SdkState.initResult, context);
            }

            @Override
            public void onError(SdkBaseException error) {
                initAllowed = true;
                // A failed retry moves initState to 1 even after an earlier success.
                SdkState.initState = 1;

                if (callback != null) {
                    callback.onError(error);
                }
            }

        }, InitializeResponse.class, context, false);
        task.setEnabled(false);

        task.execute(RequestFactory.createInitRequest(context,oaid));
    }


    /**
     * Only ttOpen 1 turns upload on. Type 1 also initialises ReportHelper and reports a resume
     * even when upload is off. When on, an entry report goes out with type "0" and an empty user
     * id and order id.
     */
    private void setupUpload(InitialResultBean initResult, Context context){
        Constant.UPLOAD_OPEN = initResult.getTtOpen() == 1 ? true : false;
        Constant.UPLOAD_TYPE = initResult.getTtType() ;

        if (Constant.UPLOAD_TYPE == 1) {
            ReportHelper.reportInit(Constant.UPLOAD_OPEN,Constant.UPLOAD_TYPE,initResult.getTtAppName(),initResult.getTtAppId(),context);
            ReportHelper.reportOnResume(Constant.UPLOAD_OPEN,Constant.UPLOAD_TYPE,context);
        }
        if(Constant.UPLOAD_OPEN) {
            AccountLogic.getInstance(context).reportData(context, String.valueOf(Constant.UPLOAD_TYPE),"0", AndroidUtil.getUniqueId(context),"","");
            ReportHelper.initRecord();
        }
    }
}
