package com.dalsaren.humanos.managers;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalsaren.humanos.constants.Constant;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One ApiService for the whole app, on Constant.BaseWebsiteUrl + "/api/". The same Gson reads the
 * responses and writes the JSON the app sends, so both use Constant.JsonDateTimeFormat.
 */
public class HttpManager {
    private static HttpManager instance;

    public static HttpManager getInstance() {
        if (instance == null) instance = new HttpManager();
        return instance;
    }

    private final Gson mGson;
    private ApiService mService;

    private HttpManager() {
        mGson = new GsonBuilder()
                .setDateFormat(Constant.JsonDateTimeFormat)
                .create();
        createService();
    }

    /**
     * The token is read here, once, so this must run again whenever it changes (after login,
     * logout and a 401). Without a token no Authorization header is sent.
     */
    public void createService() {
        final String token = PreferenceManager.getInstance().getToken();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (!Utils.isStringNullOrEmpty(token)) {
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + token)
                            .build();
                    return chain.proceed(request);
                }
            });
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.BaseWebsiteUrl + "/api/")
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .callbackExecutor(new Executor() {
                    // Callbacks touch views, so they run on the main thread, as Retrofit's Android default does.
                    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mMainHandler.post(command);
                    }
                })
                .build();
        mService = retrofit.create(ApiService.class);
    }

    public ApiService getService() {
        return mService;
    }

    public Gson getGson() {
        return mGson;
    }
}
