/*
 * Fetches one page of shared images for a category and gives the caller only the list inside the
 * response, not the wrapper.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.ixvevo.app.Api.ABody.BodyMyShare;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class MySharePresenter<T extends MBaseImpl> extends MBasePresenter {

    public MySharePresenter(T iImpl) {
        super(iImpl);
    }

    /**
     * category, num and size go into BodyMyShare unchanged, and the subscriber is bound to the
     * view's activity with true as its second argument.
     */
    public void getMyShare(String category,int num,int size, final ResultCallback<List<ImageUrl>> callback){
        AnjouRequestFactory.getMyShare(new BodyMyShare(category,num,size))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(),true){
                    @Override
                    public void onSuccess(Object o) {
                        // This is an unchecked cast: the generic list type is not verified at
                        // runtime. A response whose data holds other element types fails only
                        // later, where an element is read as an ImageUrl.
                        handleSuccess((ResponseData<List<ImageUrl>>)o);
                    }

                    public void handleSuccess(ResponseData<List<ImageUrl>> resultRespone){
                        if(null != callback){
                            // Only the data field is passed on, so the callback sees the image
                            // list and none of the other fields of the wrapper.
                            callback.onSuccess(resultRespone.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(null != callback){
                            // Failure reaches the caller as two empty strings, after the base
                            // onError has run.
                            callback.onFailed("","");
                        }
                    }
                });
    }

}
