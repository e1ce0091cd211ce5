package com.android.commonbase.Utils.location;

import android.content.Context;

/**
 * Same one-shot location as {@link LocationHelper}, under the name some callers use.
 */
public class BaiduLocationHelper extends LocationHelper {

    /** Same as {@link LocationHelper.OnLocationListener}. */
    public interface LocationCallback extends OnLocationListener {
    }

    /**
     * This adds nothing. A LocationCallback works wherever an OnLocationListener is expected.
     */
    public BaiduLocationHelper(Context context) {
        super(context);
    }
}
