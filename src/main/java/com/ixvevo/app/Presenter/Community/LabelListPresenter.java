package com.ixvevo.app.Presenter.Community;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.LabelList.LabelListBody;
import com.ixvevo.app.Presenter.Community.callback.ResultHandler;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

/**
 * Loads the community labels (block categories) a contribution can be filed under.
 */
public class LabelListPresenter<T extends MBaseImpl> extends MBasePresenter implements ResultHandler {

    public LabelListPresenter(T impl) {
        super(impl);
    }

    /** The LabelListRespone goes to the callback. */
    @Override
    public void onResult(final ClickEvents.Callback callback) {
        // A new, empty LabelListBody each time, so no filter is sent from here. The answer reaches
        // callback's success as it is.
        AnjouRequestFactory.getLabelList(new LabelListBody())
                .subscribe(new CallbackSubscriber(mImpl.getActivity(), true, callback));
    }
}
