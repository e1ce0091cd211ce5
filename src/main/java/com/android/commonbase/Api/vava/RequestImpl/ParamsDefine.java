package com.android.commonbase.Api.vava.RequestImpl;

import android.content.Context;
import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.ScreenUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the query parameters sent with every request: access_token (when there is one), lang,
 * appType, version, deviceId and timestamp.
 */
public class ParamsDefine {
    /** The app type of this client. */
    public static final String APP_TYPE = "1";

    /**
     * Parameters of a call made with the logged-in user's access token.
     */
    public static Map<String, String> getRequestParamsLogin(String accessToken) {
        Map<String, String> params = getCommonParams();
        putToken(params, accessToken);
        return params;
    }

    /**
     * Parameters of a call made without a token (login calls that obtain one).
     */
    public static Map<String, String> getRequestParamsAuth() {
        return getCommonParams();
    }

    /**
     * Parameters of a call made with the app (guest) token.
     */
    public static Map<String, String> getRequestParamsAuth(String token) {
        Map<String, String> params = getCommonParams();
        putToken(params, token);
        return params;
    }

    /**
     * Parameters of a call that works with the user's token as well as with the guest token.
     */
    public static Map<String, String> getRequestParams(boolean isLogin, String token) {
        return isLogin ? getRequestParamsLogin(token) : getRequestParamsAuth(token);
    }

    private static void putToken(Map<String, String> params, String token) {
        // A null or empty token adds no access_token key at all, rather than an empty value.
        if (!TextUtils.isEmpty(token)) {
            params.put("access_token", token);
        }
    }

    /**
     * The parameters every request carries. Values that need the application context are left
     * out while none is known.
     */
    private static Map<String, String> getCommonParams() {
        // A new map is made per call, so a token one caller adds never appears in another
        // request's parameters.
        Map<String, String> params = new HashMap<>();
        Context context = ConstantService.getContext();
        Locale locale = Locale.getDefault();
        if (context != null) {
            // The resources' configured locale wins over the JVM default, e.g. zh_CN gives lang
            // "zh".
            locale = context.getResources().getConfiguration().locale;
        }
        params.put("lang", locale.getLanguage());
        params.put("appType", APP_TYPE);
        if (context != null) {
            putIfPresent(params, "version", ScreenUtil.getVersionName(context));
            putIfPresent(params, "deviceId", ScreenUtil.getDeviceId(context));
        }
        // Taken when the map is built, in milliseconds; a map built earlier and sent later carries
        // an older timestamp.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private static void putIfPresent(Map<String, String> params, String key, Object value) {
        // String.valueOf(null) would give "null", so null is checked first and a literal "null" is
        // never sent. Empty values are skipped too.
        if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
            params.put(key, String.valueOf(value));
        }
    }
}
