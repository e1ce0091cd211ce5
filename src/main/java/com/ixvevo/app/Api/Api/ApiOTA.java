/*
 * Declares an access-token request and an app upgrade query, each returning its own response type
 * rather than ResponseData.
 */
package com.ixvevo.app.Api.Api;

import io.reactivex.Observable;

import com.android.commonbase.Api.vava.Body.UpdateAppBodyData;
import com.android.commonbase.Api.vava.Response.AuthResponeOTA;
import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.ixvevo.app.Api.ABody.BodyOTA;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * These paths have no leading slash, so Retrofit resolves them against the base URL's path rather
 * than the host root.
 */
public interface ApiOTA {
    //获取授权
    @POST("mi/base/security/authorize/getaccesstoken?")
    Observable<AuthResponeOTA> getAuthToken(@QueryMap Map<String, String> commonParam, @Body BodyOTA body);

    //获取应用升级信息
    @POST("mi/base/resources/version/upgradeapp?")
    Observable<UpdateAppRespone> getUpdateApp(@QueryMap Map<String, String> commonParam, @Body UpdateAppBodyData appData);

}
