package com.ixvevo.app.UI.Dialog;

import com.ixvevo.app.R;

/**
 * Dialog telling the user that the account was logged in on another device.
 * Started by MBaseImpl for the server code "101000".
 */
public class LoginOtherActivity extends SessionEndedActivity {

    /**
     * True while this dialog is shown; MBaseImpl reads it so the dialog is not opened twice.
     */
    public static boolean visible;

    @Override
    protected int getMessageId() {
        return R.string.account_login_other;
    }

    @Override
    protected void setShown(boolean shown) {
        // Each dialog kind keeps its own flag, so it guards only against a repeat of itself.
        visible = shown;
    }
}
