/*
 * Fetches tag lists for the view and delivers both as List<ClassTag>. loadTags requests the tag
 * list with a fixed body and hands on one sublist of the returned TagData, while
 * loadSearchKeywords converts keyword strings into ClassTag objects. Neither overrides onError or
 * onAccessTokenTimeout, so failures and token timeouts are left to MRequestSubscriber and produce
 * no callback here.
 */
package com.ixvevo.app.Presenter.Album;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Api.ABody.BodyTagList;
import com.ixvevo.app.Model.Home.ClassTag;
import com.ixvevo.app.Model.Home.TagData;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.ArrayList;
import java.util.List;

public class TagPresenter<T extends MBaseImpl> extends MBasePresenter
{
    public TagPresenter(BaseImpl impl)
    {
        super(impl);
    }

    public void loadTags(final SuccessCallback<List<ClassTag>> callback)
    {
        AnjouRequestFactory.tagList(new BodyTagList("1"))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((ResponseData<TagData>) respone);
                    }

                    public void handleResponse(ResponseData<TagData> respone)
                    {
                        // A null response produces no callback.
                        if (respone != null)
                        {
                            // Only secondTagSearchList from TagData reaches the caller.
                            List<ClassTag> tags = respone.data.secondTagSearchList;
                            callback.onSuccess(tags);
                        }
                    }
                });
    }

    public void loadSearchKeywords(final SuccessCallback<List<ClassTag>> callback)
    {
        AnjouRequestFactory.queryAlbumsKeyWord4Fr()
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((ResponseData<List<String>>) respone);
                    }

                    public void handleResponse(ResponseData<List<String>> respone)
                    {
                        if (respone != null)
                        {
                            // A non-null response with null data still calls back, with an empty
                            // list.
                            List<ClassTag> tags = new ArrayList<>();
                            if (respone.data != null)
                            {
                                // Each keyword becomes a ClassTag with an empty first argument and
                                // the keyword second, in the same order; data ["red", "blue"]
                                // gives two tags, red then blue.
                                for (int i = 0; i < respone.data.size(); i++)
                                    tags.add(new ClassTag("", respone.data.get(i)));
                            }
                            callback.onSuccess(tags);
                        }
                    }
                });
    }
}
