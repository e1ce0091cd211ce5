/*
 * Exposes one banner query for the view, delegating to the inherited loadBanner with a fixed code
 * and passing the caller's callback straight through, so all fetching and error handling live in
 * MBasePresenter.
 */
package com.ixvevo.app.Presenter.Album;

import com.ixvevo.app.Api.AResponse.model.Banner;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.net.callback.SuccessCallback;

import java.util.List;

public class BannerPresenter<T extends MBaseImpl> extends MBasePresenter
{
    public BannerPresenter(BaseImpl impl)
    {
        super(impl);
    }

    public void loadBanners(SuccessCallback<List<Banner>> callback)
    {
        loadBanner("B03B11", callback);
    }
}
