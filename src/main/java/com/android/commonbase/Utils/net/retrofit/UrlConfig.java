package com.android.commonbase.Utils.net.retrofit;

import android.content.Context;

import com.android.commonbase.Api.vava.RequestImpl.ConstantService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds and caches the Retrofit services (OkHttp, Gson converter, RxJava 2 call adapter) on the
 * origin that ConstantService selects, and exposes the current origins.
 */
public class UrlConfig {
    private static final int CONNECT_TIMEOUT_SECONDS = 15;
    private static final int READ_TIMEOUT_SECONDS = 30;
    /** Uploads send whole pictures and videos, so they may write for longer. */
    private static final int UPLOAD_TIMEOUT_SECONDS = 120;

    private static Retrofit sApiRetrofit;
    private static Retrofit sUploadRetrofit;
    /**
     * Each interface class gets one service per Retrofit until refresh() clears the caches.
     */
    private static final Map<Class<?>, Object> sApis = new HashMap<>();
    private static final Map<Class<?>, Object> sUploadApis = new HashMap<>();

    /**
     * The API service of the given interface on the current server origin.
     */
    public static synchronized <S> S getApi(Context context, Class<S> service) {
        // This runs on every call, before the origin is read, so the first build already has a
        // context.
        ConstantService.setContext(context);
        // The Retrofit is built once; a later change of origin only takes effect after refresh().
        if (sApiRetrofit == null) {
            sApiRetrofit = buildRetrofit(getServerUrl(), READ_TIMEOUT_SECONDS);
        }
        return getService(sApiRetrofit, sApis, service);
    }

    /**
     * The upload service of the given interface (multipart calls, longer timeouts).
     */
    public static synchronized <S> S getFileUploadApi(Context context, Class<S> service) {
        ConstantService.setContext(context);
        if (sUploadRetrofit == null) {
            // This is a separate client whose read and write timeouts are 120 s instead of 30 s.
            sUploadRetrofit = buildRetrofit(getServerUrl(), UPLOAD_TIMEOUT_SECONDS);
        }
        return getService(sUploadRetrofit, sUploadApis, service);
    }

    /** Origin of the API calls. */
    public static String getServerUrl() {
        return ConstantService.getServerUrl();
    }

    /** Origin that relative picture and video paths are resolved against. */
    public static String getImageUrl() {
        // getImageUrl, getOtaUrl and getHost all return the same origin as getServerUrl.
        return ConstantService.getServerUrl();
    }

    /** Origin of the OTA (token and app-update) calls. */
    public static String getOtaUrl() {
        return ConstantService.getServerUrl();
    }

    /** The server a token was issued by: the API origin. */
    public static String getHost() {
        return ConstantService.getServerUrl();
    }

    /**
     * Drops the built services, so the next call uses the origin of the environment selected
     * since.
     */
    public static synchronized void refresh() {
        // This holds the same lock as the getters, so a build never mixes old and new state.
        // Services already handed out keep the old origin.
        sApiRetrofit = null;
        sUploadRetrofit = null;
        sApis.clear();
        sUploadApis.clear();
    }

    @SuppressWarnings("unchecked")
    private static <S> S getService(Retrofit retrofit, Map<Class<?>, Object> cache, Class<S> service) {
        Object api = cache.get(service);
        if (api == null) {
            api = retrofit.create(service);
            cache.put(service, api);
        }
        return (S) api;
    }

    private static Retrofit buildRetrofit(String baseUrl, int readTimeoutSeconds) {
        // The write timeout equals the read timeout; connecting is always limited to 15 s.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL that does not end in "/", so the origin must end with one.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
