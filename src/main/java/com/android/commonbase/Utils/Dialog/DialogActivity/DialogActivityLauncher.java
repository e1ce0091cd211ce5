/*
 * Static entry that creates a CommonDialogActivity, prepares it as a one-button dialog and returns
 * that same instance.
 */
package com.android.commonbase.Utils.Dialog.DialogActivity;

public class DialogActivityLauncher {

    public static CommonDialogActivity showOneButton(String message, String txtBtn) {
        CommonDialogActivity commonDialogActivity = new CommonDialogActivity();
        return commonDialogActivity.showOneButton(message, txtBtn, commonDialogActivity);
    }
}
