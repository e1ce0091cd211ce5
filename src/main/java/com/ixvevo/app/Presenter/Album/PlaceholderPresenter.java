/*
 * Provides three submit methods that send nothing, ignore their text argument and call back at
 * once with the string "success".
 */
package com.ixvevo.app.Presenter.Album;

import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class PlaceholderPresenter<T extends MBaseImpl> extends MBasePresenter
{
    public PlaceholderPresenter(BaseImpl impl)
    {
        super(impl);
    }

    public void submitFeedback(String feedback, SuccessCallback callback)
    {
        // The callback runs synchronously on the caller's thread, before the method returns.
        callback.onSuccess("success");
    }

    public void submitSuggestion(String suggestion, SuccessCallback callback)
    {
        callback.onSuccess("success");
    }

    public void submitComplaint(String complaint, SuccessCallback callback)
    {
        callback.onSuccess("success");
    }
}
