package com.ixvevo.app.Utils.Service;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.commonbase.Api.vava.Api.ApiCommon;
import com.android.commonbase.Api.vava.RequestImpl.ParamsDefine;
import com.android.commonbase.Api.vava.Response.AuthRespone;
import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.Api.vava.Response.LoginRespone;
import com.android.commonbase.Api.vava.Response.PadLoginState;
import com.android.commonbase.Api.vava.Response.Profile;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.net.retrofit.ResultMapper;
import com.android.commonbase.Utils.net.retrofit.UrlConfig;
import com.android.commonbase.Utils.net.subscriber.ApiException;
import com.ixvevo.app.Bean.AccessToken;
import com.ixvevo.app.Bean.AuthInfo;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Token source of every app request and factory of the account calls (login, registration,
 * verification codes, password, logout, terminal), made through commonbase's ApiCommon.
 * <p>
 * Tokens: the logged-in user's token is kept in the stored User, the app (guest) token in the
 * stored AuthInfo (row 1) together with the host that issued it. A token counts as expired when
 * its start time plus its lifetime has passed. The boolean of getAccessToken/getLoginAuth says
 * whether an expired token is renewed before it is handed out (true, the default) or handed out
 * as stored (false); a missing app token is always fetched.
 * <p>
 * Unless a method says otherwise, the returned Observable maps failures to ApiException
 * (ResultMapper), runs on the io scheduler and delivers on the main thread.
 */
public class CommonRequestFactory {
    /** Code sent to the subscriber when a call needs a logged-in user and none is stored. */
    private static final String CODE_NOT_LOGGED_IN = "101001";

    /** Verification-code purposes of the code calls. */
    private static final String CODE_TYPE_LOGIN = "login";
    private static final String CODE_TYPE_REGISTER = "register";
    private static final String CODE_TYPE_FORGET = "forget";
    private static final String CODE_TYPE_UPDATE = "update";

    private static ApiCommon api(Context context) {
        // A null context falls back to the application, which is why calls without a screen pass
        // null.
        return UrlConfig.getApi(context != null ? context : AppApplication.getInstance(), ApiCommon.class);
    }

    /** Adds the common mapping and schedulers. */
    private static <T extends BaseRespone> Observable<T> request(Observable<T> observable) {
        // subscribeOn covers the whole chain above it, so the database reads inside the defer
        // blocks also run on io. Calls returned without request() read the database on the
        // subscribing thread.
        return observable
                .map(new ResultMapper<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes key, value pairs: body("a", "1", "b", null) gives {a=1}. A null value leaves its key
     * out instead of sending "null", a trailing key without a value is ignored, and a repeated key
     * keeps the later value.
     */
    private static Map<String, String> body(String... keysAndValues) {
        Map<String, String> body = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                body.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return body;
    }

    // ---------------------------------------------------------------------------------------------
    // Tokens
    // ---------------------------------------------------------------------------------------------

    public static Observable<AccessToken> getAccessToken() {
        return getAccessToken(true);
    }

    /**
     * The token of the next request: the logged-in user's (isLogin true) or else the stored app
     * token, which is fetched from the get-access-token call and stored when there is none, when
     * it was issued by another host, or (with checkExpired) when it has expired.
     */
    public static Observable<AccessToken> getAccessToken(final boolean checkExpired) {
        // The stored tokens are read at subscription, not when the Observable is built, so every
        // subscription and every retry sees the current user and app token.
        return Observable.defer(new Callable<ObservableSource<AccessToken>>() {
            @Override
            public ObservableSource<AccessToken> call() {
                User user = GreenDaoHelp.getUserInfo();
                // A stored user token always wins. If renewing it fails, the whole call fails; the
                // app token is not used instead.
                if (user != null && !TextUtils.isEmpty(user.getAccessToken())) {
                    return userSession(user, checkExpired).map(new Function<User, AccessToken>() {
                        @Override
                        public AccessToken apply(User u) {
                            return new AccessToken(u.getAccessToken(), true);
                        }
                    });
                }
                AuthInfo auth = GreenDaoHelp.getAuthInfo();
                // With checkExpired false, an expired app token is still handed out, provided it
                // came from the current host.
                if (auth != null && !TextUtils.isEmpty(auth.getAuthAccessToken())
                        && TextUtils.equals(auth.getHost(), UrlConfig.getHost())
                        && !(checkExpired && isExpired(auth.getAuthStartTime(), auth.getAuthExpiresIn()))) {
                    return Observable.just(new AccessToken(auth.getAuthAccessToken(), false));
                }
                // The fetched token is stored, so later calls reuse it. Two subscriptions made
                // before the first fetch has been stored each fetch their own token.
                return fetchAppToken().map(new Function<String, AccessToken>() {
                    @Override
                    public AccessToken apply(String token) {
                        return new AccessToken(token, false);
                    }
                });
            }
        });
    }

    public static Observable<LoginRespone> getLoginAuth() {
        return getLoginAuth(true);
    }

    /**
     * The logged-in user's session as a LoginRespone built from the stored user (data.userid,
     * access_token, refresh_token, expires_in, avatar, nickname, username). With checkExpired an
     * expired access token is first renewed with the refresh token. Fails with ApiException
     * CODE_NOT_LOGGED_IN when no user is stored.
     */
    public static Observable<LoginRespone> getLoginAuth(final boolean checkExpired) {
        return Observable.defer(new Callable<ObservableSource<LoginRespone>>() {
            @Override
            public ObservableSource<LoginRespone> call() {
                User user = GreenDaoHelp.getUserInfo();
                // Same test as getAccessToken, so both agree on whether a user is logged in.
                if (user == null || TextUtils.isEmpty(user.getAccessToken())) {
                    return Observable.error(new ApiException(CODE_NOT_LOGGED_IN, ""));
                }
                return userSession(user, checkExpired).map(new Function<User, LoginRespone>() {
                    @Override
                    public LoginRespone apply(User u) {
                        return toLoginRespone(u);
                    }
                });
            }
        });
    }

    /** expiresIn is in seconds, startTime in epoch milliseconds. */
    private static boolean isExpired(long startTime, long expiresIn) {
        // Example: startTime 1,000,000 ms and expiresIn 6,600 s expire at 7,600,000 ms; reaching
        // that instant already counts as expired. A lifetime of zero or less is expired from the
        // start.
        return startTime + expiresIn * 1000L <= System.currentTimeMillis();
    }

    /** The stored user, after renewing its token when asked and expired. */
    private static Observable<User> userSession(final User user, boolean checkExpired) {
        // With checkExpired false the stored user is returned even when expired, and nothing is
        // renewed or saved.
        if (!checkExpired || !isExpired(user.getStartTime(), user.getExpiresIn())) {
            return Observable.just(user);
        }
        return refreshToken(user);
    }

    /**
     * Renews the user's access token with the refresh token and stores the new session.
     */
    private static Observable<User> refreshToken(final User user) {
        // Sent with the auth parameters rather than the user's token, since that token is the one
        // that has expired.
        return api(null)
                .refreshToken(ParamsDefine.getRequestParamsAuth(), body("refresh_token", user.getRefresh_token()))
                .map(new ResultMapper<LoginRespone>())
                .map(new Function<LoginRespone, User>() {
                    @Override
                    public User apply(LoginRespone response) {
                        LoginRespone.LoginData data = response.getData();
                        user.setAccessToken(data.access_token);
                        // A response without a refresh token keeps the old one.
                        if (!TextUtils.isEmpty(data.refresh_token)) {
                            user.setRefresh_token(data.refresh_token);
                        }
                        // Stored 10 minutes short, as at login (AnjouRequestFactory.handLoginInfo).
                        user.setExpiresIn(Long.parseLong(data.expires_in) - (10 * 60));
                        // Example: expires_in "7200" stores 6,600 s, so the token counts as
                        // expired 110 minutes after this moment. An expires_in under 600 stores a
                        // negative lifetime and the token is expired at once. A non-numeric value
                        // fails the Observable.
                        user.setStartTime(System.currentTimeMillis());
                        // Saved before emitting, so the waiting request and every later token
                        // lookup use the renewed session.
                        GreenDaoHelp.saveUserInfo(user);
                        return user;
                    }
                });
    }

    /** Fetches a new app token, stores it (GreenDaoHelp.saveAuthInfo) and returns it. */
    private static Observable<String> fetchAppToken() {
        return api(null)
                .getAccessToken(ParamsDefine.getRequestParamsAuth(), body())
                .map(new ResultMapper<AuthRespone>())
                .map(new Function<AuthRespone, String>() {
                    @Override
                    public String apply(AuthRespone response) {
                        GreenDaoHelp.saveAuthInfo(response);
                        return response.getData().getAccess_token();
                    }
                });
    }

    private static LoginRespone toLoginRespone(User user) {
        LoginRespone response = new LoginRespone();
        // Marked as a success so it reads like a server login response.
        response.stateCode = BaseRespone.SUCCESS_CODE;
        LoginRespone.LoginData data = new LoginRespone.LoginData();
        data.userid = user.getUserId();
        data.access_token = user.getAccessToken();
        data.refresh_token = user.getRefresh_token();
        // The stored lifetime, i.e. the server's value less 10 minutes.
        data.expires_in = String.valueOf(user.getExpiresIn());
        data.avatar = user.getAvatar();
        data.nickname = user.getNickName();
        data.username = user.getUserMail();
        response.data = data;
        return response;
    }

    // ---------------------------------------------------------------------------------------------
    // Login and logout
    // ---------------------------------------------------------------------------------------------

    /**
     * Stores the session of a successful login (AnjouRequestFactory.handLoginInfo) and then loads
     * the profile with the new token.
     */
    private static Observable<ResponseData<Profile>> loginThenProfile(final Context context, Observable<LoginRespone> login,
                                                                    final String account, final String password) {
        // The login response is mapped before flatMap, so a failed login stores nothing. The
        // session is stored before the profile call, so it stays stored even if that call fails.
        return request(login
                .map(new ResultMapper<LoginRespone>())
                .flatMap(new Function<LoginRespone, ObservableSource<ResponseData<Profile>>>() {
                    @Override
                    public ObservableSource<ResponseData<Profile>> apply(LoginRespone loginRespone) {
                        AnjouRequestFactory.handLoginInfo(loginRespone, account, password);
                        // Uses the new token directly; going through getAccessToken here would
                        // also find it, but only after the store has completed.
                        return api(context).getProfile(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
                    }
                }));
    }

    /** Phone and password (MD5 hex) login. */
    public static Observable<ResponseData<Profile>> getLogin(Activity activity, String countryCode, String account, String password) {
        return loginThenProfile(activity, api(activity).login(ParamsDefine.getRequestParamsAuth(),
                body("countryCode", countryCode, "account", account, "password", password)), account, password);
    }

    /** E-mail and password (MD5 hex) login. */
    public static Observable<ResponseData<Profile>> getEmailLogin(Activity activity, String email, String password) {
        return loginThenProfile(activity, api(activity).loginEmail(ParamsDefine.getRequestParamsAuth(),
                body("email", email, "password", password)), email, password);
    }

    /** Phone and SMS-code login. */
    public static Observable<ResponseData<Profile>> getVerifyLogin(Activity activity, String countryCode, String phone, String code) {
        // A code login has no password to store, so "" is passed.
        return loginThenProfile(activity, api(activity).loginCode(ParamsDefine.getRequestParamsAuth(),
                body("countryCode", countryCode, "phone", phone, "code", code)), phone, "");
    }

    /** Drops the user's token on the server. */
    public static Observable<BaseRespone> logout(final Context context) {
        // No renewal before logout, so an expired session can still be dropped. With no stored
        // user this fails with CODE_NOT_LOGGED_IN and no request is sent.
        return request(getLoginAuth(false).flatMap(new Function<LoginRespone, ObservableSource<BaseRespone>>() {
            @Override
            public ObservableSource<BaseRespone> apply(LoginRespone loginRespone) {
                return api(context).logout(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
            }
        }));
    }

    /** Succeeds while another terminal (pad) is logged in with this account. */
    public static Observable<ResponseData<PadLoginState>> terminalStatus() {
        return request(getLoginAuth().flatMap(new Function<LoginRespone, ObservableSource<ResponseData<PadLoginState>>>() {
            @Override
            public ObservableSource<ResponseData<PadLoginState>> apply(LoginRespone loginRespone) {
                return api(null).terminalStatus(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
            }
        }));
    }

    /** Logs the other terminal out. */
    public static Observable<BaseRespone> terminalOffline() {
        return request(getLoginAuth().flatMap(new Function<LoginRespone, ObservableSource<BaseRespone>>() {
            @Override
            public ObservableSource<BaseRespone> apply(LoginRespone loginRespone) {
                return api(null).terminalOffline(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
            }
        }));
    }

    // ---------------------------------------------------------------------------------------------
    // Verification codes
    // ---------------------------------------------------------------------------------------------

    private static Observable<CodeRespone> sendPhoneCode(final Context context, final String countryCode, final String phone, final String type) {
        return request(getAccessToken().flatMap(new Function<AccessToken, ObservableSource<CodeRespone>>() {
            @Override
            public ObservableSource<CodeRespone> apply(AccessToken accessToken) {
                return api(context).sendPhoneCode(ParamsDefine.getRequestParamsLogin(accessToken.token),
                        body("countryCode", countryCode, "phone", phone, "type", type));
            }
        }));
    }

    private static Observable<CodeRespone> sendEmailCode(final Context context, final String email, final String type) {
        return request(getAccessToken().flatMap(new Function<AccessToken, ObservableSource<CodeRespone>>() {
            @Override
            public ObservableSource<CodeRespone> apply(AccessToken accessToken) {
                return api(context).sendEmailCode(ParamsDefine.getRequestParamsLogin(accessToken.token),
                        body("email", email, "type", type));
            }
        }));
    }

    public static Observable<CodeRespone> sendPhoneCodeForLogin(Context context, String countryCode, String phone) {
        return sendPhoneCode(context, countryCode, phone, CODE_TYPE_LOGIN);
    }

    public static Observable<CodeRespone> sendPhoneCodeForRegist(Context context, String countryCode, String phone) {
        return sendPhoneCode(context, countryCode, phone, CODE_TYPE_REGISTER);
    }

    public static Observable<CodeRespone> sendPhoneCodeForForgotPassword(Context context, String countryCode, String phone) {
        return sendPhoneCode(context, countryCode, phone, CODE_TYPE_FORGET);
    }

    public static Observable<CodeRespone> sendPhoneCodeForUpdatePassword(Context context, String countryCode, String phone) {
        return sendPhoneCode(context, countryCode, phone, CODE_TYPE_UPDATE);
    }

    public static Observable<CodeRespone> sendEmailCodeForRegist(Context context, String email) {
        return sendEmailCode(context, email, CODE_TYPE_REGISTER);
    }

    public static Observable<BaseRespone> sendEmailCodeForForgotPassword(Context context, String email) {
        // cast only narrows the static type; CodeRespone is already a BaseRespone.
        return sendEmailCode(context, email, CODE_TYPE_FORGET).cast(BaseRespone.class);
    }

    public static Observable<BaseRespone> sendEmailCodeForUpdatePassword(Context context, String email) {
        return sendEmailCode(context, email, CODE_TYPE_UPDATE).cast(BaseRespone.class);
    }

    /**
     * The verify and reset calls below are returned unmapped and without schedulers: their callers
     * add the mapper and the schedulers themselves.
     */
    private static Observable<BaseRespone> verifyPhoneCode(final Activity activity, final String countryCode, final String phone,
                                                           final String code, final String type) {
        // Without ResultMapper, a server-side rejection arrives as an ordinary onNext with its
        // state code. Only token or transport failures reach onError.
        return getAccessToken().flatMap(new Function<AccessToken, ObservableSource<BaseRespone>>() {
            @Override
            public ObservableSource<BaseRespone> apply(AccessToken accessToken) {
                return api(activity).verifyPhoneCode(ParamsDefine.getRequestParamsLogin(accessToken.token),
                        body("countryCode", countryCode, "phone", phone, "code", code, "type", type));
            }
        });
    }

    private static Observable<BaseRespone> verifyEmailCode(final Activity activity, final String email, final String code, final String type) {
        return getAccessToken().flatMap(new Function<AccessToken, ObservableSource<BaseRespone>>() {
            @Override
            public ObservableSource<BaseRespone> apply(AccessToken accessToken) {
                return api(activity).verifyEmailCode(ParamsDefine.getRequestParamsLogin(accessToken.token),
                        body("email", email, "code", code, "type", type));
            }
        });
    }

    /** Checks a registration SMS code (unmapped, no schedulers). */
    public static Observable<BaseRespone> registerPhoneCodeVerify(Activity activity, String countryCode, String phone, String code) {
        return verifyPhoneCode(activity, countryCode, phone, code, CODE_TYPE_REGISTER);
    }

    /** Checks a registration e-mail code (unmapped, no schedulers). */
    public static Observable<BaseRespone> registerEmailCodeVerify(Activity activity, String email, String code) {
        return verifyEmailCode(activity, email, code, CODE_TYPE_REGISTER);
    }

    /** Checks a forgotten-password SMS code (unmapped, no schedulers). */
    public static Observable<BaseRespone> getResetPhoneCodeVerify(Activity activity, String countryCode, String phone, String code) {
        return verifyPhoneCode(activity, countryCode, phone, code, CODE_TYPE_FORGET);
    }

    /** Checks a forgotten-password e-mail code (unmapped, no schedulers). */
    public static Observable<BaseRespone> getResetEmailCodeVerify(Activity activity, String email, String code) {
        return verifyEmailCode(activity, email, code, CODE_TYPE_FORGET);
    }

    // ---------------------------------------------------------------------------------------------
    // Password and registration
    // ---------------------------------------------------------------------------------------------

    /** Sets a new password (MD5 hex) with a verified SMS code (unmapped, no schedulers). */
    public static Observable<BaseRespone> restPassword(final Activity activity, final String countryCode, final String phone,
                                                       final String code, final String password) {
        return getAccessToken().flatMap(new Function<AccessToken, ObservableSource<BaseRespone>>() {
            @Override
            public ObservableSource<BaseRespone> apply(AccessToken accessToken) {
                return api(activity).resetPasswordPhone(ParamsDefine.getRequestParamsLogin(accessToken.token),
                        body("countryCode", countryCode, "phone", phone, "code", code, "password", password));
            }
        });
    }

    /** Sets a new password (MD5 hex) with a verified e-mail code (unmapped, no schedulers). */
    public static Observable<BaseRespone> emailRestPassword(final Activity activity, final String email, final String code,
                                                            final String password) {
        return getAccessToken().flatMap(new Function<AccessToken, ObservableSource<BaseRespone>>() {
            @Override
            public ObservableSource<BaseRespone> apply(AccessToken accessToken) {
                return api(activity).resetPasswordEmail(ParamsDefine.getRequestParamsLogin(accessToken.token),
                        body("email", email, "code", code, "password", password));
            }
        });
    }

    /** Checks an invite code; data is the inviting user, passed back as refer of the registration. */
    public static Observable<ResponseData<String>> inviteCodeVerify(final String inviteCode) {
        return request(getAccessToken().flatMap(new Function<AccessToken, ObservableSource<ResponseData<String>>>() {
            @Override
            public ObservableSource<ResponseData<String>> apply(AccessToken accessToken) {
                return api(null).inviteCodeVerify(ParamsDefine.getRequestParamsLogin(accessToken.token),
                        body("inviteCode", inviteCode));
            }
        }));
    }

    /** Registers a phone account (password as MD5 hex; refer = inviting user or empty). */
    public static Observable<BaseRespone> register(final Context context, final String countryCode, final String phone,
                                                   final String code, final String password, final String refer) {
        // A null refer, like any null field, is left out of the body rather than sent.
        return request(getAccessToken().flatMap(new Function<AccessToken, ObservableSource<BaseRespone>>() {
            @Override
            public ObservableSource<BaseRespone> apply(AccessToken accessToken) {
                return api(context).registerPhone(ParamsDefine.getRequestParamsLogin(accessToken.token),
                        body("countryCode", countryCode, "phone", phone, "code", code, "password", password, "refer", refer));
            }
        }));
    }

    /**
     * Registers a phone account and logs it in: the returned session is stored like a login.
     */
    public static Observable<LoginRespone> registerNew(final Context context, final String countryCode, final String phone,
                                                       final String code, final String password, final String refer) {
        // The outer request() adds the schedulers. The inner ResultMapper makes sure only a
        // successful registration is stored as a session.
        return request(getAccessToken().flatMap(new Function<AccessToken, ObservableSource<LoginRespone>>() {
            @Override
            public ObservableSource<LoginRespone> apply(AccessToken accessToken) {
                return api(context).registerNew(ParamsDefine.getRequestParamsLogin(accessToken.token),
                        body("countryCode", countryCode, "phone", phone, "code", code, "password", password, "refer", refer))
                        .map(new ResultMapper<LoginRespone>())
                        .map(new Function<LoginRespone, LoginRespone>() {
                            @Override
                            public LoginRespone apply(LoginRespone loginRespone) {
                                // Stored before the response is emitted, so the subscriber already
                                // finds the user logged in.
                                AnjouRequestFactory.handLoginInfo(loginRespone, phone, password);
                                return loginRespone;
                            }
                        });
            }
        }));
    }

    /** Registers an e-mail account (password as MD5 hex; refer = inviting user or empty). */
    public static Observable<BaseRespone> emailRegister(final Context context, final String email, final String code,
                                                        final String password, final String refer) {
        return request(getAccessToken().flatMap(new Function<AccessToken, ObservableSource<BaseRespone>>() {
            @Override
            public ObservableSource<BaseRespone> apply(AccessToken accessToken) {
                return api(context).registerEmail(ParamsDefine.getRequestParamsLogin(accessToken.token),
                        body("email", email, "code", code, "password", password, "refer", refer));
            }
        }));
    }
}
