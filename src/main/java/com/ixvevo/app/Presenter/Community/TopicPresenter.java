package com.ixvevo.app.Presenter.Community;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.TopicFavorite.TopicFavoriteBody;
import com.ixvevo.app.Presenter.Community.callback.DataUploader;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.io.File;

import io.reactivex.Observable;

/**
 * Presenter of the community topic (article) page: adds the topic to the favourites and posts
 * replies (text with an optional picture).
 */
public class TopicPresenter<T extends MBaseImpl> extends MBasePresenter implements DataUploader {

    public TopicPresenter(T impl) {
        super(impl);
    }

    /** Adds the topic (article) id to the favourites. */
    @Override
    public void requestData(String id, ClickEvents.Callback callback) {
        // Favourites the article; the answer goes to callback as it is.
        subscribe(AnjouRequestFactory.topicFavorite(new TopicFavoriteBody(id)), callback);
    }

    /** Posts a reply to what key names; see {@link #uploadFile3}. */
    @Override
    public void uploadFile(String key, String name, String type, File file, ClickEvents.Callback callback) {
        // Same as uploadFile3; both names post the same reply.
        uploadFile3(key, name, type, file, callback);
    }

    /**
     * Posts a reply.
     *
     * @param key  id of the topic answered
     * @param name reply text
     * @param type type code of what key names (e.g. "B03B06")
     * @param file picture sent with the reply, or null
     */
    public void uploadFile3(String key, String name, String type, File file, ClickEvents.Callback callback) {
        // The same topicReply request as movie replies; only key and type say what is answered.
        subscribe(AnjouRequestFactory.topicReply(key, name, type, file), callback);
    }

    /** The response goes to callback's success, a failure to its fail (with null). */
    private void subscribe(Observable<?> observable, final ClickEvents.Callback callback) {
        // A null callback is allowed; CallbackSubscriber then drops the answer.
        observable.subscribe(new CallbackSubscriber(mImpl.getActivity(), true, callback));
    }
}
