/*
 * Sends each request as a form-encoded POST over OkHttp, trying the configured hosts in turn until
 * one returns a successful HTTP status. One shared instance holds the host list from Constant.Api
 * and a base OkHttpClient, and postToHost derives a per-host client with that host's timeouts. The
 * static currentHostIndex remembers the last host that answered, so the next send starts there.
 * When every host fails, the last ApiException is thrown to the caller.
 */
package com.evretro.official.network;

import android.content.Context;
import android.util.Pair;

import com.evretro.official.common.Constant;
import com.evretro.official.common.HostRegistry;
import com.evretro.official.common.SdkState;
import com.evretro.official.dto.BaseRequest;
import com.evretro.official.exception.ApiException;
import com.evretro.official.exception.DetailedException;
import com.evretro.official.util.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiClient {

    /**
     * Every request body is sent with this form content type.
     */
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse
            ("application/x-www-form-urlencoded");

    private static final String TAG = ApiClient.class.getSimpleName();
    private static ApiClient instance;
    /**
     * Static and shared by all calls, and written only on success, so a host that fails stays
     * first in line until another host answers.
     */
    private static int currentHostIndex = 0;
    private List<HostRegistry.Host> hosts = Constant.Api.getHosts();
    private OkHttpClient client;

    //初始化
    private ApiClient(Context context) {


        client = new OkHttpClient();
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls create only
     * one. Later calls get the existing instance whatever context they pass.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public String send(BaseRequest request) throws ApiException, DetailedException {

        ApiException lastException = new ApiException(-99, Constant.Message.HTTP_UNKNOW_ERROR);
        // Rotation example: with 3 hosts and currentHostIndex 2, the hosts are tried in the order
        // 2, 0, 1. An empty host list skips the loop and throws the initial -99 exception.
        for (int i = 0; i < hosts.size(); i++) {

            try {
                int hostIndex = (currentHostIndex + i) % hosts.size();

                Pair<Boolean, String> pair = postToHost(request, hosts.get(hostIndex));
                if (pair.first) {// 访问成功
                    currentHostIndex = hostIndex;
                    return pair.second;
                }
            } catch (ApiException e) {
                // Only the last failure is kept. The one-second pause follows every failed host,
                // including the last, and blocks the calling thread, so with n failing hosts send
                // waits about n seconds on top of the timeouts.
                lastException = e;
                e.printStackTrace();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // throw out last exception
        throw lastException;
    }

    private Pair<Boolean, String> postToHost(BaseRequest request, HostRegistry.Host host) throws
            ApiException {
        String bodyContent = request.getHttpPostContent();
        LogUtils.d("test_log", host.address + request.getApiUrl());
        String gameId = SdkState.appInfo.getGameId();
        RequestBody body = RequestBody.create(FORM_MEDIA_TYPE, bodyContent);

        // The URL is the host address followed by the request's API path, such as "/v1/inits"; the
        // game id from SdkState.appInfo goes in a gameId header.
        Request httpRequest = new Request.Builder()
                .url(host.address + request.getApiUrl())
                .header("gameId", gameId)
                .post(body)
                .build();

        // Read and connect timeouts are both set per host from host.timeoutSeconds.
        OkHttpClient.Builder builder = client.newBuilder()
                .readTimeout(host.timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(host.timeoutSeconds, TimeUnit.SECONDS);

        OkHttpClient clientWithPath =
                host.path == null ||
                        host.path.equals("") ? builder.build() :
                        builder.addInterceptor(new Interceptor() {
                                                   @Override
                                                   public okhttp3.Response intercept(Chain chain)
                                                           throws IOException {
                                                       Request originalRequest = chain.request();

                                                       Request modifyRequest = originalRequest.newBuilder()
                                                               .build();

                                                       okhttp3.Response response = chain.proceed
                                                               (modifyRequest);

                                                       return response;
                                                   }
                                               }
                        ).build();

        // 请求未能发出为连接错误，读取响应失败为服务器错误
        boolean isConnectError = true;
        IOException cause;

        try {
            // The flag is cleared as soon as execute returns a response, so an IOException thrown
            // later, while reading the body, is reported as a server error rather than a
            // connection error.
            okhttp3.Response response = clientWithPath.newCall(httpRequest).execute();
            isConnectError = false;
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it.
                return new Pair<>(true, response.body().string());
            } else {
                // 访问出错
                response.close();
                // A non-2xx status becomes code -103, with the status code and reason phrase
                // appended to the message.
                throw new ApiException(-103,
                        Constant.Message.Http_STATUS_ERROR + response.code() + "Message:" + response
                                .message());
            }
        } catch (IOException e) {
            cause = e;
        }
        cause.printStackTrace();
        // Both cases use code -103 and carry the API path and the IOException as cause; only the
        // message tells them apart.
        if (isConnectError) {
            throw new ApiException(-103, Constant.Message.HTTP_CONNECT_ERROR,
                    request.getApiUrl(), cause);
        } else {
            throw new ApiException(-103, Constant.Message.HTTP_SERVER_ERROR,
                    request.getApiUrl(), cause);
        }
    }
}
