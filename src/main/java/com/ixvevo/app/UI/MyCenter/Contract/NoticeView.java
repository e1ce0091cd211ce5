package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

/**
 * The notice list of the message center (replies to the user's comments), bound to its fragment's view.
 */
public interface NoticeView {

    /** Binds the list to the fragment's inflated view and sets it up. */
    void setView(View rootView);
}
