/*
 * Builds the app's server requests as RxJava Observables. Most methods first get a token from
 * CommonRequestFactory through getLoginAuth, getLoginAuth(false), getAccessToken() or
 * getAccessToken(false). Inside flatMap they then ask UrlConfig for an API interface and call one
 * endpoint with a ParamsDefine header map and a request body. Results pass through ResultMapper,
 * the work is subscribed on Schedulers.io(), and values reach observers on the Android main
 * thread, so observers may touch views directly. The social login methods run in the opposite
 * order: the login call comes first, handLoginInfo stores the user, and then the profile is
 * fetched with the fresh token. The class keeps no state; bodies and multipart maps are built when
 * a method is called, and the network call waits for the token source to emit.
 */
package com.ixvevo.app.Utils.Service;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.android.commonbase.Api.vava.Api.ApiCommon;
import com.android.commonbase.Api.vava.Body.BodyAuthorize;
import com.android.commonbase.Api.vava.Body.BodyLoginQQ;
import com.android.commonbase.Api.vava.Body.BodyLoginSina;
import com.android.commonbase.Api.vava.Body.BodyLoginWeixin;
import com.android.commonbase.Api.vava.Body.BodyModifyProfile;
import com.android.commonbase.Api.vava.Body.UpdateAppBodyData;
import com.android.commonbase.Api.vava.RequestImpl.ParamsDefine;
import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.LoginRespone;
import com.android.commonbase.Api.vava.Response.Profile;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.Utils.Utils.DateUtil;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.net.retrofit.UploadFileRequestBody;
import com.android.commonbase.Utils.net.retrofit.UrlConfig;
import com.android.commonbase.Utils.net.retrofit.ResultMapper;
import com.ixvevo.app.Api.ABody.BodyAlbumComment;
import com.ixvevo.app.Api.ABody.BodyAlbumDetail;
import com.ixvevo.app.Api.ABody.BodyAlbumId;
import com.ixvevo.app.Api.ABody.BodyAlbumRecommend;
import com.ixvevo.app.Api.ABody.BodyArticleComment;
import com.ixvevo.app.Api.ABody.BodyArticleCommentAdd;
import com.ixvevo.app.Api.ABody.BodyArticleCommentReport;
import com.ixvevo.app.Api.ABody.BodyArticleDelete;
import com.ixvevo.app.Api.ABody.BodyArticleId;
import com.ixvevo.app.Api.ABody.BodyCollection;
import com.ixvevo.app.Api.ABody.BodyCollectionAccess;
import com.ixvevo.app.Api.ABody.BodyCollectionRemove;
import com.ixvevo.app.Api.ABody.BodyCollectionRemoveAlbum;
import com.ixvevo.app.Api.ABody.BodyCommentAdd;
import com.ixvevo.app.Api.ABody.BodyCommentReply;
import com.ixvevo.app.Api.ABody.BodyCommentReplyDelete;
import com.ixvevo.app.Api.ABody.BodyCommentReplyList;
import com.ixvevo.app.Api.ABody.BodyCommentReport;
import com.ixvevo.app.Api.ABody.BodyDiyGalleyAdd;
import com.ixvevo.app.Api.ABody.BodyFeedback;
import com.ixvevo.app.Api.ABody.BodyFocusedUserId;
import com.ixvevo.app.Api.ABody.BodyMyShare;
import com.ixvevo.app.Api.ABody.BodyNailShow;
import com.ixvevo.app.Api.ABody.BodyNailShowPraise;
import com.ixvevo.app.Api.ABody.BodyNearShop;
import com.ixvevo.app.Api.ABody.BodyPicDetail;
import com.ixvevo.app.Api.ABody.BodyPraise;
import com.ixvevo.app.Api.ABody.BodySearchByTag;
import com.ixvevo.app.Api.ABody.BodySeg;
import com.ixvevo.app.Api.ABody.BodyShare;
import com.ixvevo.app.Api.ABody.BodyTagList;
import com.ixvevo.app.Api.ABody.BodyUpdateMessage;
import com.ixvevo.app.Api.ABody.BodyUserId;
import com.ixvevo.app.Api.ABody.BodyVideoList;
import com.ixvevo.app.Api.AResponse.ResponseList;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.AlbumCollect;
import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.Api.AResponse.model.AlbumDetail;
import com.ixvevo.app.Api.AResponse.model.ArithData;
import com.ixvevo.app.Api.AResponse.model.ArticleComment;
import com.ixvevo.app.Api.AResponse.model.ArticleDetail;
import com.ixvevo.app.Api.AResponse.model.Banner;
import com.ixvevo.app.Api.AResponse.model.CommentMessage;
import com.ixvevo.app.Api.AResponse.model.CommentReply;
import com.ixvevo.app.Api.AResponse.model.DataBean;
import com.ixvevo.app.Api.AResponse.model.GroupId;
import com.ixvevo.app.Api.AResponse.model.MultipUploadImg;
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Api.AResponse.model.PictureID;
import com.ixvevo.app.Api.AResponse.model.Praise;
import com.ixvevo.app.Api.AResponse.model.Share;
import com.ixvevo.app.Api.AResponse.model.ShareImageData;
import com.ixvevo.app.Api.AResponse.model.ShopInfo;
import com.ixvevo.app.Api.AResponse.model.UploadFile;
import com.ixvevo.app.Api.AResponse.model.UploadImg;
import com.ixvevo.app.Api.AResponse.model.UserDetail;
import com.ixvevo.app.Api.Api.ApiAnjou;
import com.ixvevo.app.Api.Api.ApiFileUpload;
import com.ixvevo.app.Api.BroadDetail.BroadDetailApi;
import com.ixvevo.app.Api.BroadDetail.BroadDetailBody;
import com.ixvevo.app.Api.BroadDetail.BroadDetailRespone;
import com.ixvevo.app.Api.CommitContribute.CommitContributeApi;
import com.ixvevo.app.Api.CommitContribute.CommitContributeBody;
import com.ixvevo.app.Api.CommitContribute.CommitContributeRespone;
import com.ixvevo.app.Api.ContributeID.ContributeIDApi;
import com.ixvevo.app.Api.ContributeID.ContributeIDRespone;
import com.ixvevo.app.Api.FavoriteDiy.FavoriteDiyApi;
import com.ixvevo.app.Api.FavoriteDiy.FavoriteDiyBody;
import com.ixvevo.app.Api.FavoriteDiy.FavoriteDiyRespone;
import com.ixvevo.app.Api.FavoriteDiyDel.FavoriteDiyDelApi;
import com.ixvevo.app.Api.FavoriteDiyDel.FavoriteDiyDelBody;
import com.ixvevo.app.Api.FavoriteDiyDel.FavoriteDiyDelRespone;
import com.ixvevo.app.Api.FavoriteTheme.FavoriteThemeApi;
import com.ixvevo.app.Api.FavoriteTheme.FavoriteThemeBody;
import com.ixvevo.app.Api.FavoriteTheme.FavoriteThemeRespone;
import com.ixvevo.app.Api.FavoriteThemeDel.FavoriteThemeDelApi;
import com.ixvevo.app.Api.FavoriteThemeDel.FavoriteThemeDelBody;
import com.ixvevo.app.Api.FavoriteThemeDel.FavoriteThemeDelRespone;
import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoApi;
import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoBody;
import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoRespone;
import com.ixvevo.app.Api.FavoriteVideoDel.FavoriteVideoDelApi;
import com.ixvevo.app.Api.FavoriteVideoDel.FavoriteVideoDelBody;
import com.ixvevo.app.Api.FavoriteVideoDel.FavoriteVideoDelRespone;
import com.ixvevo.app.Api.Found.ArticleBody;
import com.ixvevo.app.Api.Found.ArticleQueryBody;
import com.ixvevo.app.Api.Home.BodyBanner;
import com.ixvevo.app.Api.Home.BodyCollectionList;
import com.ixvevo.app.Api.Home.BodyEmpty;
import com.ixvevo.app.Api.Home.BodyPage;
import com.ixvevo.app.Api.Home.BodyPageAi;
import com.ixvevo.app.Api.LabelList.LabelListApi;
import com.ixvevo.app.Api.LabelList.LabelListBody;
import com.ixvevo.app.Api.LabelList.LabelListRespone;
import com.ixvevo.app.Api.MessageBroad.MessageBroadApi;
import com.ixvevo.app.Api.MessageBroad.MessageBroadBody;
import com.ixvevo.app.Api.MessageBroad.MessageBroadRespone;
import com.ixvevo.app.Api.MessageNotice.MessageNoticeApi;
import com.ixvevo.app.Api.MessageNotice.MessageNoticeBody;
import com.ixvevo.app.Api.MessageNotice.MessageNoticeRespone;
import com.ixvevo.app.Api.MessageRead.MessageReadApi;
import com.ixvevo.app.Api.MessageRead.MessageReadBody;
import com.ixvevo.app.Api.MessageRead.MessageReadRespone;
import com.ixvevo.app.Api.MovieDetail.MovieDetailApi;
import com.ixvevo.app.Api.MovieDetail.MovieDetailBody;
import com.ixvevo.app.Api.MovieDetail.MovieDetailRespone;
import com.ixvevo.app.Api.MovieFavorite.MovieFavoriteApi;
import com.ixvevo.app.Api.MovieFavorite.MovieFavoriteBody;
import com.ixvevo.app.Api.MovieFavorite.MovieFavoriteRespone;
import com.ixvevo.app.Api.MyContribute.MyContributeApi;
import com.ixvevo.app.Api.MyContribute.MyContributeBody;
import com.ixvevo.app.Api.MyContribute.MyContributeRespone;
import com.ixvevo.app.Api.ReplyComment.ReplyCommentApi;
import com.ixvevo.app.Api.ReplyComment.ReplyCommentBody;
import com.ixvevo.app.Api.ReplyComment.ReplyCommentRespone;
import com.ixvevo.app.Api.ReplyTopic.ReplyTopicApi;
import com.ixvevo.app.Api.ReplyTopic.ReplyTopicRespone;
import com.ixvevo.app.Api.TopicFavorite.TopicFavoriteApi;
import com.ixvevo.app.Api.TopicFavorite.TopicFavoriteBody;
import com.ixvevo.app.Api.TopicFavorite.TopicFavoriteRespone;
import com.ixvevo.app.Bean.AccessToken;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Model.Home.AlbumTag;
import com.ixvevo.app.Model.Home.ImageDetail;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Model.Home.TagData;
import com.ixvevo.app.Model.Home.Video;
import com.ixvevo.app.UI.AI.API.ABody.BodyAiNailPic;
import com.ixvevo.app.UI.AI.API.ABody.BodyAiNailSuit;
import com.ixvevo.app.UI.AI.API.ABody.BodyReportAiNail;
import com.ixvevo.app.UI.AI.API.AResponse.LatLng;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuit;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuitAblums;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuitAblumsRes;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds only static methods and no fields, so it shares nothing between calls beyond what
 * CommonRequestFactory, UrlConfig and GreenDaoHelp hold. Every method other than handLoginInfo
 * returns an Observable whose chain ends with subscribeOn(Schedulers.io()) followed by
 * observeOn(AndroidSchedulers.mainThread()).
 */
public class AnjouRequestFactory {

    /**
     * Waits for getLoginAuth to emit a LoginRespone and reads access_token from its data. It then
     * calls ApiCommon.getProfile with that token as the only input, with no body. The social login
     * chains further down end with this same profile call, but there the token comes straight from
     * the login reply instead of getLoginAuth.
     */
    public static Observable<ResponseData<Profile>> getProfile() {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ResponseData<Profile>>>() {
                    @Override
                    public Observable<ResponseData<Profile>> apply(LoginRespone loginRespone) {
                        // The API interface is looked up inside the flatMap function, so the
                        // lookup happens once per token emission rather than when getProfile is
                        // called. AppApplication.getInstance() supplies the Context because
                        // callers pass none in.
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiCommon.class)
                                .getProfile(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller's BodyModifyProfile is captured by reference and serialized only when the token
     * arrives. Any change a caller makes to that object in between therefore ends up in the
     * request.
     */
    public static Observable<BaseRespone> modifyProfile(final BodyModifyProfile modifyProfileBody) {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiCommon.class)
                                .modifyProfile(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),modifyProfileBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls ApiAnjou.getProfession with only the login-token header and no body, and returns a
     * list of DataBean entries. getRegion below has the same chain and element type and differs
     * only in the endpoint name.
     */
    public static Observable<ResponseData<List<DataBean>>> getProfession() {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ResponseData<List<DataBean>>>>() {
                    @Override
                    public Observable<ResponseData<List<DataBean>>> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .getProfession(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same chain as getProfession but calls getRegion. The access_token from getLoginAuth is its
     * only input, so the result depends on the server and the signed-in user alone.
     */
    public static Observable<ResponseData<List<DataBean>>> getRegion() {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ResponseData<List<DataBean>>>>() {
                    @Override
                    public Observable<ResponseData<List<DataBean>>> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .getRegion(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads one file through the file-upload API (getFileUploadApi) rather than the main API.
     * The text parts and the file body are built at call time. Once getAccessToken(false) emits,
     * fileUpload sends the header params, the text-part map and the file body together. targetId
     * is used twice: inside the UploadFileRequestBody and as the "targetid" text part.
     */
    public static Observable<ResponseData<UploadImg>> uploadImage(File file, String sizes, boolean proportion, final String targetId) {
        // Created once, when uploadImage is called, and captured by the flatMap function. Every
        // subscription to the returned Observable reuses this same body object.
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file, null, targetId);
        Map<String, RequestBody> map = new HashMap<>();
        // Text parts use a null media type, so they carry only the string bytes and no content
        // type of their own. proportion is turned into text with String.valueOf: true is sent as
        // the four characters true.
        map.put("sizes", RequestBody.create(null, sizes));
        map.put("proportion", RequestBody.create(null, String.valueOf(proportion)));
        map.put("targetid", RequestBody.create(null, targetId));
        // The token source here is getAccessToken(false), as in the other upload and AI methods,
        // rather than getLoginAuth. The header is built from AccessToken.token.
        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<UploadImg>>>() {
                    @Override
                    public Observable<ResponseData<UploadImg>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getFileUploadApi(AppApplication.getInstance(), ApiFileUpload.class)
                                .fileUpload(ParamsDefine.getRequestParamsLogin(accessToken.token), map, uploadFileRequestBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends several files in one multipart request. Each file becomes its own entry in the same
     * map that also holds the fixed "directory" and "sizeswidthHeights" text parts. The whole map
     * goes to multipfileUpload with the token from getAccessToken(false), and the result is a list
     * of MultipUploadImg items.
     */
    public static Observable<ResponseData<List<MultipUploadImg>>> multipfileUpload(final List<File> fileList, final String sizes, final String targetId) {
        Map<String, RequestBody> map = new HashMap<>();

        // The map is a HashMap keyed by part name, and the name contains the file's getName(). Two
        // files with the same name from different folders therefore share one key, and only the
        // later one is sent. HashMap keeps no insertion order, so the parts may go out in any
        // order. An empty list sends just the two fixed text parts.
        for (int i = 0; i < fileList.size(); i++) {
            final File file = fileList.get(i);
            // The key closes the part name with a quote and appends a filename attribute. A part
            // header that wraps the key as name="key" then reads name="file"; filename="a.jpg" for
            // a file called a.jpg. That way every file shares the part name file but keeps its own
            // file name. The body uses the multipart/form-data media type and is read from disk
            // when the request is written.
            map.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }

        // The upload folder is fixed for this method; unlike uploadFileCommon, callers cannot
        // choose it.
        map.put("directory", RequestBody.create(null, "ugc/article/pic"));
        // A fixed comma-separated list of entries, each made of three colon-separated numbers,
        // sent exactly as written. Editing it changes this text part on every multi-file upload.
        map.put("sizeswidthHeights", RequestBody.create(null, "20000:240:360,26000:240:360,27000:240:360"));

        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<MultipUploadImg>>>>() {
                    @Override
                    public Observable<ResponseData<List<MultipUploadImg>>> apply(AccessToken accessToken) {

                        return UrlConfig
                                .getFileUploadApi(AppApplication.getInstance(), ApiFileUpload.class)
                                .multipfileUpload(ParamsDefine.getRequestParamsLogin(accessToken.token), map);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Convenience overload for the AI upload path. It fixes taskId as "AI_Uplload", the folder as
     * "ai/nail" and havaThumbnail as false, then delegates to the four-argument overload. Its
     * result is therefore an UploadImg, not the UploadFile of the three-argument overload.
     */
    public static Observable<ResponseData<UploadImg>> uploadFileCommon(File file) {
        return uploadFileCommon(file, "AI_Uplload", "ai/nail", false);
    }

    /**
     * @param directory       資料夾名稱
     * @param havaThumbnail   是否要裁圖
     */
    public static Observable<ResponseData<UploadImg>> uploadFileCommon(File file, String taskId, String directory, boolean havaThumbnail) {
        // taskId goes both into the file body and into the "taskId" text part, the same pairing
        // uploadImage uses for targetId.
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file, null, taskId);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("directory", RequestBody.create(null, directory));  //資料夾名稱
        // String.valueOf sends the flag as the text true or false, so the server receives a string
        // part, not a typed boolean.
        map.put("havaThumbnail", RequestBody.create(null, String.valueOf(havaThumbnail)));  //是否要裁圖
        map.put("taskId", RequestBody.create(null, taskId));     //上傳任務id
        // Sent through fileUploadCommon on the file-upload API with the token from
        // getAccessToken(false). The three text parts travel in one map beside the file body.
        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<UploadImg>>>() {
                    @Override
                    public Observable<ResponseData<UploadImg>> apply(AccessToken accessToken) {
                        return UrlConfig.getFileUploadApi(AppApplication.getInstance(), ApiFileUpload.class)
                                .fileUploadCommon(ParamsDefine.getRequestParamsLogin(accessToken.token), map, uploadFileRequestBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns UploadFile instead of UploadImg and calls fileUploadCommonNew. Only the directory
     * text part is sent, so taskId reaches the server only through the UploadFileRequestBody. It
     * differs from the four-argument overload just by the missing boolean, so adding or dropping
     * that argument at a call site switches both the endpoint and the result type.
     */
    public static Observable<ResponseData<UploadFile>> uploadFileCommon(File file, String taskId, String directory) {
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file, null, taskId);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("directory", RequestBody.create(null, directory));  //資料夾名稱
        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<UploadFile>>>() {
                    @Override
                    public Observable<ResponseData<UploadFile>> apply(AccessToken accessToken) {
                        return UrlConfig.getFileUploadApi(AppApplication.getInstance(), ApiFileUpload.class)
                                .fileUploadCommonNew(ParamsDefine.getRequestParamsLogin(accessToken.token), map, uploadFileRequestBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Adds a DIY gallery entry through ApiAnjou.diyGalleyAdd with the getLoginAuth token and
     * returns the new entry's PictureID. Its four strings are passed to the body constructor in
     * the order albumsId, title, tags, networkUrl.
     */
    public static Observable<ResponseData<PictureID>> getDiyInsert(String albumsId, String title, String tags, String networkUrl){
        // Built eagerly, so the four values are fixed when getDiyInsert is called, even if the
        // Observable is subscribed later.
        final BodyDiyGalleyAdd body = new BodyDiyGalleyAdd(albumsId, title, tags, networkUrl);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ResponseData<PictureID>>>() {
                    @Override
                    public Observable<ResponseData<PictureID>> apply(LoginRespone loginRespone) {
                        return UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .diyGalleyAdd(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Uses its own interface, FavoriteDiyApi, rather than ApiAnjou. It returns FavoriteDiyRespone
     * directly instead of a ResponseData wrapper, still passed through ResultMapper. The token
     * comes from getLoginAuth.
     */
    public static Observable<FavoriteDiyRespone> getFavoritedDiy(final FavoriteDiyBody favoriteDiyBody) {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<FavoriteDiyRespone>>() {
                    @Override
                    public Observable<FavoriteDiyRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), FavoriteDiyApi.class)
                                .getFavoriteDiy(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),favoriteDiyBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes DIY favorites through FavoriteDiyDelApi with the same login-token chain as
     * getFavoritedDiy. The caller's body is sent unchanged.
     */
    public static Observable<FavoriteDiyDelRespone> getFavoritedDiyDel(final FavoriteDiyDelBody favoriteDiyDelBody) {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<FavoriteDiyDelRespone>>() {
                    @Override
                    public Observable<FavoriteDiyDelRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), FavoriteDiyDelApi.class)
                                .getFavoriteDiyDel(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),favoriteDiyDelBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Theme counterpart of getFavoritedDiy: calls FavoriteThemeApi.getFavoriteTheme with the
     * caller's body and the token from getLoginAuth.
     */
    public static Observable<FavoriteThemeRespone> getFavoritedTheme(final FavoriteThemeBody favoriteThemeBody){
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<FavoriteThemeRespone>>() {
                    @Override
                    public Observable<FavoriteThemeRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), FavoriteThemeApi.class)
                                .getFavoriteTheme(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),favoriteThemeBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Deletes theme favorites through FavoriteThemeDelApi. The login token and the caller's body
     * are the only inputs.
     */
    public static Observable<FavoriteThemeDelRespone> getFavoritedThemeDel(final FavoriteThemeDelBody favoriteThemeDelBody){
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<FavoriteThemeDelRespone>>() {
                    @Override
                    public Observable<FavoriteThemeDelRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), FavoriteThemeDelApi.class)
                                .getFavoriteThemeDel(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),favoriteThemeDelBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Video counterpart of the favorite requests, using FavoriteVideoApi.getFavoriteVideo with the
     * getLoginAuth token.
     */
    public static Observable<FavoriteVideoRespone> getFavoritedVideo(final FavoriteVideoBody favoriteVideoBody){
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<FavoriteVideoRespone>>() {
                    @Override
                    public Observable<FavoriteVideoRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), FavoriteVideoApi.class)
                                .getFavoriteVideo(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),favoriteVideoBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Deletes video favorites through FavoriteVideoDelApi, with the same login-token chain as the
     * other favorite removals.
     */
    public static Observable<FavoriteVideoDelRespone> getFavoritedVideoDel(final FavoriteVideoDelBody favoriteVideoDelBody){
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<FavoriteVideoDelRespone>>() {
                    @Override
                    public Observable<FavoriteVideoDelRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), FavoriteVideoDelApi.class)
                                .getFavoriteVideoDel(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),favoriteVideoDelBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Submits the caller's contribution body to CommitContributeApi with the login token.
     * getContributeID fetches a contribution id in a separate call; nothing here links the two, so
     * any order between them is up to the caller.
     */
    public static Observable<CommitContributeRespone> getCommitContribute(final CommitContributeBody commitContributeBody){
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<CommitContributeRespone>>() {
                    @Override
                    public Observable<CommitContributeRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), CommitContributeApi.class)
                                .commitContribute(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),commitContributeBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Loads labels through LabelListApi with the login token from getLoginAuth. The tag requests
     * further down (tagList, searchByTag) use getAccessToken instead.
     */
    public static Observable<LabelListRespone> getLabelList(final LabelListBody labelListBody) {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<LabelListRespone>>() {
                    @Override
                    public Observable<LabelListRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), LabelListApi.class)
                                .getLabelList(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),labelListBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Lists the signed-in user's contributions through MyContributeApi. The caller's body supplies
     * everything else, and the header carries the getLoginAuth token.
     */
    public static Observable<MyContributeRespone> getMyContribute(final MyContributeBody myContributeBody) {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<MyContributeRespone>>() {
                    @Override
                    public Observable<MyContributeRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), MyContributeApi.class)
                                .getMyContribute(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),myContributeBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the user's shared images as a list of ImageUrl from ApiAnjou.getMyShare. This is the
     * same element type the search methods return, so the same list code can show either.
     */
    public static Observable<ResponseData<List<ImageUrl>>> getMyShare(final BodyMyShare myShareBody){
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ResponseData<List<ImageUrl>>>>() {
                    @Override
                    public Observable<ResponseData<List<ImageUrl>>> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .getMyShare(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),myShareBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads notices through MessageNoticeApi with the login token. Marking them read is a separate
     * request, setMessageRead below.
     */
    public static Observable<MessageNoticeRespone> getMessageNotice(final MessageNoticeBody messageNoticeBody) {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<MessageNoticeRespone>>() {
                    @Override
                    public Observable<MessageNoticeRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), MessageNoticeApi.class)
                                .getMessageNotice(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),messageNoticeBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads broadcast messages through MessageBroadApi with the login token. getBroadDetail
     * fetches a detail through a different chain: getAccessToken with getRequestParams.
     */
    public static Observable<MessageBroadRespone> getMessageBroad(final MessageBroadBody messageBroadBody) {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<MessageBroadRespone>>() {
                    @Override
                    public Observable<MessageBroadRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), MessageBroadApi.class)
                                .getMessageBroad(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),messageBroadBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls MessageReadApi.getMessageRead with the login token and the caller's MessageReadBody;
     * the reply is a MessageReadRespone passed through ResultMapper.
     */
    public static Observable<MessageReadRespone> setMessageRead(final MessageReadBody messageReadBody) {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<MessageReadRespone>>() {
                    @Override
                    public Observable<MessageReadRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), MessageReadApi.class)
                                .getMessageRead(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),messageReadBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Uses the no-argument getAccessToken rather than getLoginAuth and builds the header from
     * AccessToken.token. This is the same token source as the tag, search and comment-list
     * requests.
     */
    public static Observable<ResponseData<List<Banner>>> getBanner(final BodyBanner body) {
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<Banner>>>>() {
                    @Override
                    public Observable<ResponseData<List<Banner>>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .homeBanner(ParamsDefine.getRequestParamsLogin(accessToken.token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**资源收藏列表
     */
    public static Observable<ResponseList<ImageUrl>> collectionList(final BodyCollectionList body) {
        // Returns a ResponseList of ImageUrl rather than a ResponseData; it is the only
        // ResponseList result in this class. Paging and filters come entirely from the caller's
        // BodyCollectionList.
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ResponseList<ImageUrl>>>() {

                    @Override
                    public Observable<ResponseList<ImageUrl>> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .collectionList(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 图集收藏
     */
    public static Observable<ResponseData<List<AlbumCollect>>> collectionAlbumList(final BodyPage body) {
        // Same chain as collectionList written as a lambda. It returns AlbumCollect items for the
        // page described by the caller's BodyPage, using the getLoginAuth token.
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(loginRespone ->
                        UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .collectionAlbumList(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body)
                )
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 话题回复
     */
    public static Observable<ReplyTopicRespone> topicReply(String commentedId, String content, String commentedType, File file) {

        // The file is optional: when file is null, filePart stays null and is passed to topicReply
        // as null.
        RequestBody filePart = null;
        if (file != null) {
            // Uses the multipart/form-data media type; the file contents are read when the request
            // body is written, not here.
            filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        }
        // The three text fields share one map with null media types and are sent beside the
        // optional file part.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("commentedId", RequestBody.create(null, commentedId));//评论对象id
        map.put("content", RequestBody.create(null, content));//回复内容
        map.put("commentedType", RequestBody.create(null, commentedType));
        // filePart is assigned twice, so it is not effectively final and the anonymous Function
        // cannot capture it. This final copy exists for that capture.
        final RequestBody finalFilePart = filePart;
        // Uses getLoginAuth and ReplyTopicApi, sending the header params, the text map and the
        // file part in one call.
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ReplyTopicRespone>>() {
                    @Override
                    public Observable<ReplyTopicRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ReplyTopicApi.class)
                                .topicReply(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), map, finalFilePart);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Replies to a comment with a plain body through ReplyCommentApi and the login token.
     * topicReply, by contrast, sends multipart text parts and an optional file.
     */
    public static Observable<ReplyCommentRespone> commentReply(final ReplyCommentBody replyCommentBody) {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ReplyCommentRespone>>() {
                    @Override
                    public Observable<ReplyCommentRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ReplyCommentApi.class)
                                .commentReply(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), replyCommentBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*标签列表.*/
    public static Observable<ResponseData<TagData>> tagList(final BodyTagList body) {
        // Calls ApiAnjou.tagList with the getAccessToken token and returns one TagData object, not
        // a list.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<TagData>>>() {

                    @Override
                    public Observable<ResponseData<TagData>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .tagList(ParamsDefine.getRequestParamsLogin(accessToken.token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Searches images by tag through ApiAnjou.searchByTag with the getAccessToken token. The
     * caller's BodySearchByTag is sent as given.
     */
    public static Observable<ResponseData<List<ImageUrl>>> searchByTag(final BodySearchByTag body) {
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<ImageUrl>>>>() {
                    @Override
                    public Observable<ResponseData<List<ImageUrl>>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .searchByTag(ParamsDefine.getRequestParamsLogin(accessToken.token),body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls the same searchByTag endpoint with the same body type as searchByTag above, so the two
     * methods build identical requests. Any difference in their results comes only from the
     * BodySearchByTag values the caller puts in.
     */
    public static Observable<ResponseData<List<ImageUrl>>> getNewest(final BodySearchByTag body) {
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<ImageUrl>>>>() {
                    @Override
                    public Observable<ResponseData<List<ImageUrl>>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .searchByTag(ParamsDefine.getRequestParamsLogin(accessToken.token),body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hot pictures are paged by the caller's BodyPage and sent to searchHotPicture. They come back
     * as ImageUrl items, like the tag search.
     */
    public static Observable<ResponseData<List<ImageUrl>>> searchHotPicture(final BodyPage body) {
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<ImageUrl>>>>() {
                    @Override
                    public Observable<ResponseData<List<ImageUrl>>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .searchHotPicture(ParamsDefine.getRequestParamsLogin(accessToken.token),body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*分享模板列表*/
    public static Observable<ResponseData<List<ShareImageData>>> sharePatternList(BodyPage body) {
        // body is not declared final. The anonymous Function can still capture it because it is
        // never reassigned and so is effectively final.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<ShareImageData>>>>() {
                    @Override
                    public Observable<ResponseData<List<ShareImageData>>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .sharePatternList(ParamsDefine.getRequestParamsLogin(accessToken.token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 添加资讯
     */
    public static Observable<BaseRespone> addArticle4Fr(final ArticleBody body) {
        // Creates an article with the login token. updateArticle4Fr takes the same ArticleBody
        // type, so create and update differ only in the endpoint called.
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .addArticle4Fr(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改资讯
     */
    public static Observable<BaseRespone> updateArticle4Fr(final ArticleBody body) {
        // Updates an article through updateArticle4Fr with the login token. The reply is a bare
        // BaseRespone with no data payload.
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .updateArticle4Fr(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询文章信息
     */
    public static Observable<ResponseData<ArticleDetail>> queryArticleDetail4Fr(final ArticleQueryBody body) {
        // Fetches article detail with the login token and an ArticleQueryBody. A second
        // queryArticleDetail4Fr further down takes a BodyArticleId and uses getAccessToken, so the
        // argument type picks both the body and the token source. A bare null argument would not
        // compile, because both overloads match it.
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ResponseData<ArticleDetail>>>() {
                    @Override
                    public Observable<ResponseData<ArticleDetail>> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .queryArticleDetail4Fr(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 收藏美图
     */
    public static Observable<BaseRespone> galleryCollectAdd(String albumsId, String pictureId) {
        // Builds BodyCollectionAccess from "1", albumsId and pictureId and posts it to
        // galleryCollectAccess. The remove methods post to the same endpoint with "0", so that
        // first argument is what tells add and remove apart in this class.
        final BodyCollectionAccess body = new BodyCollectionAccess("1", albumsId, pictureId);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .galleryCollectAccess(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消收藏美图(单)
     */
    public static Observable<BaseRespone> galleryCollectRemove(String albumsId, String pictureId) {
        // Wraps the single pair in a one-element list so the single remove reuses the list
        // overload. For albumsId "a1" and pictureId "p9", the list holds one CollectionImg built
        // from a1 and p9.
        List<BodyCollectionAccess.CollectionImg> list = new ArrayList<>();
        list.add(new BodyCollectionAccess.CollectionImg(albumsId, pictureId));
        return galleryCollectRemove(list);
    }

    /**
     * 取消收藏美图
     */
    public static Observable<BaseRespone> galleryCollectRemove(List<BodyCollectionAccess.CollectionImg> list) {
        // The removal body is "0" plus the list. An empty list is passed through unchanged, so the
        // server's reply decides what happens with zero items.
        final BodyCollectionAccess body = new BodyCollectionAccess("0", list);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .galleryCollectAccess(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 图集内删除指定美图
     */
    public static Observable<BaseRespone> albumImgCollectRemove(String albumsId, String pictureId, boolean deleteAll) {
        // Removes a picture from an album collection through albumCollectRemoveByID, with
        // deleteAll passed straight into the body. albumCollectRemove(String) uses this same
        // endpoint with a null pictureId and deleteAll true.
        final BodyCollectionRemove body = new BodyCollectionRemove(albumsId, pictureId, deleteAll);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .albumCollectRemoveByID(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 收藏圖集
     */
    public static Observable<BaseRespone> albumCollectAdd(String albumsId, String remark) {
        // Collects an album together with a remark through albumCollectAddByID and the login
        // token.
        final BodyCollection body = new BodyCollection(albumsId, remark);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .albumCollectAddByID(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespone> albumCollectAdd(String albumsId) {
        // Overload without a remark: the one-argument BodyCollection constructor takes albumsId
        // alone, and the body goes to the same albumCollectAddByID endpoint.
        final BodyCollection body = new BodyCollection(albumsId);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(loginRespone ->
                        UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .albumCollectAddByID(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body)
                )
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

            /**
             * 取消收藏圖集
             */
            public static Observable<BaseRespone> albumCollectRemove(String albumsId){
                // Removes a whole album by building the same body type as albumImgCollectRemove,
                // with pictureId null and deleteAll true. Both requests go to
                // albumCollectRemoveByID.
                final BodyCollectionRemove body = new BodyCollectionRemove(albumsId, null, true);
                return CommonRequestFactory
                        .getLoginAuth()
                        .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                            @Override
                            public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                                return UrlConfig
                                        .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                        .albumCollectRemoveByID(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                            }
                        })
                        .map(new ResultMapper<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }

    /**
     * 取消收藏圖集，多筆
     */
    public static Observable<BaseRespone> albumCollectRemove(List<String> albumIds) {
        // Removes several albums in one call: the id list goes into BodyCollectionRemoveAlbum and
        // is sent to albumCollectRemoveByIds, a different endpoint from the single-album removal.
        final BodyCollectionRemoveAlbum body = new BodyCollectionRemoveAlbum(albumIds);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .albumCollectRemoveByIds(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 图集/美图 点赞
     *
     * @param type     点赞类型
     * @param objectId 目标id
     */
    public static Observable<ResponseData<Praise>> albumPraise(int type, String objectId) {
        // type and objectId go into BodyPraise unchanged, with no check here on which type values
        // are allowed. The Praise in the reply carries the server's result.
        final BodyPraise body = new BodyPraise(type, objectId);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ResponseData<Praise>>>() {
                    @Override
                    public Observable<ResponseData<Praise>> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .albumPraise(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 美图点赞
     */
    public static Observable<BaseRespone> nailShowPraise(String pictureId) {
        // Likes a picture through nailShowPraise using the one-argument BodyNailShowPraise
        // constructor and the login token.
        final BodyNailShowPraise body = new BodyNailShowPraise(pictureId);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .nailShowPraise(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespone> articleShared(String target, int shareType) {
        // Reports an article share by reusing the nailShowPraise endpoint with the three-argument
        // BodyNailShowPraise constructor. Its arguments are the constant 3, the target id and the
        // share channel, and the reply is a plain BaseRespone.
        final BodyNailShowPraise body = new BodyNailShowPraise(3, target,shareType);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .nailShowPraise(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 分享图集
     *
     * @param albumId   图集id
     * @param shareType 分享渠道
     * @param pictureId 图片id
     */
    public static Observable<ResponseData<Share>> albumShare(String albumId, int shareType, int pictureId) {
        // albumId, shareType and pictureId go into BodyShare in that order. pictureId is an int
        // here, while the other picture ids in this class are strings, so callers holding a string
        // id must convert it first.
        final BodyShare body = new BodyShare(albumId, shareType, pictureId);
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ResponseData<Share>>>() {
                    @Override
                    public Observable<ResponseData<Share>> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .albumShare(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<ResponseData<List<AlbumComment>>> albumCommentList(String albumsId, int page, int pageSize) {
        // Builds the paged body at call time and sends it with the getAccessToken token. For page
        // 2 and pageSize 20, the body carries 2 and 20 as given; no paging arithmetic happens
        // here.
        final BodyAlbumComment body = new BodyAlbumComment(albumsId, page, pageSize);
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken -> UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                        .getAlbumsCommentList(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Article counterpart of albumCommentList, sending BodyArticleComment to getArticleCommentList
     * with the same token source.
     */
    public static Observable<ResponseData<List<ArticleComment>>> articleCommentList(String articleId, int page, int pageSize) {
        final BodyArticleComment body = new BodyArticleComment(articleId, page, pageSize);
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken -> UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                        .getArticleCommentList(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseData<List<CommentMessage>>> getAlbumsCommentReplyMessages(int pageNum, int pageSize) {
        // The BodyPage is built from pageNum and pageSize and captured by the lambda. It loads the
        // user's comment-reply messages one page at a time.
        BodyPage body = new BodyPage(pageNum, pageSize);
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .getAlbumsCommentReplyMessages(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 圖集評論
     */
    public static Observable<BaseRespone> addAlbumsComment(String targetId, String content) {
        // The comment body is built from targetId and content. The token comes from
        // getAccessToken, not getLoginAuth, as in the other album-comment calls.
        BodyCommentAdd body = new BodyCommentAdd(targetId, content);
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .addAlbumsComment(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改圖集評論消息狀態
     */
    public static Observable<BaseRespone> updateAlbumsReplyMessage(String msgId, int status, int messageType) {
        // msgId, status and messageType go into BodyUpdateMessage in that order and are sent as
        // given; the reply has no data payload.
        BodyUpdateMessage body = new BodyUpdateMessage(msgId, status,messageType);
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .updateAlbumsReplyMessage(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    public static Observable<ResponseData<List<CommentReply>>> getAlbumsCommentReplyList(String commentId, int page, int pageSize) {
        // The same BodyCommentReplyList type is used by getArticleCommentReplyList, which only
        // switches the endpoint.
        BodyCommentReplyList body = new BodyCommentReplyList(commentId, page, pageSize);
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .getAlbumsCommentReplyList(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加圖集评论回复
     */
    public static Observable<BaseRespone> addAlbumsCommentReply(String commentId, String content, String tId, String tNickname, String replyId) {
        // All five strings go into BodyCommentReply in order. addArticleCommentReply builds an
        // identical body for the article endpoint, so the two differ only in where the reply is
        // posted.
        BodyCommentReply body = new BodyCommentReply(commentId, content, tId, tNickname, replyId);
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .addAlbumsCommentReply(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除圖集评论回复
     *
     * @param id 評論回覆id
     */
    public static Observable<BaseRespone> deleteAlbumsCommentReply(String id) {
        // The reply id is wrapped in BodyCommentReplyDelete and sent with the getAccessToken
        // token.
        BodyCommentReplyDelete body = new BodyCommentReplyDelete(id);
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .deleteAlbumsCommentReply(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加圖集評論回复投诉
     */
    public static Observable<BaseRespone> addAlbumsCommentReplyComplaint(BodyCommentReport body) {
        // The caller builds the complaint body; this method only adds the token header and sends
        // it to addAlbumsCommentReplyComplaint.
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .addAlbumsCommentReplyComplaint(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 推薦
     */
    public static Observable<ResponseData<List<Album>>> albumRecommend(String albumsId) {
        // BodyAlbumRecommend is filled by setting its albumsId field after the no-argument
        // constructor; no other field is set here.
        BodyAlbumRecommend body = new BodyAlbumRecommend();
        body.albumsId = albumsId;
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(accessToken -> UrlConfig
                        .getApi(AppApplication.getInstance(), ApiAnjou.class)
                        .albumRecommend(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 美圖
     */
    public static Observable<ResponseData<List<NailShow>>> queryAlbumsRelArticleList4Fr(String albumsId) {
        BodyNailShow body = new BodyNailShow();
        body.albumsId = albumsId;
        // Paging is fixed at currentPage 1 and pageSize 20, so callers of this method never
        // receive entries beyond the first 20.
        body.currentPage = 1;
        body.pageSize = 20;
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(accessToken -> UrlConfig
                        .getApi(AppApplication.getInstance(), ApiAnjou.class)
                        .queryAlbumsRelArticleList4Fr(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseData<ImageDetail>> pictureDetail(String pictureId, String albumId) {
        // Both ids go into BodyPicDetail in the order pictureId, albumId. The token comes from
        // getAccessToken, so no getLoginAuth step runs first.
        final BodyPicDetail body = new BodyPicDetail(pictureId, albumId);
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<ImageDetail>>>() {
                    @Override
                    public Observable<ResponseData<ImageDetail>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .pictureDetail(ParamsDefine.getRequestParamsLogin(accessToken.token), body);
                    }
                })
                .map(new ResultMapper<>()) //接API 返回的資料
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());  //只需要顯示在 UI
    }


    /**
     * Fetches a contribution id from ContributeIDApi with only the login token; there is no body.
     */
    public static Observable<ContributeIDRespone> getContributeID() {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<ContributeIDRespone>>() {
                    @Override
                    public Observable<ContributeIDRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig.getApi(AppApplication.getInstance(), ContributeIDApi.class)
                                .getContributeID(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends the caller's BodyAuthorize to ApiCommon.qrcodeAuthorize with the login token; the
     * reply is a plain BaseRespone.
     */
    public static Observable<BaseRespone> qrcodeAuthorize(final BodyAuthorize body) {
        return CommonRequestFactory
                .getLoginAuth()
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig.getApi(AppApplication.getInstance(), ApiCommon.class)
                                .qrcodeAuthorize(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Fetches broadcast detail through BroadDetailApi with the caller's body and the token from
     * getAccessToken.
     */
    public static Observable<BroadDetailRespone> getBroadDetail(final BroadDetailBody broadDetailBody) {
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<BroadDetailRespone>>() {
                    @Override
                    public Observable<BroadDetailRespone> apply(AccessToken accessToken) {
                        // The header params come from getRequestParams with both
                        // AccessToken.isLogin and the token, so the logged-in flag is sent along
                        // with the request.
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), BroadDetailApi.class)
                                .getBroadDetail(ParamsDefine.getRequestParams(accessToken.isLogin, accessToken.token), broadDetailBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Calls loginWeixin with getRequestParamsAuth(), which takes no token, and maps that reply
     * with ResultMapper. It then stores the user via handLoginInfo and fetches the profile with
     * the new access token. The ResultMapper step sits before the flatMap, so the profile reply is
     * not passed through it.
     */
    public static Observable<ResponseData<Profile>> loginWeixin(final BodyLoginWeixin body) {
        return UrlConfig.getApi(AppApplication.getInstance(), ApiCommon.class)
                .loginWeixin(ParamsDefine.getRequestParamsAuth(), body)
                .map(new ResultMapper<>())
                .flatMap(new Function<LoginRespone, ObservableSource<ResponseData<Profile>>>() {
                    @Override
                    public ObservableSource<ResponseData<Profile>> apply(LoginRespone loginRespone) {
                        // The user is saved before the profile request, so the record stays stored
                        // even if the profile call then fails. Account and password are stored as
                        // empty strings for this login.
                        handLoginInfo(loginRespone, "", "");
                        // Uses the access_token from the login reply that just arrived instead of
                        // going through getLoginAuth.
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiCommon.class)
                                .getProfile(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * QQ login: same chain as loginWeixin, with loginQQ and BodyLoginQQ.
     */
    public static Observable<ResponseData<Profile>> loginQQ(final BodyLoginQQ body) {
        return UrlConfig.getApi(AppApplication.getInstance(), ApiCommon.class)
                .loginQQ(ParamsDefine.getRequestParamsAuth(), body)
                .map(new ResultMapper<>())
                .flatMap(new Function<LoginRespone, ObservableSource<ResponseData<Profile>>>() {
                    @Override
                    public ObservableSource<ResponseData<Profile>> apply(LoginRespone loginRespone) {
                        handLoginInfo(loginRespone, "", "");
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiCommon.class)
                                .getProfile(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sina login: same chain as loginWeixin, with loginSina and BodyLoginSina.
     */
    public static Observable<ResponseData<Profile>> loginSina(final BodyLoginSina body) {
        return UrlConfig.getApi(AppApplication.getInstance(), ApiCommon.class)
                .loginSina(ParamsDefine.getRequestParamsAuth(), body)
                .map(new ResultMapper<>())
                .flatMap(new Function<LoginRespone, ObservableSource<ResponseData<Profile>>>() {
                    @Override
                    public ObservableSource<ResponseData<Profile>> apply(LoginRespone loginRespone) {
                        handLoginInfo(loginRespone, "", "");
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiCommon.class)
                                .getProfile(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies a login reply into a new User and saves it with GreenDaoHelp.saveUserInfo. userMail
     * and userPwd fill the account and password fields; the social logins here pass empty strings
     * for both.
     */
    public static void handLoginInfo(LoginRespone body, String userMail, String userPwd) {
        User user = new User();
        user.setUserAccount(userMail);
        user.setUserPwd(userPwd);
        user.setUserId(body.getData().userid);
        user.setAccessToken(body.getData().access_token);
        user.setRefresh_token(body.getData().refresh_token);
        // expires_in arrives as a string and is parsed with Long.parseLong, then 600 (10 * 60) is
        // subtracted, so "7200" is stored as 6600. A null or non-numeric value throws
        // NumberFormatException; inside the login chains that reaches the observer as an error,
        // and nothing is saved.
        user.setExpiresIn(Long.parseLong(body.getData().expires_in) - (10 * 60));
        user.setAvatar(body.getData().avatar);
        user.setNickName(body.getData().nickname);
        // userMail is set from the reply's username field, while userAccount keeps the userMail
        // argument. For a social login, userAccount is therefore empty and userMail holds the
        // server's username.
        user.setUserMail(body.getData().username);
        user.setStartTime(System.currentTimeMillis());
        // createTime is formatted as yyyy-MM-dd HH:mm:ss from a second currentTimeMillis read, so
        // it can be a few milliseconds later than startTime.
        user.setCreateTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        // The save comes last, so the record is written only after every field above has been set.
        GreenDaoHelp.saveUserInfo(user);
    }

    /**
     * Sends the caller's body to TopicFavoriteApi. getRequestParams(isLogin, token) makes the
     * header reflect whether AccessToken reports a logged-in user.
     */
    public static Observable<TopicFavoriteRespone> topicFavorite(final TopicFavoriteBody topicFavoriteBody) {
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<TopicFavoriteRespone>>() {
                    @Override
                    public Observable<TopicFavoriteRespone> apply(AccessToken accessToken) {
                        return UrlConfig.getApi(AppApplication.getInstance(), TopicFavoriteApi.class)
                                .topicFavorite(ParamsDefine.getRequestParams(accessToken.isLogin, accessToken.token), topicFavoriteBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Built the same way as topicFavorite, but with MovieFavoriteApi and MovieFavoriteBody.
     */
    public static Observable<MovieFavoriteRespone> movieFavorite(final MovieFavoriteBody movieFavoriteBody) {
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<MovieFavoriteRespone>>() {

                    @Override
                    public Observable<MovieFavoriteRespone> apply(AccessToken accessToken) {
                        return UrlConfig.getApi(AppApplication.getInstance(), MovieFavoriteApi.class)
                                .movieFavorite(ParamsDefine.getRequestParams(accessToken.isLogin, accessToken.token), movieFavoriteBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches movie detail through MovieDetailApi.getMovieDatail, also with the isLogin-aware
     * header params.
     */
    public static Observable<MovieDetailRespone> getMovieDetail(final MovieDetailBody movieDetailBody){
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<MovieDetailRespone>>() {

                    @Override
                    public Observable<MovieDetailRespone> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), MovieDetailApi.class)
                                .getMovieDatail(ParamsDefine.getRequestParams(accessToken.isLogin, accessToken.token),movieDetailBody);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends ApiCommon.getUpdateApp the app's version name, an empty string and the version code,
     * read through ScreenUtil from the given context. It is the only request here that uses the
     * caller's Context, both for UrlConfig.getApi and for the version lookup. It builds its header
     * with getRequestParamsAuth(token).
     */
    public static Observable<UpdateAppRespone> getUpdateApp(final Context context){
        return CommonRequestFactory
                .getAccessToken()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<AccessToken, Observable<UpdateAppRespone>>() {
                    @Override
                    public Observable<UpdateAppRespone> apply(AccessToken accessToken) {
                        // The version values are read when the token emits, not when getUpdateApp
                        // is called. The captured Context stays referenced until the chain
                        // completes or is disposed.
                        return UrlConfig.getApi(context, ApiCommon.class)
                                .getUpdateApp(ParamsDefine.getRequestParamsAuth(accessToken.token),
                                        new UpdateAppBodyData(ScreenUtil.getVersionName(context),"",
                                                ScreenUtil.getVersionCode(context)));
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取圖集标签
     */
    public static Observable<ResponseData<List<AlbumTag>>> getAlbumTagList(){
        // Sends a fresh BodyEmpty with the getAccessToken token and returns the album tags as a
        // list of AlbumTag.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<AlbumTag>>>>() {
                    @Override
                    public Observable<ResponseData<List<AlbumTag>>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .getAlbumsTagList(ParamsDefine.getRequestParamsLogin(accessToken.token), new BodyEmpty());
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 返回圖集列表
     */
    public static Observable<ResponseData<List<Album>>> getAlbumList(final BodyPageAi bodyPage){
        // Returns albums paged by the caller's BodyPageAi, using the getAccessToken token.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<Album>>>>() {
                    @Override
                    public Observable<ResponseData<List<Album>>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .getAlbumsList(ParamsDefine.getRequestParamsLogin(accessToken.token),bodyPage);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 返回圖集详情
     */
    public static Observable<ResponseData<AlbumDetail>> getAlbumDetail(final BodyAlbumDetail bodyAlbumDetail){
        // Fetches album detail for the caller's BodyAlbumDetail through the getAlbumsDeatil
        // endpoint.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<AlbumDetail>>>() {
                    @Override
                    public Observable<ResponseData<AlbumDetail>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .getAlbumsDeatil(ParamsDefine.getRequestParamsLogin(accessToken.token),bodyAlbumDetail);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<ResponseData<List<Video>>> videoList(){
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<Video>>>>() {
                    @Override
                    public Observable<ResponseData<List<Video>>> apply(AccessToken accessToken) {
                        // The body is always built from the fixed arguments 1 and 100, so callers
                        // of videoList cannot change them.
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .videoList(ParamsDefine.getRequestParamsLogin(accessToken.token),new BodyVideoList(1,100));
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the caller's BodyNearShop to queryCmsShopInfoList and returns ShopInfo items.
     */
    public static Observable<ResponseData<List<ShopInfo>>> queryCmsShopInfoList(final BodyNearShop bodyNearShop){
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<ShopInfo>>>>() {
                    @Override
                    public Observable<ResponseData<List<ShopInfo>>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .queryCmsShopInfoList(ParamsDefine.getRequestParamsLogin(accessToken.token),bodyNearShop);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses getAccessToken(false), like the other AI calls and the uploads, and returns a
     * NailSuitAblums.
     */
    public static Observable<ResponseData<NailSuitAblums>> queryLocalNailSuit(final BodyAiNailSuit bodyAiNailSuit){
        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<NailSuitAblums>>>() {
                    @Override
                    public Observable<ResponseData<NailSuitAblums>> apply(AccessToken accessToken) {
                        return UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .queryLocalNailSuit(ParamsDefine.getRequestParamsLogin(accessToken.token),bodyAiNailSuit);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same BodyAiNailSuit type as queryLocalNailSuit, but to queryAiNailSuitAgain4Front;
     * the two methods differ only in the endpoint.
     */
    public static Observable<ResponseData<NailSuitAblums>> queryAiNailSuitAgain4Front(final BodyAiNailSuit bodyAiNailSuit){
        return CommonRequestFactory.getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<NailSuitAblums>>>() {
                    @Override
                    public Observable<ResponseData<NailSuitAblums>> apply(AccessToken accessToken) {
                        return UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .queryAiNailSuitAgain4Front(ParamsDefine.getRequestParamsLogin(accessToken.token),bodyAiNailSuit);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends BodyReportAiNail to reportLocalArithData with the getAccessToken(false) token; only a
     * BaseRespone comes back.
     */
    public static Observable<BaseRespone> reportLocalArithData(final BodyReportAiNail bodyReportAiNail){
        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .reportLocalArithData(ParamsDefine.getRequestParamsLogin(accessToken.token),bodyReportAiNail);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends BodySeg to portraitSeparate and returns ArithData, with the same token source as the
     * other AI requests.
     */
    public static Observable<ResponseData<ArithData>> portraitSeparate(final BodySeg bodySeg){
        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<ArithData>>>() {
                    @Override
                    public Observable<ResponseData<ArithData>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .portraitSeparate(ParamsDefine.getRequestParamsLogin(accessToken.token),bodySeg);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Calls signToday and returns a ResponseData<Boolean>. Like sign, followThheWechat,
     * executeTask, nailAI and useDIY, it uses getLoginAuth(false) with an empty body created per
     * call.
     */
    public static Observable<ResponseData<Boolean>> signToday(){
        final BodyEmpty bodyEmpty = new BodyEmpty();
        return CommonRequestFactory
                .getLoginAuth(false)
                .flatMap(new Function<LoginRespone, Observable<ResponseData<Boolean>>>() {
                    @Override
                    public Observable<ResponseData<Boolean>> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .signToday(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),bodyEmpty);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Posts sign with an empty body. Nothing here ties it to signToday, so any check before
     * signing is up to the caller.
     */
    public static Observable<BaseRespone> sign(){
        final BodyEmpty bodyEmpty = new BodyEmpty();
        return CommonRequestFactory
                .getLoginAuth(false)
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .sign(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),bodyEmpty);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Calls followThheWechat with an empty body and the getLoginAuth(false) token; the reply is a
     * plain BaseRespone.
     */
    public static Observable<BaseRespone> followThheWechat(){
        final BodyEmpty bodyEmpty = new BodyEmpty();
        return CommonRequestFactory
                .getLoginAuth(false)
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .followThheWechat(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),bodyEmpty);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls executeTask with an empty body and the getLoginAuth(false) token.
     */
    public static Observable<BaseRespone> executeTask(){
        final BodyEmpty bodyEmpty = new BodyEmpty();
        return CommonRequestFactory
                .getLoginAuth(false)
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .executeTask(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),bodyEmpty);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls nailAI with an empty body, in the same shape as the other task calls.
     */
    public static Observable<BaseRespone> nailAI(){
        final BodyEmpty bodyEmpty = new BodyEmpty();
        return CommonRequestFactory
                .getLoginAuth(false)
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .nailAI(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),bodyEmpty);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Calls useDIY with an empty body and the getLoginAuth(false) token.
     */
    public static Observable<BaseRespone> useDIY(){
        final BodyEmpty bodyEmpty = new BodyEmpty();
        return CommonRequestFactory
                .getLoginAuth(false)
                .flatMap(new Function<LoginRespone, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(LoginRespone loginRespone) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .useDIY(ParamsDefine.getRequestParamsLogin(loginRespone.getData().access_token),bodyEmpty);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns nail suits paged by the caller's BodyPage, using the getAccessToken(false) token.
     */
    public static Observable<ResponseData<List<NailSuit>>> queryNailSuit4Front(final BodyPage bodyPage){
        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<NailSuit>>>>() {
                    @Override
                    public Observable<ResponseData<List<NailSuit>>> apply(AccessToken accessToken) {
                        return UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .queryNailSuit4Front(ParamsDefine.getRequestParamsLogin(accessToken.token),bodyPage);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads a LatLng from loadMachineGps. Only an empty body and the token are sent; no device
     * location goes into the request.
     */
    public static Observable<ResponseData<LatLng>> loadMachineGps(){
        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<LatLng>>>() {
                    @Override
                    public Observable<ResponseData<LatLng>> apply(AccessToken accessToken) {
                        return UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .loadMachineGps(ParamsDefine.getRequestParamsLogin(accessToken.token),new BodyEmpty());
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends BodyAlbumId to queryNailSuit4AlbumsCombine and returns a NailSuitAblums.
     */
    public static Observable<ResponseData<NailSuitAblums>> queryNailSuit4AlbumsCombine(final BodyAlbumId bodyAlbumId){
        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<NailSuitAblums>>>() {
                    @Override
                    public Observable<ResponseData<NailSuitAblums>> apply(AccessToken accessToken) {
                        return UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .queryNailSuit4AlbumsCombine(ParamsDefine.getRequestParamsLogin(accessToken.token),bodyAlbumId);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Its result type, NailSuitAblumsRes, differs from the NailSuitAblums returned by the other
     * suit queries, so it needs its own result handling.
     */
    public static Observable<ResponseData<NailSuitAblumsRes>> queryAiNailSuit4Front(final BodyAiNailPic bodyAiNailPic){
        return CommonRequestFactory
                .getAccessToken(false)
                .flatMap(new Function<AccessToken, Observable<ResponseData<NailSuitAblumsRes>>>() {
                    @Override
                    public Observable<ResponseData<NailSuitAblumsRes>> apply(AccessToken accessToken) {
                        return UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .queryAiNailSuit4Front(ParamsDefine.getRequestParamsLogin(accessToken.token),bodyAiNailPic);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加文章评论回复
     */
    public static Observable<BaseRespone> addArticleCommentReply(String commentId, String content, String tId, String tNickname, String replyId) {
        // Article counterpart of addAlbumsCommentReply: it builds the same five-field body and
        // posts it to addArticleCommentReply.
        BodyCommentReply body = new BodyCommentReply(commentId, content, tId, tNickname, replyId);
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .addArticleCommentReply(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取回复列表
     */
    public static Observable<ResponseData<List<CommentReply>>> getArticleCommentReplyList(String commentId, int page, int pageSize) {
        // Paged article replies, with the same body type and getAccessToken token as the album
        // version.
        BodyCommentReplyList body = new BodyCommentReplyList(commentId, page, pageSize);
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .getArticleCommentReplyList(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 文章評論回复舉報
     */
    public static Observable<BaseRespone> addArticleCommentReplyComplaint(BodyArticleCommentReport body) {
        // The caller builds the complaint body; only the token header is added here.
        return CommonRequestFactory.getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig.getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .addArticleCommentReplyComplaint(ParamsDefine.getRequestParamsLogin(accessToken.token), body))
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<BaseRespone> addFeedback4Fr(final BodyFeedback feedback) {
        // The caller's feedback body is sent as given with the getAccessToken token.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .addFeedback4Fr(ParamsDefine.getRequestParamsLogin(accessToken.token), feedback)
                )
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseData<ArticleDetail>> queryArticleDetail4Fr(final BodyArticleId body) {
        // BodyArticleId overload of queryArticleDetail4Fr, using getAccessToken instead of
        // getLoginAuth.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<ArticleDetail>>>() {
                    @Override
                    public Observable<ResponseData<ArticleDetail>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .queryArticleDetail4Fr(ParamsDefine.getRequestParamsLogin(accessToken.token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询其他用户信息
     */
    public static Observable<ResponseData<UserDetail>> aboutOtherUserExtInfo(BodyUserId body) {
        // Sends the caller's BodyUserId to aboutOtherUserExtInfo and returns a UserDetail.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .aboutOtherUserExtInfo(ParamsDefine.getRequestParamsLogin(accessToken.token), body)
                )
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 关注用户
     */
    public static Observable<ResponseData<GroupId>> attention(BodyFocusedUserId body) {
        // Follows a user and returns a GroupId; cancelAttention uses the same body and result
        // types.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .attention(ParamsDefine.getRequestParamsLogin(accessToken.token), body)
                )
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 取消关注用户
     */
    public static Observable<ResponseData<GroupId>> cancelAttention(BodyFocusedUserId body) {
        // Mirror of attention, calling cancelAttention with the same BodyFocusedUserId.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(accessToken ->
                        UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .cancelAttention(ParamsDefine.getRequestParamsLogin(accessToken.token), body)
                )
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespone> addComment4Fr(final String articleId, final String content) {
        // The body holds articleId and content and goes to addComment4Fr. This is separate from
        // addAlbumsComment, which builds BodyCommentAdd for the album endpoint.
        final BodyArticleCommentAdd body = new BodyArticleCommentAdd(articleId, content);
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .addComment4Fr(ParamsDefine.getRequestParamsLogin(accessToken.token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseData<List<NailShow>>> queryArticleListOfRecommend4Fr() {
        // Sends an empty body and returns NailShow items, the same element type as
        // queryAlbumsRelArticleList4Fr.
        final BodyEmpty body = new BodyEmpty();
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<NailShow>>>>() {
                    @Override
                    public Observable<ResponseData<List<NailShow>>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .queryArticleListOfRecommend4Fr(ParamsDefine.getRequestParamsLogin(accessToken.token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除文章
     */
    public static Observable<BaseRespone> deleteArticle4Fr(final String outerBusinessId) {
        // Deletes an article identified by outerBusinessId, wrapped in BodyArticleDelete.
        final BodyArticleDelete body = new BodyArticleDelete(outerBusinessId);
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<BaseRespone>>() {
                    @Override
                    public Observable<BaseRespone> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .deleteArticle4Fr(ParamsDefine.getRequestParamsLogin(accessToken.token), body);
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询关键字
     */
    public static Observable<ResponseData<List<String>>> queryAlbumsKeyWord4Fr() {
        // Returns album keywords as plain strings; a new empty body is created on each token
        // emission.
        return CommonRequestFactory
                .getAccessToken()
                .flatMap(new Function<AccessToken, Observable<ResponseData<List<String>>>>() {
                    @Override
                    public Observable<ResponseData<List<String>>> apply(AccessToken accessToken) {
                        return UrlConfig
                                .getApi(AppApplication.getInstance(), ApiAnjou.class)
                                .queryAlbumsKeyWord4Fr(ParamsDefine.getRequestParamsLogin(accessToken.token), new BodyEmpty());
                    }
                })
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
