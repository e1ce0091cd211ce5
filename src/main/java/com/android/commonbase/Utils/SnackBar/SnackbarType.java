package com.android.commonbase.Utils.SnackBar;

/**
 * Look of a {@link TSnackbar}: picks its background colour.
 */
public interface SnackbarType {
    /**
     * Green bar for a success message.
     */
    int SUCCESS = 0;
    /**
     * Red bar for an error or warning message.
     */
    int ERROR = 1;
}
