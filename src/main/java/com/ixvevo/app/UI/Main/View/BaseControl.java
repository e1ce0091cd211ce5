/*
 * Holds the panel root view that subclass constructors set, which setVisible toggles.
 */
package com.ixvevo.app.UI.Main.View;

import android.view.View;

public class BaseControl {
    protected View rootView;

    public void setVisible(int visible){
        rootView.setVisibility(visible);
    }

}
