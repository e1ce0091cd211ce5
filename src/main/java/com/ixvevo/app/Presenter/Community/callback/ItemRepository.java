/*
 * Declares four operations: three return nothing and report through a ClickEvents.Callback, while
 * listItems returns a list of strings directly for an id.
 */
package com.ixvevo.app.Presenter.Community.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

import java.util.List;

public interface ItemRepository {

    void onResult(ClickEvents.Callback callback);

    void submitItem(String id, String content, ClickEvents.Callback callback);

    void uploadItem(String id, String name, String type, String content, ClickEvents.Callback callback);

    List<String> listItems(String id);
}
