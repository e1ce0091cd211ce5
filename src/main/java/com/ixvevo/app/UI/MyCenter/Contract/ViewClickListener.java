/*
 * Single-method callback interface that hands the clicked View to its implementer.
 */
package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(View v);
}
