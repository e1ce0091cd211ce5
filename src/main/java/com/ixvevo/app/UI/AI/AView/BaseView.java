/*
 * Holds a root view and forwards id lookups, visibility and click wiring to it; setOnClick catches
 * any exception, so an id missing from the layout is silently skipped.
 */
package com.ixvevo.app.UI.AI.AView;

import android.view.View;

public class BaseView {
    public View view;

    public BaseView(View view) {
        this.view = view;
    }

    public View findViewById(int resId) {
        return this.view.findViewById(resId);
    }

     public void setVisible(int visibility) {
        this.view.setVisibility(visibility);
    }

    public void setOnClick(int viewId, View.OnClickListener mOnClick) {
        try {
            findViewById(viewId).setOnClickListener(mOnClick);
        } catch (Exception e) {

        }
    }
}
