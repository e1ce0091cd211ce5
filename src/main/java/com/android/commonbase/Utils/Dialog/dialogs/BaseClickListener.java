package com.android.commonbase.Utils.Dialog.dialogs;

/**
 * Marker type of the button listeners a {@link BaseDialog} keeps; the dialog subclass casts it to
 * its own listener interface.
 */
public interface BaseClickListener {
}
