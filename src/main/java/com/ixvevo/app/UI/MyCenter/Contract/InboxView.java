package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

/**
 * The broadcast list of the message center, bound to its fragment's view.
 */
public interface InboxView {

    /** Binds the list to the fragment's inflated view and sets it up. */
    void setView(View rootView);
}
