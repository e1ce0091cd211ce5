package com.ixvevo.app.Presenter.Album;

import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Holds no logic beyond the base presenter.
 */
public class ShellPresenter<T extends MBaseImpl> extends MBasePresenter
{
    public ShellPresenter(BaseImpl impl)
    {
        super(impl);
    }
}
