/*
 * Loads pages of theme favourites and deletes selected ones through the PointListCallback methods.
 * A page load passes its typed response to the FinishCallback. A delete sends every id in one
 * request and reports success with null. The two subscribers differ in error handling: the delete
 * runs the base onError before onFinishFail, while the page load skips the base handler and only
 * calls onFinishFail with null.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.FavoriteTheme.FavoriteThemeBody;
import com.ixvevo.app.Api.FavoriteTheme.FavoriteThemeRespone;
import com.ixvevo.app.Api.FavoriteThemeDel.FavoriteThemeDelBody;
import com.ixvevo.app.Api.FavoriteThemeDel.FavoriteThemeDelRespone;
import com.ixvevo.app.Presenter.Activity.callback.PointListCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class FavoriteThemePresenter<T extends MBaseImpl> extends MBasePresenter implements PointListCallback {

    public FavoriteThemePresenter(T iImpl) {
        super(iImpl);
    }

    /**
     * The page load passes false as the subscriber's second argument and the delete below passes
     * true; FavoriteDiyPresenter passes true for both.
     */
    @Override
    public void onSizeResult(int page, int size, final ClickEvents.FinishCallback callback){
        AnjouRequestFactory.getFavoritedTheme(new FavoriteThemeBody(page,size))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(),false){
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((FavoriteThemeRespone)o);
                    }

                    public void handleSuccess(FavoriteThemeRespone response){
                       if(null != callback){
                           callback.onFinishSuccess(response);
                       }
                    }

                    // super.onError is not called here, so for a failed page load the base
                    // subscriber's error handling does not run and only a non-null callback hears
                    // of it.
                    @Override
                    public void onError(Throwable e) {
                        if(null != callback){
                            callback.onFinishFail(null);
                        }
                    }

                    @Override
                    public void onNoConnectNetwork() {
                        super.onNoConnectNetwork();
                    }
                });
    }

    /**
     * All ids in dataList go into one FavoriteThemeDelBody, so the delete succeeds or fails as a
     * single request.
     */
    @Override
    public void onListResult(List<String> dataList, final ClickEvents.FinishCallback callback) {
        AnjouRequestFactory.getFavoritedThemeDel(new FavoriteThemeDelBody(dataList))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(),true){
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((FavoriteThemeDelRespone)o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(null != callback){
                            callback.onFinishFail(null);
                        }
                    }

                    public void handleSuccess(FavoriteThemeDelRespone response){
                        if(null != callback){
                            // A successful delete reports null rather than the
                            // FavoriteThemeDelRespone.
                            callback.onFinishSuccess(null);
                        }
                    }

                    @Override
                    public void onNoConnectNetwork() {
                        super.onNoConnectNetwork();
                    }
                });

    }


}
