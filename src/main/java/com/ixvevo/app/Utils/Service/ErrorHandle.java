package com.ixvevo.app.Utils.Service;

import com.android.commonbase.Api.vava.RequestImpl.ResponseCode;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

/**
 * App-wide reactions to the result codes the request layer posts on the "rxbus_server_code" bus.
 */
public class ErrorHandle {
    /**
     * Side effects of a code before any message is shown: an expired access token ("4010") marks the
     * stored tokens as expired, so the next request fetches (app) or refreshes (user) a new one.
     * The login-state codes ("101000", "4011", "101001") are left to the screen, which opens the
     * matching dialog.
     */
    public static void errorHandleFun(String code) {
        // The constant is compared first, so a null code simply matches nothing and has no side
        // effect.
        if (ResponseCode.CODE_ACCESS_TOKEN_TIMEOUT.equals(code)) {
            GreenDaoHelp.resetAuthTimeInfo();
        }
    }

    /**
     * True for the codes whose message is shown as a toast in the middle of the window: the
     * client-side network codes ("-100" no network, "-102" timeout, "-103" anomaly). Server
     * messages are shown in the bar at the top.
     */
    public static boolean needShowToastInWindowCenter(String code) {
        // The constant is compared first, so a null code returns false instead of throwing.
        return ResponseCode.CODE_NO_NETWORK.equals(code) || ResponseCode.CODE_TIMEOUT.equals(code)
                || ResponseCode.CODE_ANOMALY.equals(code);
    }
}
