package com.android.commonbase.Utils.Dialog.dialogs;

/**
 * Marker type of the dismiss listener a {@link BaseToastDialog} keeps; the dialog subclass casts it
 * to its own listener interface.
 */
public interface BaseDismissListener {
}
