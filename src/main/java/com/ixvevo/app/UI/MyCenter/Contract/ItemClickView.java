/*
 * Single-method interface that receives a clicked item's position and its View.
 */
package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

public interface ItemClickView {
    //item点击事件
    void onItemClick(int position, View view);
}
