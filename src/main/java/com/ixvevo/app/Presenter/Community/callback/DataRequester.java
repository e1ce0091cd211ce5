/*
 * Declares three void operations that take string identifiers, one also taking a File, and each
 * reports its outcome through a ClickEvents.Callback rather than a return value.
 */
package com.ixvevo.app.Presenter.Community.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

import java.io.File;

public interface DataRequester {

    void requestData(String id, ClickEvents.Callback callback);

    void uploadFile(String key, String name, String type, File file, ClickEvents.Callback callback);

    void loadMovieDetail(String id, ClickEvents.Callback callback);
}
