/*
 * Fetches one page of albums from the server and passes the list to a callback supplied by the
 * caller. When the access token times out, it sends the same request again.
 */
package com.ixvevo.app.UI.AI.presenter;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.net.subscriber.ApiSubscriber;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.Home.BodyPageAi;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class AlbumPresenter<T extends MBaseImpl> extends MBasePresenter {

    public AlbumPresenter(BaseImpl b) {
        super(b);
    }

    /**
     * 查询相册的列表
     */
    public void loadAlbumList2(final int page, final int rows, final boolean ignore_formal, final SuccessCallback<List<Album>> callback) {
        final BodyPageAi body = new BodyPageAi(page, rows, ignore_formal);
        AnjouRequestFactory.getAlbumList(body).subscribe(new ApiSubscriber<ResponseData<List<Album>>>(mImpl.getActivity(),false) {
            @Override
            public void onSuccess(ResponseData<List<Album>> data) {
                // The callback runs only when the response, its payload and the callback are all
                // non-null. In any other case the result is dropped without notice.
                if (data != null && data.data != null && callback != null) {
                    callback.onSuccess(data.data);
                }
            }

            @Override
            public boolean shouldShowErrorMessage() {
                // Returning false asks the base subscriber not to show its error message for this
                // list request.
                return false;
            }

            @Override
            public void onAccessTokenTimeout() {
                // Sends the identical request again with the captured page, rows and flag. Each
                // timeout starts one more request.
                loadAlbumList2(page, rows, ignore_formal, callback);
            }
        });
    }
}
