/*
 * Declares a presenter with no methods of its own; it only passes the view up to MBasePresenter.
 */
package com.ixvevo.app.Presenter.Album;

import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class FeaturePresenter<T extends MBaseImpl> extends MBasePresenter
{
    public FeaturePresenter(BaseImpl impl)
    {
        super(impl);
    }
}
