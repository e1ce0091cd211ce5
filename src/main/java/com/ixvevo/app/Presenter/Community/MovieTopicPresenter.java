package com.ixvevo.app.Presenter.Community;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.MovieDetail.MovieDetailBody;
import com.ixvevo.app.Api.MovieFavorite.MovieFavoriteBody;
import com.ixvevo.app.Presenter.Community.callback.DataRequester;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.io.File;

import io.reactivex.Observable;

/**
 * Presenter of the community movie page: adds the movie to the favourites, loads its detail
 * (play URL) and posts replies (text with an optional picture).
 */
public class MovieTopicPresenter<T extends MBaseImpl> extends MBasePresenter implements DataRequester {

    public MovieTopicPresenter(T impl) {
        super(impl);
    }

    /** Adds the movie id to the favourites. */
    @Override
    public void requestData(String id, ClickEvents.Callback callback) {
        // Only adds; nothing here removes a favourite or checks whether the movie is already one.
        subscribe(AnjouRequestFactory.movieFavorite(new MovieFavoriteBody(id)), callback);
    }

    /** Posts a reply to what key names; see {@link #uploadFile2}. */
    @Override
    public void uploadFile(String key, String name, String type, File file, ClickEvents.Callback callback) {
        // Both names post the same reply; uploadFile2 can also be called directly.
        uploadFile2(key, name, type, file, callback);
    }

    /**
     * Posts a reply.
     *
     * @param key  id of the movie answered
     * @param name reply text
     * @param type type code of what key names (e.g. "B03B07")
     * @param file picture sent with the reply, or null
     */
    public void uploadFile2(String key, String name, String type, File file, ClickEvents.Callback callback) {
        // name carries the reply text here, not a name; file may be null for a text-only reply.
        subscribe(AnjouRequestFactory.topicReply(key, name, type, file), callback);
    }

    /** Loads the movie's detail (MovieDetailRespone with its play URL). */
    @Override
    public void loadMovieDetail(String id, ClickEvents.Callback callback) {
        subscribe(AnjouRequestFactory.getMovieDetail(new MovieDetailBody(id)), callback);
    }

    /** The response goes to callback's success, a failure to its fail (with null). */
    private void subscribe(Observable<?> observable, final ClickEvents.Callback callback) {
        // true goes to MRequestSubscriber as enableFinish, as in the other community requests.
        observable.subscribe(new CallbackSubscriber(mImpl.getActivity(), true, callback));
    }
}
