package com.ixvevo.app.Presenter.Favorites;

import com.ixvevo.app.Presenter.Activity.FavoriteDiyPresenter;
import com.ixvevo.app.Utils.Base.MBaseImpl;

/**
 * Presenter of the 'my DIY' favourites tab (FgDiyFragment): the DIY favourites list and removal
 * of {@link FavoriteDiyPresenter}.
 */
public class DiyPresenter<T extends MBaseImpl> extends FavoriteDiyPresenter<T> {

    /**
     * Adds nothing; list loading and removal come from FavoriteDiyPresenter.
     */
    public DiyPresenter(T impl) {
        super(impl);
    }
}
