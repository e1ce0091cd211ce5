package com.ixvevo.app.UI.Dialog;

import com.ixvevo.app.R;

/**
 * Dialog telling the user that the login has expired (the refresh token is no longer valid).
 * Started by MBaseImpl for the server code "4011".
 */
public class LoginInvalidActivity extends SessionEndedActivity {

    /**
     * True while this dialog is shown; MBaseImpl reads it so the dialog is not opened twice.
     */
    public static boolean visible;

    @Override
    protected int getMessageId() {
        return R.string.account_login_invalid;
    }

    @Override
    protected void setShown(boolean shown) {
        // The flag is per subclass, so this dialog blocks only a second expired-login dialog.
        visible = shown;
    }
}
