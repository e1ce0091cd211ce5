/*
 * Creates, updates and fetches articles and uploads their video and image files, each through an
 * AnjouRequestFactory call subscribed with an MRequestSubscriber on mImpl's activity. addArticle
 * and updateArticle pass the server's state code and message to onFailed for API errors and empty
 * strings otherwise, and do not call super.onError. queryArticleDetail reports only API errors.
 * The two upload methods skip the network when the path already contains the article video
 * directory, building the result locally from the path instead.
 */
package com.ixvevo.app.Presenter.feedback;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.subscriber.ApiException;
import com.ixvevo.app.Api.AResponse.model.ArticleDetail;
import com.ixvevo.app.Api.AResponse.model.UploadFile;
import com.ixvevo.app.Api.AResponse.model.UploadImg;
import com.ixvevo.app.Api.Found.ArticleBody;
import com.ixvevo.app.Api.Found.ArticleQueryBody;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.io.File;

public class ArticlePresenter<T extends MBaseImpl> extends MBasePresenter {

    public ArticlePresenter(BaseView view) {
        super(view);
    }

    public void addArticle(final ArticleBody body, final ResultCallback<BaseRespone> callback) {
        AnjouRequestFactory.addArticle4Fr(body)
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BaseRespone) o);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Non-API errors still reach onFailed, but with empty code and message.
                        // Because super.onError is not called, the subscriber's default error
                        // handling does not run.
                        String code = "";
                        String msg = "";
                        if (error instanceof ApiException) {
                            code = ((ApiException) error).stateCode;
                            msg = error.getMessage();
                        }

                        callback.onFailed(code, msg);
                    }

                    public void handleResponse(BaseRespone res) {
                        // A null response is dropped without any callback.
                        if (res != null)
                            if (callback != null)
                                callback.onSuccess(res);
                    }
                });
    }


    public void updateArticle(final ArticleBody body, final ResultCallback<BaseRespone> callback) {
        AnjouRequestFactory.updateArticle4Fr(body)
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BaseRespone) o);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Same error mapping as addArticle: the state code and message for
                        // ApiException, empty strings for any other error.
                        String code = "";
                        String msg = "";
                        if (error instanceof ApiException) {
                            code = ((ApiException) error).stateCode;
                            msg = error.getMessage();
                        }

                        callback.onFailed(code, msg);
                    }


                    public void handleResponse(BaseRespone res) {
                        if (res != null)
                            if (callback != null)
                                callback.onSuccess(res);
                    }
                });
    }

    /**
     * 查询文章详情
     *
     * @param body
     * @param callback
     */
    public void queryArticleDetail(final ArticleQueryBody body, final ResultCallback<ArticleDetail> callback) {
        AnjouRequestFactory.queryArticleDetail4Fr(body)
                .subscribe(new MRequestSubscriber(mImpl.getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseData<ArticleDetail>) o);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // Only ApiException reaches onFailed here, and with empty strings rather
                        // than the code and message that addArticle reports.
                        if (error instanceof ApiException) {
                            callback.onFailed("", "");
                        }
                    }

                    public void handleResponse(ResponseData<ArticleDetail> res) {
                        // res.data is passed even when null, so callers may receive a null
                        // ArticleDetail.
                        if (res != null && callback != null) callback.onSuccess(res.data);
                    }
                });
    }

    /**
     * 上传视频文件
     *
     * @param path
     * @param key
     * @param callback
     */
    public void uploadVideo(final String path, final String key, final ResultCallback<UploadFile> callback) {
        // A null path returns without calling the callback at all.
        if (path == null) {
            return;
        }
        // Paths containing this segment are not uploaded: the path itself becomes fileUrl, and the
        // callback fires at once without a request.
        if (path.contains("/tutu/ugc/article/video")) {
            UploadFile f = new UploadFile();
            f.fileUrl = path;
            callback.onSuccess(f);
        } else {
            // Other paths are uploaded through the inherited uploadFileCommon with the same key
            // and callback.
            uploadFileCommon(new File(path), key, callback);
        }
    }

    /**
     * 上传图片文件
     *
     * @param imgPath
     * @param key
     * @param isPress
     * @param userName
     * @param callback
     */
    public void uploadPicture(final String imgPath, final String key, final boolean isPress, final String userName, final ResultCallback<UploadImg> callback) {
        // A null path ends the call with no callback.
        if (imgPath == null) {
            return;
        }
        if (imgPath.contains("/tutu/ugc/article/video")) {
            UploadImg img = new UploadImg();
            img.pictureUrl = imgPath;
            // The thumbnail URL appends _240x360 plus the original extension. For example,
            // /tutu/ugc/article/video/p.png gives /tutu/ugc/article/video/p.png_240x360.png. The
            // path must contain a dot, since lastIndexOf returns -1 otherwise and substring
            // throws.
            img.thumbnailPictureUrl = imgPath + "_240x360" + imgPath.substring(imgPath.lastIndexOf("."), imgPath.length());
            callback.onSuccess(img);
        } else {
            final File file = new File(imgPath);
            // isPress and userName are passed to the image upload as given.
            AnjouRequestFactory.uploadImage(file, key, isPress, userName)
                    .subscribe(new MRequestSubscriber(mImpl.getActivity(), false) {
                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((ResponseData<UploadImg>) o);
                        }

                        @Override
                        public void onAccessTokenTimeout() {
                            // On a token timeout this calls the inherited uploadFile, not
                            // uploadPicture, passing the same File object, key, flags and
                            // callback.
                            uploadFile(file, key, isPress, userName, callback);
                        }

                        @Override
                        public void onFail(Throwable error) {
                            // Here onFail is overridden instead of onError, and failures reaching
                            // it report empty code and message.
                            callback.onFailed("", "");
                        }

                        public void handleResponse(ResponseData<UploadImg> res) {
                            // res.data is passed even when null, so callers may receive a null
                            // UploadImg.
                            if (callback != null && res != null)
                                callback.onSuccess(res.data);
                        }
                    });
        }


    }
}
