/*
 * Declares one void operation that takes four strings and reports its outcome through a
 * ClickEvents.Callback.
 */
package com.ixvevo.app.Presenter.Community.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

public interface DataSubmitter {

    void submitData(String id, String name, String type, String content, ClickEvents.Callback callback);
}
