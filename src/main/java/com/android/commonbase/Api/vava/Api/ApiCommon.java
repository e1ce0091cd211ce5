package com.android.commonbase.Api.vava.Api;

import io.reactivex.Observable;

import com.android.commonbase.Api.vava.Body.BodyAuthorize;
import com.android.commonbase.Api.vava.Body.BodyLoginQQ;
import com.android.commonbase.Api.vava.Body.BodyLoginSina;
import com.android.commonbase.Api.vava.Body.BodyLoginWeixin;
import com.android.commonbase.Api.vava.Body.BodyModifyProfile;
import com.android.commonbase.Api.vava.Body.UpdateAppBodyData;
import com.android.commonbase.Api.vava.Response.AuthRespone;
import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.Api.vava.Response.LoginRespone;
import com.android.commonbase.Api.vava.Response.PadLoginState;
import com.android.commonbase.Api.vava.Response.Profile;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Api.vava.Response.UpdateAppRespone;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit service of the shared account endpoints (token, login, register, verification codes,
 * password, profile, terminal and app update). Every call is a POST that takes the common query
 * map of ParamsDefine; bodies without a class of their own are JSON objects given as a map, with
 * the keys named on each method.
 */
public interface ApiCommon {
    /** Guest (app) token. Body: anything the app sends; may be empty. */
    @POST("/mi/base/security/authorize/getaccesstoken?")
    Observable<AuthRespone> getAccessToken(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** New access token for the user. Body keys: refresh_token. */
    @POST("/mi/base/security/authorize/refreshtoken?")
    Observable<LoginRespone> refreshToken(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Phone and password login. Body keys: countryCode, account, password (MD5 hex). */
    @POST("/mi/user/login/password?")
    Observable<LoginRespone> login(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** E-mail and password login. Body keys: email, password (MD5 hex). */
    @POST("/mi/user/login/email?")
    Observable<LoginRespone> loginEmail(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Phone and verification-code login. Body keys: countryCode, phone, code. */
    @POST("/mi/user/login/code?")
    Observable<LoginRespone> loginCode(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /**
     * WeChat login. Its body class holds the WeChat user id and token, the device id and the push
     * alias. Retrofit resolves a path that starts with a slash against the host root, so any path
     * in the base URL is dropped for every call here.
     */
    @POST("/mi/user/login/weixin?")
    Observable<LoginRespone> loginWeixin(@QueryMap Map<String, String> commonParam, @Body BodyLoginWeixin body);

    /**
     * QQ login. Only this body carries the QQ app id as well; the WeChat and Weibo bodies do not.
     */
    @POST("/mi/user/login/qq?")
    Observable<LoginRespone> loginQQ(@QueryMap Map<String, String> commonParam, @Body BodyLoginQQ body);

    /**
     * Weibo login. The body has the same four fields as the WeChat one.
     */
    @POST("/mi/user/login/sina?")
    Observable<LoginRespone> loginSina(@QueryMap Map<String, String> commonParam, @Body BodyLoginSina body);

    /** Profile of the user whose token is in the query map (no body). */
    @POST("/mi/user/profile/get?")
    Observable<ResponseData<Profile>> getProfile(@QueryMap Map<String, String> commonParam);

    /**
     * Partial profile update built from BodyModifyProfile. The response is only the state
     * envelope, with no profile data, so getProfile is the way to read the stored values.
     */
    @POST("/mi/user/profile/modify?")
    Observable<BaseRespone> modifyProfile(@QueryMap Map<String, String> commonParam, @Body BodyModifyProfile body);

    /** Sends a code by SMS. Body keys: countryCode, phone, type (login/register/forget/update). */
    @POST("/mi/user/code/sendPhone?")
    Observable<CodeRespone> sendPhoneCode(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Sends a code by e-mail. Body keys: email, type (register/forget/update). */
    @POST("/mi/user/code/sendEmail?")
    Observable<CodeRespone> sendEmailCode(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Checks an SMS code. Body keys: countryCode, phone, code, type. */
    @POST("/mi/user/code/verifyPhone?")
    Observable<BaseRespone> verifyPhoneCode(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Checks an e-mail code. Body keys: email, code, type. */
    @POST("/mi/user/code/verifyEmail?")
    Observable<BaseRespone> verifyEmailCode(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Checks an invite code; data is the inviting user. Body keys: inviteCode. */
    @POST("/mi/user/invitecode/verify?")
    Observable<ResponseData<String>> inviteCodeVerify(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Phone registration. Body keys: countryCode, phone, code, password, nickname, refer. */
    @POST("/mi/user/register/phone?")
    Observable<BaseRespone> registerPhone(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** E-mail registration. Body keys: email, code, password, refer. */
    @POST("/mi/user/register/email?")
    Observable<BaseRespone> registerEmail(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Phone registration that logs the new user in. Body keys as registerPhone. */
    @POST("/mi/user/register/new?")
    Observable<LoginRespone> registerNew(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Password reset by SMS code. Body keys: countryCode, phone, code, password. */
    @POST("/mi/user/password/reset/phone?")
    Observable<BaseRespone> resetPasswordPhone(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Password reset by e-mail code. Body keys: email, code, password. */
    @POST("/mi/user/password/reset/email?")
    Observable<BaseRespone> resetPasswordEmail(@QueryMap Map<String, String> commonParam, @Body Map<String, String> body);

    /** Drops the token of the query map (no body). */
    @POST("/mi/user/logout?")
    Observable<BaseRespone> logout(@QueryMap Map<String, String> commonParam);

    /**
     * Authorises the QR-code login of the scanned code held in the body. Only the envelope comes
     * back.
     */
    @POST("/mi/user/qrcode/authorize?")
    Observable<BaseRespone> qrcodeAuthorize(@QueryMap Map<String, String> commonParam, @Body BodyAuthorize body);

    /** Succeeds while another terminal (pad) is logged in for this user (no body). */
    @POST("/mi/user/terminal/status?")
    Observable<ResponseData<PadLoginState>> terminalStatus(@QueryMap Map<String, String> commonParam);

    /** Logs the other terminal out (no body). */
    @POST("/mi/user/terminal/offline?")
    Observable<BaseRespone> terminalOffline(@QueryMap Map<String, String> commonParam);

    /**
     * App-update check. The body sends the installed version name, version code and release
     * channel. Any update details come back in UpdateAppRespone.
     */
    @POST("/mi/base/resources/version/upgradeapp?")
    Observable<UpdateAppRespone> getUpdateApp(@QueryMap Map<String, String> commonParam, @Body UpdateAppBodyData appData);
}
