package com.android.commonbase.Utils.SnackBar;

/**
 * Same constants as {@link SnackbarType}, under the name some callers use.
 */
public interface SnackBarStyle extends SnackbarType {
}
