/*
 * Runs one BaseRequest away from the caller and hands the parsed response, or an SdkBaseException,
 * to an HttpCallback. onPreExecute registers the task in a static set and calls onStart. The
 * background step goes through runRequest, which gets the raw text from fetchResponse and
 * ApiClient, checks the shared code/message envelope, then parses the text into the caller's
 * response type. runRequest records any failure in the error and networkFailed fields, and
 * deliverResult reads them afterwards to choose between onComplete, onError and a retry dialog.
 */
package com.evretro.official.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.BaseAsyncTask;
import com.evretro.official.common.Constant;
import com.evretro.official.dto.BaseRequest;
import com.evretro.official.dto.BaseResponse;
import com.evretro.official.exception.ApiException;
import com.evretro.official.exception.DetailedException;
import com.evretro.official.exception.SdkBaseException;
import com.evretro.official.util.GsonUtil;
import com.evretro.official.util.LogUtils;
import com.evretro.official.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 执行请求，返回结果
 */
public class ApiAsyncTask<Result extends BaseResponse> extends BaseAsyncTask<BaseRequest, Object,
        Result> {
    private static final String TAG2 = "b";

    /**
     * Only the four-argument constructor sets this; when true and ApiClient fails, deliverResult
     * asks the user whether to resend instead of reporting the error at once.
     */
    private boolean retryOnFailure = false;//返回失败是否允许重试,默认不允许

    /**
     * Set by runRequest. It is true only when ApiClient threw an ApiException after every host
     * failed, and false after envelope errors, trim errors and any other exception, so only the
     * first case can open the retry dialog.
     */
    private boolean networkFailed = false;

    /**
     * Kept so the retry dialog can resend the same request object in a fresh task.
     */
    private BaseRequest request;

    /**
     * Reported to onError when no more specific failure was recorded; every failure path in
     * runRequest overwrites it.
     */
    private SdkBaseException error = new SdkBaseException(-99, Constant.Message.HTTP_UNKNOW_ERROR);

    private HttpCallback<Result> callback;
    /**
     * runRequest parses the full response JSON into this class once the envelope check passes,
     * then casts the result to Result, so it must be a BaseResponse subtype.
     */
    private Class<?> responseType;
    /**
     * Passed to ApiClient.getInstance and used as the owner of the retry dialog.
     */
    private Context retryContext;
    // all running tasks
    private static Set<ApiAsyncTask<?>> RUNNING_TASKS = new HashSet<ApiAsyncTask<?>>();

    /**
     * retryContext stays null and retry stays off, so the dialog branch in deliverResult, which
     * needs retryContext, is never reached. fetchResponse passes the null context on to
     * ApiClient.getInstance.
     */
    public ApiAsyncTask(final HttpCallback<Result> callback, Class responseType, Context  context) {
        super(context);
        this.responseType = responseType;

        this.callback = callback;
    }

    public ApiAsyncTask(final HttpCallback<Result> callback, Class responseType, Context context,
                         boolean retryOnFailure) {
        super(context);
        // Unlike the three-argument constructor, this one stores the context, so both the retry
        // dialog and ApiClient receive it.
        this.retryContext = context;
        this.responseType = responseType;

        this.callback = callback;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Keep track of all the running tasks
        RUNNING_TASKS.add(this);
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Result doInBackground(BaseRequest... params) {
        return runRequest(params);
    }

    @Override
    protected void onPostExecute(Result response) {
        deliverResult(response);
    }

    /**
     * Picks one outcome. A non-null result goes to onComplete; a null result with retry enabled
     * and networkFailed set shows a dialog; any other case sends the stored error to onError. A
     * non-null result with no callback notifies nobody.
     */
    protected void deliverResult(Result result) {

        super.onPostExecute(result);

        RUNNING_TASKS.remove(this);

        // Return the result of the request asynchronously
        if (result != null && callback != null) {
            callback.onComplete(result);
        } else if (result == null && retryOnFailure && networkFailed) {
            // 弹出对话框提示重新请求
            new AlertDialog.Builder(retryContext)
                    .setTitle(Constant.Message.HTTP_TIPS_TITLE)
                    .setMessage(Constant.Message.HTTP_TIPS_MESSAGE)
                    .setPositiveButton(Constant.Message.HTTP_TIPS_RETRY,
                            new AlertDialog.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Each retry is a brand-new task with the same request,
                                    // callback and settings, so it can fail again and show the
                                    // dialog again, with no limit on attempts.
                                    new ApiAsyncTask<Result>(callback, responseType,
                              retryContext, retryOnFailure)
                                            .execute(request);
                                }
                            }
                    )
                    .setNegativeButton(Constant.Message.HTTP_TIPS_CANCEL,
                            new AlertDialog.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (callback != null) {
                                        // Cancelling the dialog reports the same stored error that
                                        // the non-retry path would have reported.
                                        callback.onError(error);
                                    }
                                }
                            }).show();
        } else {
            if (callback != null) {
                callback.onError(error);
            }
        }
    }

    /**
     * 运行Request
     *
     * @param params 需要请求的接口参数
     */
    @SuppressWarnings({"unchecked"})
    protected Result runRequest(BaseRequest... params) {
        BaseResponse result = null;

        // Only params[0] is used, so execute must be given at least one request.
        super.doInBackground(params);
        request = params[0];
        try {
            String response = fetchResponse(request);
            LogUtils.d("test_log", "response" + response);
            // The first pass reads only the shared envelope fields, to decide success before the
            // text is parsed into responseType.
            result = GsonUtil.getInstance().parse(BaseResponse.class, response);
            // Success needs both code 200 and a non-blank message. Code 500 with message "busy"
            // becomes SdkBaseException(500, "busy"), while code 200 with a blank message becomes
            // -99 with HTTP_JSON_ERROR.
            if (!(result.code == 200 && !StringUtils.isBlank(result.message))) {
                if (!StringUtils.isBlank(result.message)) {
                    error = new SdkBaseException(result.code, result.message);
                } else {
                    error = new SdkBaseException(-99, Constant.Message.HTTP_JSON_ERROR);
                }
                networkFailed = false;
                return null;
            }

            result = (BaseResponse) GsonUtil.getInstance().parse(responseType, response);
            networkFailed = false;
            // If the task was cancelled while parsing, null is returned instead of the parsed
            // object.
            return !isCancelled() ? (Result) result : null;

        } catch (ApiException e) {
            e.printStackTrace();

            //赋值异常对象到当前类中
            error = e;
            networkFailed = true;

        } catch (DetailedException e) {
            //赋值异常对象到当前类中
            error = e;

            networkFailed = false;

        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception is wrapped as a -99 ApiException carrying the API path, but
            // networkFailed stays false, so no retry is offered.
            error = new ApiException(-99, Constant.Message.HTTP_UNKNOW_ERROR,
                    request.getApiUrl(), e);

            networkFailed = false;

        }
        return null;
    }

    protected String fetchResponse(BaseRequest request) throws ApiException,
            DetailedException {
        String response = ApiClient.getInstance(retryContext).send(request);
        try {
            // Drops anything after the last closing brace, so {"code":200} followed by a newline
            // becomes {"code":200}. With no brace, lastIndexOf gives -1 and the result is the
            // empty string.
            response = response.substring(0, response.lastIndexOf("}") + 1);
        } catch (Exception e) {
            throw new DetailedException(-101, Constant.Message.HTTP_PARSE_ERROR,
                    request.getApiUrl(), e);
        }
        LogUtils.i("OkHttpAsyncTask-response", response);
        return response;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        RUNNING_TASKS.remove(this);
    }

}
