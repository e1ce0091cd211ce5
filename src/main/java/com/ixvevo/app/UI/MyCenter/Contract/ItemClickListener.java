/*
 * Callback interface that receives a clicked item's position together with its View.
 */
package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View v);
}
