/*
 * Callback for a dialog tap, given the action code and the dialog.
 */
package com.android.commonbase.Utils.Dialog.DialogActivity;

public interface DialogActionListener {
    void onDialogAction(int action, BaseDialogActivity dialogActivity);
}
