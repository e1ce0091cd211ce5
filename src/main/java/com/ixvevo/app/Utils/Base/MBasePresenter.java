/*
 * Base presenter that screens extend to run the app's server calls (password, email, SMS-code and
 * third-party login, verification codes, uploads, collections, likes, shares, profile, banners,
 * albums, tags and check-in) through two request factories and hand the results to caller
 * callbacks. Each call subscribes a one-off subscriber whose onSuccess unwraps the response. Most
 * calls also override onAccessTokenTimeout to issue the same request again with the captured
 * arguments. The login paths share the locally stored user record through GreenDaoHelp. getData
 * and saveData keep a small string cache of JSON responses, keyed by name, in the application's
 * utils manager. The verification-code requests show a loading dialog before subscribing and hide
 * it when the request finishes.
 */
package com.ixvevo.app.Utils.Base;

import io.reactivex.Observable;

import android.app.Activity;

import com.android.commonbase.Api.vava.Body.BodyLoginQQ;
import com.android.commonbase.Api.vava.Body.BodyLoginSina;
import com.android.commonbase.Api.vava.Body.BodyLoginWeixin;
import com.android.commonbase.Api.vava.Body.BodyModifyProfile;
import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.Api.vava.Response.PadLoginState;
import com.android.commonbase.Api.vava.Response.Profile;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.MvpBase.Presenter.BasePresenter;
import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.log.LogConfig;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.net.subscriber.ApiException;
import com.android.commonbase.Utils.http.subscriber.BaseSubscriber;
import com.android.commonbase.Utils.Net.Rx.ResponseMapper;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.Utils.JsonUtils;
import com.ixvevo.app.Api.ABody.BodyCollectionAccess;
import com.ixvevo.app.Api.ABody.BodySearchByTag;
import com.ixvevo.app.Api.AResponse.ResponseList;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.Banner;
import com.ixvevo.app.Api.AResponse.model.PictureID;
import com.ixvevo.app.Api.AResponse.model.Praise;
import com.ixvevo.app.Api.AResponse.model.Share;
import com.ixvevo.app.Api.AResponse.model.UploadFile;
import com.ixvevo.app.Api.AResponse.model.UploadImg;
import com.ixvevo.app.Api.Home.BodyBanner;
import com.ixvevo.app.Api.Home.BodyCollectionList;
import com.ixvevo.app.Api.Home.BodyPage;
import com.ixvevo.app.Api.Home.BodyPageAi;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Model.Home.AlbumTag;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * T is bound to BaseImpl so that subclasses keep typed access to their view. The view passed to
 * the constructor goes to BasePresenter, and the methods below reach it as mImpl for the context,
 * the activity and the dialogs.
 */
public class MBasePresenter<T extends BaseImpl> extends BasePresenter<T> {
    public MBasePresenter(T view) {
        super(view);
    }

    /**
     * Application singleton, looked up once when the presenter is constructed and exposed to
     * subclasses as a protected field.
     */
    protected AppApplication mApplication = AppApplication.getInstance();

    /**
     * Password login. The returned profile is merged into the stored user and saved, and then the
     * callback receives that saved user. All of this sits inside the callback null check, so a
     * caller that passes no callback gets no local user update.
     */
    public void login(Activity activity, final String loginAccount, final String phone, final String password, final SuccessCallback<User> callback) {

        CommonRequestFactory.getLogin(activity, loginAccount, phone, password).subscribe(new MRequestSubscriber<ResponseData<Profile>>(activity) {
            @Override
            public void onSuccess(ResponseData<Profile> t) {
                if (callback != null) {
                    // The order matters: read the stored user, update it from t.data, persist it,
                    // and only then notify. The callback therefore sees a user that is already
                    // saved, and anything that rereads GreenDaoHelp afterwards gets the same
                    // values.
                    User user = GreenDaoHelp.getUserInfo();
                    user.synProfile(t.data);
                    GreenDaoHelp.saveUserInfo(user);
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                // On an expired access token the whole login is issued again with the same
                // captured arguments and a fresh subscriber. Nothing here limits how many times
                // this repeats.
                login(activity, loginAccount, phone, password, callback);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only an ApiException clears the stored user. Other throwables leave the local
                // record as it was, after the base subscriber's own error handling in
                // super.onError has run.
                if (e instanceof ApiException) {
                    GreenDaoHelp.deleteUser();
                }

            }
        });

    }

    /**
     * Email-and-password login. It follows the same read, merge, save and notify sequence as
     * login, and it clears the stored user on an ApiException in the same way.
     */
    public void emailLogin(Activity activity, final String loginEmail, final String password, final SuccessCallback<User> callback) {
        CommonRequestFactory.getEmailLogin(activity, loginEmail, password).subscribe(new MRequestSubscriber<ResponseData<Profile>>(activity) {
            @Override
            public void onSuccess(ResponseData<Profile> t) {
                if (callback != null) {
                    User user = GreenDaoHelp.getUserInfo();
                    user.synProfile(t.data);
                    GreenDaoHelp.saveUserInfo(user);

                    callback.onSuccess(user);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                emailLogin(activity, loginEmail, password, callback);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ApiException) {
                    GreenDaoHelp.deleteUser();
                }
            }
        });

    }

    /**
     * Login with an SMS verification code, which needs the country code together with the phone
     * number. Persistence, the retry on an expired token and the cleanup on an ApiException match
     * the password login above.
     */
    public void verifyLogin(Activity activity, final String countryCode, final String loginPhone, final String verifyCode, final SuccessCallback<User> callback) {
        CommonRequestFactory.getVerifyLogin(activity, countryCode, loginPhone, verifyCode).subscribe(new MRequestSubscriber<ResponseData<Profile>>(activity) {
            @Override
            public void onSuccess(ResponseData<Profile> t) {
                if (callback != null) {
                    User user = GreenDaoHelp.getUserInfo();
                    user.synProfile(t.data);
                    GreenDaoHelp.saveUserInfo(user);
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                verifyLogin(activity, countryCode, loginPhone, verifyCode, callback);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ApiException) {
                    GreenDaoHelp.deleteUser();
                }

            }
        });

    }

    /**
     * type must be non-null, because equals is called on it. The values "weixin", "qq" and "weibo"
     * each pick their own factory call. Any other value leaves observable null, so the method
     * returns without a request and without calling the callback.
     */
    public void loginThird(final String type, final String thirdUserId, final String thirdToken, String alias, final boolean loading, final SuccessCallback<User> callback) {
        Observable<ResponseData<Profile>> observable = null;
        if (type.equals("weixin")) {
            // Each third-party body carries the provider's user id and token, the device id read
            // from the view's context, and the alias the caller passes.
            observable = AnjouRequestFactory.loginWeixin(new BodyLoginWeixin(thirdUserId, thirdToken, ScreenUtil.getDeviceId(mImpl.getContext()), alias));
        } else if (type.equals("qq")) {
            observable = AnjouRequestFactory.loginQQ(new BodyLoginQQ("YOUR_QQ_APP_ID", thirdUserId, thirdToken, ScreenUtil.getDeviceId(mImpl.getContext()), alias));
        } else if (type.equals("weibo")) {
            observable = AnjouRequestFactory.loginSina(new BodyLoginSina(thirdUserId, thirdToken, ScreenUtil.getDeviceId(mImpl.getContext()), alias));
        }

        if (observable == null) return;

        // The caller's loading flag is passed to the subscriber, so a silent background login and
        // a visible one can share this path.
        observable.subscribe(new MRequestSubscriber<ResponseData<Profile>>(mImpl.getActivity(), loading) {
            @Override
            public void onSuccess(ResponseData<Profile> t) {
                // The stored auth info is removed before the user is read. Then the provider type,
                // the third-party user id and the token are written onto the user next to the
                // merged profile. Unlike the password logins, the user is saved even when callback
                // is null.
                GreenDaoHelp.deleteAuthInfo();
                User user = GreenDaoHelp.getUserInfo();
                user.synProfile(t.data);
                user.setType(type);
                user.setThirdUserId(thirdUserId);
                user.setThirdToken(thirdToken);
                GreenDaoHelp.saveUserInfo(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // As with the other logins, an ApiException deletes the stored user, so a rejected
                // third-party login leaves no half-updated record.
                if (e instanceof ApiException) {

                    GreenDaoHelp.deleteUser();
                    if (loading) {

                    }
                }
            }

        });
    }

    /**
     * The cache key joins the tag and the page size but not the page number. For example, tag
     * "red" with pageSize 20 gives "searchByTag_red20". Only page 1 is written, so later pages
     * never overwrite it, and getData can read the key back to show the first page before the
     * network answers.
     */
    public void searchByTag(String tag, final int pageNo, int pageSize, final ResultCallback<ResponseData<List<ImageUrl>>> callback) {
        final String localDataKey = "searchByTag_" + tag + pageSize;

        AnjouRequestFactory.searchByTag(new BodySearchByTag(tag, pageNo, pageSize)).subscribe(new MRequestSubscriber<ResponseData<List<ImageUrl>>>(mImpl.getActivity(), false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // onFailed is called on callback without a null check, so callers must supply a
                // callback whenever the request can fail with an ApiException. Other errors reach
                // only super.onError.
                if (e instanceof ApiException) {
                    callback.onFailed("", "");
                }
            }

            @Override
            public void onSuccess(ResponseData<List<ImageUrl>> response) {
                // A response with null data calls neither onSuccess nor onFailed, so the caller
                // receives no notification at all in that case.
                if (response != null && response.data != null) {
                    // Page 1 is saved to the cache before the callback runs, so a screen that
                    // rereads the cache from inside its callback already sees the fresh data.
                    if (pageNo == 1) {
                        saveData(response, localDataKey);
                    }

                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

            }
        });
    }

    /**
     * The collection body's third argument is always null here. Unlike searchByTag, this unwraps
     * ResponseList and hands the caller only the inner list, and it writes no cache.
     */
    public void collectionList(int pageNo, int pageSize, final ResultCallback<List<ImageUrl>> callback) {
        AnjouRequestFactory.collectionList(new BodyCollectionList(pageNo, pageSize, null)).subscribe(new MRequestSubscriber<ResponseList<ImageUrl>>(mImpl.getActivity(), false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ApiException) {
                    callback.onFailed("", "");
                }
            }

            @Override
            public void onSuccess(ResponseList<ImageUrl> response) {
                if (response != null && response.data != null && callback != null) {
                    callback.onSuccess(response.data);
                }

            }
        });
    }

    /**
     * Hot pictures by page. shouldShowErrorMessage returns false, which turns off the subscriber's
     * error message, while an ApiException is still reported through onFailed. The full
     * ResponseData wrapper is passed on rather than just its list.
     */
    public void searchHotPicture(int pageNo, int pageSize, final ResultCallback<ResponseData<List<ImageUrl>>> callback) {
        AnjouRequestFactory.searchHotPicture(new BodyPage(pageNo, pageSize)).subscribe(new MRequestSubscriber<ResponseData<List<ImageUrl>>>(mImpl.getActivity(), false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ApiException) {
                    callback.onFailed("", "");
                }
            }

            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }

            @Override
            public void onSuccess(ResponseData<List<ImageUrl>> response) {
                if (response != null && response.data != null && callback != null) {
                    callback.onSuccess(response);
                }

            }
        });
    }

    /**
     * Adds an album to the collection. The raw SuccessCallback receives the bare BaseRespone. On
     * an expired token the request is repeated for the same albumId.
     */
    public void albumCollectAdd(final String albumId, final SuccessCallback callback) {
        AnjouRequestFactory.albumCollectAdd(albumId).subscribe(new MRequestSubscriber<BaseRespone>(mImpl.getActivity()) {
            @Override
            public void onAccessTokenTimeout() {
                albumCollectAdd(albumId, callback);
            }

            @Override
            public void onSuccess(BaseRespone response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

        });
    }

    /**
     * Single-id overload for removing a collected album. Here the argument is named galleryId, but
     * it goes to the same albumCollectRemove factory call.
     */
    public void albumCollectRemove(final String galleryId, final SuccessCallback callback) {
        AnjouRequestFactory.albumCollectRemove(galleryId).subscribe(new MRequestSubscriber<BaseRespone>(mImpl.getActivity()) {
            @Override
            public void onAccessTokenTimeout() {
                albumCollectRemove(galleryId, callback);
            }

            @Override
            public void onSuccess(BaseRespone response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * List overload: all ids are sent in one request, and the callback runs once for the whole
     * batch.
     */
    public void albumCollectRemove(final List<String> albumIds, final SuccessCallback callback) {
        AnjouRequestFactory.albumCollectRemove(albumIds).subscribe(new MRequestSubscriber<BaseRespone>(mImpl.getActivity()) {
            @Override
            public void onAccessTokenTimeout() {
                albumCollectRemove(albumIds, callback);
            }

            @Override
            public void onSuccess(BaseRespone response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * Like request. praiseType is passed through unchanged, and only response.data (the Praise)
     * reaches the callback, not the wrapper.
     */
    public void albumPraise(final int praiseType, final String albumId, final SuccessCallback<Praise> callback) {
        AnjouRequestFactory.albumPraise(praiseType, albumId).subscribe(new MRequestSubscriber<ResponseData<Praise>>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                albumPraise(praiseType, albumId, callback);
            }

            @Override

            public void onSuccess(ResponseData<Praise> response) {
                if (callback != null) {
                    callback.onSuccess(response.data);
                }
            }
        });
    }

    /**
     * Like request for a nail show entry. The callback gets the bare BaseRespone, and the request
     * is repeated as-is on an expired token.
     */
    public void nailShowPraise(final String nailShowId, final SuccessCallback<BaseRespone> callback) {
        AnjouRequestFactory.nailShowPraise(nailShowId).subscribe(new MRequestSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                nailShowPraise(nailShowId, callback);
            }

            @Override
            public void onSuccess(BaseRespone response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * Reports that an article was shared, with the caller's type value. The result is forwarded
     * untouched.
     */
    public void articleShared(final String articleId, final int type, final SuccessCallback<BaseRespone> callback) {
        AnjouRequestFactory.articleShared(articleId, type).subscribe(new MRequestSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                articleShared(articleId, type, callback);
            }

            @Override
            public void onSuccess(BaseRespone response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * Records a share of a resource. The resource type and share channel are sent as given, and
     * the callback receives the Share payload taken from response.data.
     */
    public void albumShare(final String resourceId, final int resourceType, final int shareChannel, final SuccessCallback<Share> callback) {
        AnjouRequestFactory.albumShare(resourceId, resourceType, shareChannel).subscribe(new MRequestSubscriber<ResponseData<Share>>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                albumShare(resourceId, resourceType, shareChannel, callback);
            }

            @Override

            public void onSuccess(ResponseData<Share> response) {
                if (callback != null) {
                    callback.onSuccess(response.data);
                }
            }
        });
    }

    /**
     * Removes collected images described by CollectionImg entries through the galleryCollectRemove
     * call. The whole list goes out in one request.
     */
    public void collectionRemove(final List<BodyCollectionAccess.CollectionImg> ids, final SuccessCallback callback) {
        AnjouRequestFactory.galleryCollectRemove(ids).subscribe(new MRequestSubscriber<BaseRespone>(mImpl.getActivity()) {
            @Override
            public void onAccessTokenTimeout() {
                collectionRemove(ids, callback);
            }

            @Override
            public void onSuccess(BaseRespone response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

        });
    }

    /**
     * Reads the string stored under localDataKey and parses it as clz. A missing key returns null,
     * and a parse failure prints the stack trace and also returns null. Callers cast the result
     * and must handle null. Example: getData(ResponseData.class, "searchByTag_red20") returns what
     * searchByTag saved for page 1 of that tag and size.
     */
    public Object getData(Class clz, String localDataKey) {
        Object responseData = null;
        String result = AppApplication.getInstance().getUtilsManager().getString(localDataKey);
        if (result != null) {
            try {
                responseData = JsonUtils.fromJson(result, clz);
            } catch (Exception e) {
                e.printStackTrace();
                responseData = null;
            }
        }
        return responseData;
    }

    /**
     * Serializes the response to JSON and stores it under the key, replacing any earlier value.
     * Any exception is printed and swallowed, so a failed cache write never reaches the caller.
     */
    public void saveData(Object response, String localDataKey) {
        try {
            String json = JsonUtils.toJson(response);
            AppApplication.getInstance().getUtilsManager().putString(localDataKey, json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logout uses BaseSubscriber directly. Success, an expired token and any error all call
     * callback.onSuccess(null), so the caller always goes on to its local logout whatever the
     * server answered. callback must be non-null.
     */
    public void logout(final SuccessCallback callback) {
        CommonRequestFactory.logout(mImpl.getContext()).subscribe(new BaseSubscriber<BaseRespone>(mImpl.getActivity()) {
            @Override
            public void onAccessTokenTimeout() {
                // Unlike the other methods, an expired token does not retry here; it counts as a
                // finished logout.
                callback.onSuccess(null);
            }

            @Override
            public void onSuccess(BaseRespone response) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(Throwable e) {
                callback.onSuccess(null);
            }

        });
    }

    /**
     * Checks for an app update without showing an error message. A null response is dropped, and
     * on an expired token the check runs again.
     */
    public void getAppVersion(final SuccessCallback<UpdateAppRespone> successCallback) {
        AnjouRequestFactory.getUpdateApp(mImpl.getContext()).subscribe(new MRequestSubscriber<UpdateAppRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(UpdateAppRespone updateAppRespone) {
                if (successCallback != null && updateAppRespone != null) {
                    successCallback.onSuccess(updateAppRespone);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                getAppVersion(successCallback);
            }

            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }
        });
    }

    /**
     * Uploads one image with its directory, original-image flag and style id. Failures go to
     * onFailed through onFail, and success passes the UploadImg payload. The callback has no null
     * check in onFail.
     */
    public void uploadFile(final File file, final String directory, final boolean originImage, final String diyStyleId, final ResultCallback<UploadImg> callback) {
        AnjouRequestFactory.uploadImage(file, directory, originImage, diyStyleId).subscribe(new MRequestSubscriber<ResponseData<UploadImg>>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(ResponseData<UploadImg> uploadImgResponseData) {
                if (callback != null && uploadImgResponseData != null) {
                    callback.onSuccess(uploadImgResponseData.data);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                uploadFile(file, directory, originImage, diyStyleId, callback);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFailed("", "");
            }
        });
    }

    /**
     * Single-path convenience: wraps the path in a one-element list, so the result arrives with
     * taskId "0".
     */
    public void multipfileUpload(String path, final ResultCallback<UploadImg> callback) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        multipfileUpload(paths, callback);
    }

    /**
     * An empty or null list calls onSuccess(null) once and stops. Otherwise the callback is called
     * once per path, and taskId is the path's index as a string so the caller can match results to
     * inputs. Prefixed paths are answered at once inside the loop, while the others answer later
     * when their uploads finish, so the callbacks may arrive out of order.
     */
    public void multipfileUpload(List<String> paths, final ResultCallback<UploadImg> callback) {
        if (paths == null || paths.size() == 0) {
            callback.onSuccess(null);
            return;
        }
        for (int i = 0; i < paths.size(); i++) {
            // A path that starts with this prefix is treated as already uploaded: no request is
            // made, and an UploadImg is built locally from the path.
            if (paths.get(i).startsWith("/tutu/ugc/article/pic/")) {
                UploadImg uploadImg = new UploadImg();
                uploadImg.pictureUrl = paths.get(i);
                // The thumbnail URL is the full path plus "_240x360" plus the extension again. For
                // example, "/tutu/ugc/article/pic/a.jpg" gives
                // "/tutu/ugc/article/pic/a.jpg_240x360.jpg". Such a path must contain a dot,
                // because lastIndexOf returns -1 otherwise and substring(-1) throws.
                String thumbnails = paths.get(i) + "_240x360" + paths.get(i).substring(paths.get(i).lastIndexOf("."), paths.get(i).length());
                uploadImg.thumbnailPictureUrl = thumbnails;
                uploadImg.taskId = "" + i;
                callback.onSuccess(uploadImg);
            } else {
                // Any other path is uploaded as a local file under type "ugc/article/pic", with
                // the index as taskId and niceOne true. The result arrives through the same
                // callback.
                uploadFileCommon(new File(paths.get(i)), "ugc/article/pic", "" + i, true, callback);
            }
        }
    }


    /**
     * AI生图上传
     */
    public void uploadFileAI(File file, final ResultCallback<UploadImg> callback) {
        // A missing file is only logged, and the method returns without calling the callback, so
        // the caller gets neither success nor failure.
        if (!file.exists()) {
            LogUtils.d("upload file is not exists", LogConfig.TAG);
            return;
        }

        // Uses the single-argument uploadFileCommon factory overload. Failures go to onFailed, and
        // an expired token repeats the upload with the same file.
        AnjouRequestFactory.uploadFileCommon(file).subscribe(new MRequestSubscriber<ResponseData<UploadImg>>(mImpl.getActivity(), false) {
            @Override
            public void onFail(Throwable e) {
                callback.onFailed("", "");
            }

            @Override
            public void onSuccess(ResponseData<UploadImg> uploadImgResponseData) {
                if (callback != null && uploadImgResponseData != null) {
                    callback.onSuccess(uploadImgResponseData.data);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                uploadFileAI(file, callback);
            }
        });
    }

    /**
     * Upload with an empty taskId, for callers that do not track several uploads at once. The
     * niceOne flag is passed through to the factory.
     */
    public void uploadFileCommon(File file, String type, final boolean niceOne, final ResultCallback<UploadImg> callback) {
        AnjouRequestFactory.uploadFileCommon(file, "", type, niceOne).subscribe(new MRequestSubscriber<ResponseData<UploadImg>>(mImpl.getActivity(), false) {
            @Override
            public void onFail(Throwable e) {
                callback.onFailed("", "");
            }

            @Override
            public void onSuccess(ResponseData<UploadImg> uploadImgResponseData) {
                if (callback != null && uploadImgResponseData != null) {
                    callback.onSuccess(uploadImgResponseData.data);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                uploadFileCommon(file, type, niceOne, callback);
            }
        });
    }

    /**
     * Same as the overload above, but the caller's taskId is sent with the file, so concurrent
     * uploads such as those from multipfileUpload can be told apart.
     */
    public void uploadFileCommon(File file, String type, final String taskId, final boolean niceOne, final ResultCallback<UploadImg> callback) {
        AnjouRequestFactory.uploadFileCommon(file, taskId, type, niceOne).subscribe(new MRequestSubscriber<ResponseData<UploadImg>>(mImpl.getActivity(), false) {
            @Override
            public void onFail(Throwable e) {
                callback.onFailed("", "");
            }

            @Override
            public void onSuccess(ResponseData<UploadImg> uploadImgResponseData) {
                if (callback != null && uploadImgResponseData != null) {
                    callback.onSuccess(uploadImgResponseData.data);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                uploadFileCommon(file, type, taskId, niceOne, callback);
            }
        });
    }

    /**
     * Three-argument variant that has no niceOne flag. It returns an UploadFile payload instead of
     * UploadImg, again with an empty taskId.
     */
    public void uploadFileCommon(File file, String type, final ResultCallback<UploadFile> callback) {
        AnjouRequestFactory.uploadFileCommon(file, "", type).subscribe(new MRequestSubscriber<ResponseData<UploadFile>>(mImpl.getActivity(), false) {
            @Override
            public void onFail(Throwable e) {
                callback.onFailed("", "");
            }

            @Override
            public void onSuccess(ResponseData<UploadFile> uploadImgResponseData) {
                if (callback != null && uploadImgResponseData != null) {
                    callback.onSuccess(uploadImgResponseData.data);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                uploadFileCommon(file, type, callback);
            }
        });
    }

    /**
     * Saves a DIY design and hands back only the new picture id string. pictureID.data is read
     * without a check, so a response with null data would throw inside onSuccess.
     */
    public void diyInsert(String userId, String thumbail, String previewImage, String designerNumber, final ResultCallback<String> callback) {
        AnjouRequestFactory.getDiyInsert(userId, thumbail, previewImage, designerNumber).subscribe(new MRequestSubscriber<ResponseData<PictureID>>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                diyInsert(userId, thumbail, previewImage, designerNumber, callback);
            }

            @Override
            public void onSuccess(ResponseData<PictureID> pictureID) {
                if (callback != null && pictureID != null) {
                    callback.onSuccess(pictureID.data.pictureId);
                }

            }

            // Every error is reported through onFailed after the base handling runs, not just an
            // ApiException, and callback is assumed non-null here.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onFailed("", "");
            }
        });
    }

    /**
     * Fetches the current profile without showing an error message and passes on
     * profileResponseData.data. This method does not override onAccessTokenTimeout, so no repeat
     * is issued here.
     */
    public void requestProfile(final SuccessCallback<Profile> callback) {
        AnjouRequestFactory.getProfile().subscribe(new MRequestSubscriber<ResponseData<Profile>>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(ResponseData<Profile> profileResponseData) {
                if (callback != null) {
                    callback.onSuccess(profileResponseData.data);
                }
            }


            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }
        });
    }

    /**
     * Updates the profile from the caller's body. Any error, after super.onError, calls onFailed,
     * and success passes the bare BaseRespone.
     */
    public void modifyProfile(BodyModifyProfile bodyModifyProfile, final ResultCallback callback) {
        AnjouRequestFactory.modifyProfile(bodyModifyProfile).subscribe(new MRequestSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onFailed("", "");
            }

            @Override
            public void onSuccess(BaseRespone baseRespone) {
                if (callback != null) {
                    callback.onSuccess(baseRespone);
                }
            }
        });
    }
    //终端登录状态

    public void terminalStatus(final boolean showError, final ResultCallback<String> callback) {
        // Queries the terminal login state. Whether an error message is shown is up to the caller
        // through showError.
        CommonRequestFactory.terminalStatus().subscribe(new MRequestSubscriber<ResponseData<PadLoginState>>(mImpl.getActivity(), false) {
            @Override
            public boolean shouldShowErrorMessage() {
                return showError;
            }



            // This onError does not call super.onError, unlike the other overrides, so none of the
            // base error handling runs. The caller only gets onFailed.
            @Override
            public void onError(Throwable e) {
                callback.onFailed("", "");
            }

            @Override
            public void onSuccess(ResponseData<PadLoginState> responseData) {
                // The callback receives the wrapper's stateCode rather than the PadLoginState in
                // data.
                callback.onSuccess(responseData.stateCode);
            }
        });
    }

    //发送验证码
    public void requestPhoneCodeForLogin(String countryCode, String phone, final SuccessCallback<CodeRespone> callback) {
        // The loading dialog is posted through runOnUiThread before the request starts, so it
        // appears on the main thread whichever thread calls this method.
        mImpl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImpl.showLoadingDisable().showDialog();
            }
        });
        CommonRequestFactory.sendPhoneCodeForLogin(mImpl.getContext(), countryCode, phone).subscribe(new MRequestSubscriber<CodeRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(CodeRespone codeRespone) {
                if (callback != null) {
                    // The dialog is hidden only inside the callback null check, so with a null
                    // callback it stays visible after a successful send. On failure it is hidden
                    // in onFail.
                    callback.onSuccess(codeRespone);
                    mImpl.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImpl.hideLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                // A repeat on an expired token calls this method again, which posts a new
                // show-dialog action before resending.
                requestPhoneCodeForLogin(countryCode, phone, callback);
            }

            @Override
            public void onFail(Throwable e) {
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Sends a registration SMS code. It follows the same show-dialog, request and hide-dialog
     * sequence as the login code above, including the same callback null check that guards the
     * hide on success.
     */
    public void requestPhoneCodeForRegister(String countryCode, String phone, final SuccessCallback<CodeRespone> callback) {
        mImpl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImpl.showLoadingDisable().showDialog();
            }
        });

        CommonRequestFactory.sendPhoneCodeForRegist(mImpl.getContext(), countryCode, phone).subscribe(new MRequestSubscriber<CodeRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(CodeRespone codeRespone) {
                if (callback != null) {
                    callback.onSuccess(codeRespone);
                    mImpl.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImpl.hideLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                requestPhoneCodeForRegister(countryCode, phone, callback);
            }

            @Override
            public void onFail(Throwable e) {
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Sends a registration code by email. The dialog handling and the repeat on an expired token
     * match the phone variants.
     */
    public void requestEmailCodeForRegister(String email, final SuccessCallback<CodeRespone> callback) {
        mImpl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImpl.showLoadingDisable().showDialog();
            }
        });
        CommonRequestFactory.sendEmailCodeForRegist(mImpl.getContext(), email).subscribe(new MRequestSubscriber<CodeRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(CodeRespone codeRespone) {
                if (callback != null) {
                    callback.onSuccess(codeRespone);
                    mImpl.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImpl.hideLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                requestEmailCodeForRegister(email, callback);
            }

            @Override
            public void onFail(Throwable e) {
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }
        });
    }


    /**
     * Sends a phone code for the forgotten-password flow, with the same dialog handling as the
     * other code requests.
     */
    public void requestPhoneCodeForForget(String countryCode, String phone, final SuccessCallback<CodeRespone> callback) {
        mImpl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImpl.showLoadingDisable().showDialog();
            }
        });
        CommonRequestFactory.sendPhoneCodeForForgotPassword(mImpl.getContext(), countryCode, phone).subscribe(new MRequestSubscriber<CodeRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(CodeRespone codeRespone) {
                if (callback != null) {
                    callback.onSuccess(codeRespone);
                    mImpl.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImpl.hideLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                requestPhoneCodeForForget(countryCode, phone, callback);
            }

            @Override
            public void onFail(Throwable e) {
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Email code for the forgotten-password flow. This one returns a plain BaseRespone rather than
     * CodeRespone, and the dialog handling is the same as above.
     */
    public void requestEmailCodeForForget(String email, final SuccessCallback<BaseRespone> callback) {
        mImpl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImpl.showLoadingDisable().showDialog();
            }
        });
        CommonRequestFactory.sendEmailCodeForForgotPassword(mImpl.getContext(), email).subscribe(new MRequestSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(BaseRespone codeRespone) {
                if (callback != null) {
                    callback.onSuccess(codeRespone);
                    mImpl.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImpl.hideLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                requestEmailCodeForForget(email, callback);
            }

            @Override
            public void onFail(Throwable e) {
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * 注册手机验证
     */
    public void registerPhoneCodeVerify(Activity activity, String countryCode, String loginAccount, String verifyCode, SuccessCallback callback) {
        // Unlike the factory calls above, this chain applies the mapping and threading itself.
        // ResponseMapper converts the raw result, the request runs on a new thread, and the
        // subscriber is called on the Android main thread. callback must be non-null, because
        // onSuccess calls it directly.
        CommonRequestFactory.registerPhoneCodeVerify(activity, countryCode, loginAccount, verifyCode)
                .map(new ResponseMapper<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MRequestSubscriber<BaseRespone>(activity) {
            @Override
            public void onAccessTokenTimeout() {
                registerPhoneCodeVerify(activity, countryCode, loginAccount, verifyCode, callback);
            }

            @Override
            public void onSuccess(BaseRespone baseRespone) {
                callback.onSuccess(baseRespone);
            }
        });
    }

    /**
     * 注册邮箱验证
     */
    public void registerEmailCodeVerify(Activity activity, String loginEmail, String verifyCode, SuccessCallback callback) {
        // Checks the email code during registration. It uses the same map, subscribeOn and
        // observeOn chain as the phone variant, and it repeats with the same arguments on an
        // expired token.
        CommonRequestFactory.registerEmailCodeVerify(activity, loginEmail, verifyCode)
                .map(new ResponseMapper<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MRequestSubscriber<BaseRespone>(activity) {

            @Override
            public void onAccessTokenTimeout() {
                registerEmailCodeVerify(activity, loginEmail, verifyCode, callback);
            }

            @Override
            public void onSuccess(BaseRespone baseRespone) {
                callback.onSuccess(baseRespone);
            }

        });
    }

    /**
     * 重设密码短信验证
     */
    public void getResetPhoneCodeVerify(Activity activity, String countryCode, String loginAccount, String verifyCode, SuccessCallback callback) {
        // Checks the SMS code in the password-reset flow. The chain and the direct, unchecked
        // callback call match the registration checks.
        CommonRequestFactory.getResetPhoneCodeVerify(activity, countryCode, loginAccount, verifyCode)
                .map(new ResponseMapper<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MRequestSubscriber<BaseRespone>(activity) {
                    @Override
                    public void onAccessTokenTimeout() {
                        getResetPhoneCodeVerify(activity, countryCode, loginAccount, verifyCode, callback);
                    }

                    @Override
                    public void onSuccess(BaseRespone baseRespone) {
                        callback.onSuccess(baseRespone);
                    }
                });
    }

    /**
     * 重设密码邮箱验证
     */
    public void getResetEmailCodeVerify(Activity activity, String loginEmail, String verifyCode, SuccessCallback callback) {
        // Checks the email code in the password-reset flow, with the same mapping and main-thread
        // delivery as the three methods above.
        CommonRequestFactory.getResetEmailCodeVerify(activity, loginEmail, verifyCode)
                .map(new ResponseMapper<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MRequestSubscriber<BaseRespone>(activity) {
                    @Override
                    public void onAccessTokenTimeout() {
                        getResetEmailCodeVerify(activity, loginEmail, verifyCode, callback);
                    }

                    @Override
                    public void onSuccess(BaseRespone baseRespone) {
                        callback.onSuccess(baseRespone);
                    }

                });
    }

    /**
     * Banner信息
     */
    public void loadBanner(String type, SuccessCallback<List<Banner>> callback) {
        // Loads the banners of one type using BaseSubscriber with errors hidden. Null data is
        // dropped silently, and callback is called without a null check.
        AnjouRequestFactory.getBanner(new BodyBanner(type)).subscribe(new BaseSubscriber<ResponseData<List<Banner>>>(mImpl.getActivity(), false) {

            @Override
            public void onAccessTokenTimeout() {
                loadBanner(type, callback);
            }

            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }

            @Override
            public void onSuccess(ResponseData<List<Banner>> response) {
                if (response != null && response.data != null) {
                    callback.onSuccess(response.data);
                }
            }
        });
    }

    /**
     * 图集添加回复
     */
    public void addAlbumsCommentReply(final String repliedId,
                                      final String comment, final String contentId, final String atUserId, final String contentType, final SuccessCallback<BaseRespone> callback
    ) {
        // Posts a reply on an album comment. All six values are captured so the repeat on an
        // expired token sends an identical reply.
        AnjouRequestFactory.addAlbumsCommentReply(repliedId, comment, contentId, atUserId, contentType).subscribe(new BaseSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                addAlbumsCommentReply(repliedId, comment, contentId, atUserId, contentType, callback);
            }

            @Override
            public void onSuccess(BaseRespone baseRespone) {
                if (callback != null) {
                    callback.onSuccess(baseRespone);
                }
            }
        });
    }

    /**
     * 图集展示列表
     */
    public void loadAlbumList(final int pageNo, final int pageSize, String label, final ResultCallback<ResponseData<List<Album>>> callback) {
        // Overload that passes an empty sortType to the full version below.
        loadAlbumList(pageNo, pageSize, label, "", callback);
    }


    public void loadAlbumList(final int pageNo, final int pageSize, String label, String sortType, final ResultCallback<ResponseData<List<Album>>> callback) {
        // Loads a page of albums for a label and sort order, without showing an error message. A
        // null response, null data or null callback drops the result silently.
        AnjouRequestFactory.getAlbumList(new BodyPageAi(pageNo, pageSize, label, sortType)).subscribe(new BaseSubscriber<ResponseData<List<Album>>>(mImpl.getActivity(), false) {
            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }

            @Override
            public void onAccessTokenTimeout() {
                loadAlbumList(pageNo, pageSize, label, sortType, callback);
            }

            // Failures pass an empty code and the exception's message to onFailed. This method
            // guards that call with a null check, where most of the others do not.
            @Override
            public void onFail(Throwable e) {
                if (callback != null) {
                    callback.onFailed("", e.getMessage());
                }
            }

            @Override
            public void onSuccess(ResponseData<List<Album>> listResponseData) {
                if (listResponseData != null && listResponseData.data != null && callback != null) {
                    callback.onSuccess(listResponseData);
                }
            }
        });
    }

    /**
     * 加载图集标签列表，最多保留前49个
     */
    public void loadAlbumTagList(final SuccessCallback<List<AlbumTag>> callback) {
        // The server list is copied into a new list of at most 49 entries. For example, 60 tags
        // give the first 49, and 10 tags give all 10.
        AnjouRequestFactory.getAlbumTagList().subscribe(new BaseSubscriber<ResponseData<List<AlbumTag>>>(mImpl.getActivity(), false) {
            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }

            @Override
            public void onSuccess(ResponseData<List<AlbumTag>> listResponseData) {
                if (listResponseData != null && listResponseData.data != null && callback != null) {
                    List<AlbumTag> list = new ArrayList();
                    if (listResponseData.data != null) {
                        // The loop bound caps the count at 49, and the inner break stops early on
                        // shorter lists, so get(i) never goes past the end.
                        for (int i = 0; i < 49; i++) {
                            if (i >= listResponseData.data.size()) {
                                break;
                            }
                            list.add(listResponseData.data.get(i));
                        }
                    }
                    // The shortened list replaces data on the response object itself, so anything
                    // else holding that response also sees the shortened list.
                    listResponseData.data = list;
                    callback.onSuccess(listResponseData.data);
                }

            }

            @Override
            public void onAccessTokenTimeout() {
                loadAlbumTagList(callback);
            }
        });
    }


    /**
     * 社区文章添加回复
     */
    public void addArticleCommentReply(final String repliedId,
                                       final String comment, final String contentId, final String atUserId, final String contentType, final SuccessCallback<BaseRespone> callback
    ) {
        // Posts a reply on a community article comment. It mirrors addAlbumsCommentReply but uses
        // the article factory call.
        AnjouRequestFactory.addArticleCommentReply(repliedId, comment, contentId, atUserId, contentType).subscribe(new BaseSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                addArticleCommentReply(repliedId, comment, contentId, atUserId, contentType, callback);
            }

            @Override
            public void onSuccess(BaseRespone baseRespone) {
                if (callback != null) {
                    callback.onSuccess(baseRespone);
                }
            }
        });
    }

    /**
     * 签到
     */
    public void signToday(final SuccessCallback<Boolean> callback) {
        // Daily check-in. The Boolean in data is passed to the callback only when the response,
        // its data and the callback are all non-null, and errors are not shown.
        AnjouRequestFactory.signToday().subscribe(new BaseSubscriber<ResponseData<Boolean>>(mImpl.getActivity(), false) {
            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }

            @Override
            public void onAccessTokenTimeout() {
                signToday(callback);
            }

            @Override
            public void onSuccess(ResponseData<Boolean> responseData) {
                if (responseData != null && responseData.data != null && callback != null) {
                    callback.onSuccess(responseData.data);
                }
            }
        });
    }

    /**
     * Fire-and-forget report with no callback. The result is ignored, errors are hidden, and the
     * only override that acts is the repeat on an expired token.
     */
    public void nailAI() {
        AnjouRequestFactory.nailAI().subscribe(new BaseSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }

            @Override
            public void onAccessTokenTimeout() {
                nailAI();
            }

            @Override
            public void onSuccess(BaseRespone responseData) {
            }
        });
    }

    /**
     * Same fire-and-forget pattern as nailAI, but for the useDIY request.
     */
    public void useDIY() {
        AnjouRequestFactory.useDIY().subscribe(new BaseSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }

            @Override
            public void onAccessTokenTimeout() {
                useDIY();
            }

            @Override
            public void onSuccess(BaseRespone responseData) {
            }
        });
    }

}
