package com.ixvevo.app.Presenter.Community.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

import java.io.File;

public interface DataUploader {

    /**
     * Same signatures as DataRequester's first two methods, but without loadMovieDetail.
     */
    void requestData(String id, ClickEvents.Callback callback);

    void uploadFile(String key, String name, String type, File file, ClickEvents.Callback callback);
}
