package com.ixvevo.app.Presenter.Community;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvevo.app.Api.AResponse.model.UploadFile;
import com.ixvevo.app.Api.CommitContribute.CommitContributeBody;
import com.ixvevo.app.Api.UploadImage.UploadImageRespone;
import com.ixvevo.app.Presenter.Community.callback.ItemRepository;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the rich-text contribution editor: gets a draft id, uploads the pictures put in
 * the text and submits the contribution.
 */
public class ContributePresenter<T extends MBaseImpl> extends MBasePresenter implements ItemRepository {

    /** Upload folder of contribution pictures. */
    private static final String IMAGE_DIRECTORY = "community/article";

    /** URLs of the pictures uploaded so far, by draft id. */
    private final Map<String, List<String>> uploadedUrls = new HashMap<>();

    public ContributePresenter(T impl) {
        super(impl);
    }

    /** Asks for a new draft id; the ContributeIDRespone goes to the callback. */
    @Override
    public void onResult(final ClickEvents.Callback callback) {
        // Each call asks the server for a new draft id.
        AnjouRequestFactory.getContributeID()
                .subscribe(new CallbackSubscriber(mImpl.getActivity(), true, callback));
    }

    /**
     * Uploads one picture of the draft id; an UploadImageRespone with its URL goes to the
     * callback.
     */
    @Override
    public void submitItem(final String id, String content, final ClickEvents.Callback callback) {
        // content is a local file path here, not text; id files the picture under its draft.
        AnjouRequestFactory.uploadFileCommon(new File(content), id, IMAGE_DIRECTORY)
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        // The answer is taken as ResponseData<UploadFile>; another type throws
                        // ClassCastException here.
                        UploadFile file = ((ResponseData<UploadFile>) o).data;
                        String url = file != null ? file.fileUrl : null;
                        // A missing URL is not recorded, but the callback still hears success with
                        // a null url.
                        if (url != null) {
                            // URLs build up per draft id, in upload order, for listItems.
                            List<String> urls = uploadedUrls.get(id);
                            if (urls == null) {
                                urls = new ArrayList<>();
                                uploadedUrls.put(id, urls);
                            }
                            urls.add(url);
                        }
                        // Wrapped as {"data":{"url":...}} and read through Gson into an
                        // UploadImageRespone.
                        JsonObject data = new JsonObject();
                        data.addProperty("url", url);
                        JsonObject json = new JsonObject();
                        json.add("data", data);
                        if (callback != null) callback.onFinishSuccess(new Gson().fromJson(json, UploadImageRespone.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure reaches the callback as null; nothing is added to the list.
                        if (callback != null) callback.onFinishFail(null);
                    }
                });
    }

    /**
     * Submits the contribution.
     *
     * @param id      draft id from {@link #onResult}
     * @param name    label (block) code
     * @param type    title
     * @param content HTML text
     */
    @Override
    public void uploadItem(String id, String name, String type, String content, final ClickEvents.Callback callback) {
        // Fields go to CommitContributeBody by position: draft id, label code, title, HTML.
        AnjouRequestFactory.getCommitContribute(new CommitContributeBody(id, name, type, content))
                .subscribe(new CallbackSubscriber(mImpl.getActivity(), true, callback));
    }

    /** URLs of the pictures uploaded for the draft id so far. */
    @Override
    public List<String> listItems(String id) {
        List<String> urls = uploadedUrls.get(id);
        // A copy, so callers can't change the stored list; an unknown id gives an empty list,
        // never null.
        return urls != null ? new ArrayList<>(urls) : new ArrayList<String>();
    }
}
