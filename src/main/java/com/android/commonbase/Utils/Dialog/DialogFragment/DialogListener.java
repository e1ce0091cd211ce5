package com.android.commonbase.Utils.Dialog.DialogFragment;

/**
 * Marker type of the listeners a {@link BaseDialogFragment} accepts; each dialog fragment takes
 * its own sub-interface.
 */
public interface DialogListener {
}
