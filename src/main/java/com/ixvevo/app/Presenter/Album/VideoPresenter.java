/*
 * Supplies video lists in two ways. loadVideos fetches them through videoList with an
 * MRequestSubscriber and re-sends itself on token timeout, while loadSampleVideos builds six fixed
 * entries in memory and calls back without any network work.
 */
package com.ixvevo.app.Presenter.Album;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Model.Home.Video;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.ArrayList;
import java.util.List;

public class VideoPresenter<T extends MBaseImpl> extends MBasePresenter
{
    public VideoPresenter(BaseImpl impl)
    {
        super(impl);
    }

    public void loadVideos(final SuccessCallback<List<Video>> callback)
    {
        AnjouRequestFactory.videoList()
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((ResponseData<List<Video>>) respone);
                    }

                    @Override
                    public void onAccessTokenTimeout()
                    {
                        // Retries with the same callback; the new subscriber delivers the list.
                        loadVideos(callback);
                    }

                    public void handleResponse(ResponseData<List<Video>> respone)
                    {
                        // A null response or null data gives no callback, so the caller is not
                        // notified.
                        if (respone != null && respone.data != null)
                        {
                            callback.onSuccess(respone.data);
                        }
                    }
                });
    }

    // Builds a fixed list of sample videos without any request
    public void loadSampleVideos(final SuccessCallback<List<Video>> callback)
    {
        List<Video> videos = new ArrayList<>();
        // covers and videoUrls are parallel arrays: entry i of each belongs to the same video, and
        // the loop runs over covers.length, so videoUrls must be at least as long.
        String[] covers = new String[]{
                "http://vimg1.ws.126.net/image/snapshot/2016/4/3/7/VBKQP3437.jpg",
                "http://vimg3.ws.126.net/image/snapshot/2016/4/U/0/VBKQOPUU0.jpg",
                "http://vimg3.ws.126.net/image/snapshot/2016/4/0/R/VBKQOOU0R.jpg",
                "http://vimg1.ws.126.net/image/snapshot/2016/4/C/L/VBKQOOPCL.jpg",
                "http://vimg1.ws.126.net/image/snapshot/2016/4/7/E/VBKQOA87E.jpg",
                "http://vimg2.ws.126.net/image/snapshot/2016/4/I/V/VBKQOCKIV.jpg"
        };
        String[] videoUrls = new String[]{
                "http://flv2.bn.netease.com/videolib3/1604/28/fVobI0704/SD/fVobI0704-mobile.mp4",
                "http://flv2.bn.netease.com/tvmrepo/2016/4/G/O/EBKQOA8GO/SD/EBKQOA8GO-mobile.mp4",
                "http://flv2.bn.netease.com/tvmrepo/2016/4/M/Q/EBKQO95MQ/SD/EBKQO95MQ-mobile.mp4",
                "http://flv2.bn.netease.com/tvmrepo/2016/4/G/S/EBKQO7TGS/SD/EBKQO7TGS-mobile.mp4",
                "http://flv2.bn.netease.com/tvmrepo/2016/4/0/K/EBKQO3C0K-mobile.mp4",
                "http://flv2.bn.netease.com/tvmrepo/2016/4/I/G/EBKQO2SIG/SD/EBKQO2SIG-mobile.mp4"
        };
        // Each video gets its index as a string id, "0" through "5", and one shared title.
        for (int i = 0; i < covers.length; i++)
            videos.add(new Video(String.valueOf(i), "不开心？来这寻找最快乐的自己", covers[i], videoUrls[i]));

        // Calls back synchronously with all six videos before the method returns.
        callback.onSuccess(videos);
    }
}
