/*
 * Declares the backend calls for following, daily sign-in, tags, banners, gallery pictures,
 * albums, articles, comments and replies, feedback, shops, nail suit recommendations, user tasks
 * and portrait segmentation. Calls that return BaseRespone carry no typed payload. Calls that
 * return ResponseData wrap a model or a list of models. collectionList is the only call that uses
 * ResponseList instead. Every method is a Retrofit declaration, so an implementation must be
 * created from a Retrofit instance, and with the RxJava adapter a request is only sent once the
 * returned Observable is subscribed. getProfession and getRegion are the only calls without a
 * body, so their POST carries nothing but the query parameters.
 */
package com.ixvevo.app.Api.Api;

import io.reactivex.Observable;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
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
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Api.AResponse.model.PictureID;
import com.ixvevo.app.Api.AResponse.model.Praise;
import com.ixvevo.app.Api.AResponse.model.Share;
import com.ixvevo.app.Api.AResponse.model.ShareImageData;
import com.ixvevo.app.Api.AResponse.model.ShopInfo;
import com.ixvevo.app.Api.AResponse.model.UserDetail;
import com.ixvevo.app.Api.Found.ArticleBody;
import com.ixvevo.app.Api.Found.ArticleQueryBody;
import com.ixvevo.app.Api.Home.BodyBanner;
import com.ixvevo.app.Api.Home.BodyCollectionList;
import com.ixvevo.app.Api.Home.BodyEmpty;
import com.ixvevo.app.Api.Home.BodyPage;
import com.ixvevo.app.Api.Home.BodyPageAi;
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

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for the app backend. Every call takes the common query parameters as a map plus
 * a JSON body, and returns an Observable wrapping the parsed response. Paths end in "?" so the query map
 * appends directly after it.
 */
public interface ApiAnjou {
    //其他用户的扩展信息
    @POST("/users/aboutOtherUserExtInfo?")
    Observable<ResponseData<UserDetail>> aboutOtherUserExtInfo(@QueryMap Map<String, String> commonParam, @Body BodyUserId body);

    @POST("/users/attention?")
    Observable<ResponseData<GroupId>> attention(@QueryMap Map<String, String> commonParam, @Body BodyFocusedUserId body);

    /**
     * The signature is identical to attention above, and only the path decides whether a follow is
     * added or removed. Swapping the two calls at a call site therefore compiles without complaint
     * and silently inverts the action, so check the method name rather than relying on the types.
     */
    @POST("/users/cancelAttention?")
    Observable<ResponseData<GroupId>> cancelAttention(@QueryMap Map<String, String> commonParam, @Body BodyFocusedUserId body);

    /**
     * sign returns the bare BaseRespone, so a caller can read only the status fields and no
     * sign-in result. signToday below is the call that returns a Boolean payload. BodyEmpty is
     * still posted, so this request carries a serialized body just like the calls that send real
     * parameters.
     */
    @POST("/users/signlog/sign?")
    Observable<BaseRespone> sign(@QueryMap Map<String, String> commonParam, @Body BodyEmpty body);
    
    /**
     * The payload is a boxed Boolean inside ResponseData. If the server omits it and the field
     * stays null, unboxing it straight into a primitive boolean throws a NullPointerException.
     * Callers should compare it against Boolean.TRUE or null-check it first rather than relying on
     * auto-unboxing.
     */
    @POST("/users/user/signToday?")
    Observable<ResponseData<Boolean>> signToday(@QueryMap Map<String, String> commonParam, @Body BodyEmpty body);

    //标签信息列表
    @POST("/imi/tOcTagInfo/queryAllTagInfoForMi?")
    Observable<ResponseData<TagData>> tagList(@QueryMap Map<String, String> commonParam, @Body BodyTagList body);

    //首页banner列表
    @POST("/imi/cms/coverBanner/list?")
    Observable<ResponseData<List<Banner>>> homeBanner(@QueryMap Map<String, String> commonParam, @Body BodyBanner body);

    //热门图片信息列表
    @POST("/imi/tOcGalleryInfo/getPicList4HotMi?")
    Observable<ResponseData<List<ImageUrl>>> searchHotPicture(@QueryMap Map<String, String> commonParam, @Body BodyPage body);

    //分类搜索(我的上传、别人的分享)
    @POST("/imi/tOcGalleryInfo/getPicList4UserUpLoadMi?")
    Observable<ResponseData<List<ShareImageData>>> sharePatternList(@QueryMap Map<String, String> commonParam, @Body BodyPage body);

    //某张图片的具体信息
    @POST("/imi/tOcGalleryInfo/getPicDetailForMi?")
    Observable<ResponseData<ImageDetail>> pictureDetail(@QueryMap Map<String, String> commonParam, @Body BodyPicDetail bodyPicDetail);

    //添加图片分享
    @POST("/imi/tOcGalleryInfo/addDiyPic?")
    Observable<ResponseData<PictureID>> diyGalleyAdd(@QueryMap Map<String, String> commonParam, @Body BodyDiyGalleyAdd body);

    //单图按标签和ID搜索
    @POST("/imi/tOcGalleryInfo/getPicList4MiByidOrTag?")
    Observable<ResponseData<List<ImageUrl>>> searchByTag(@QueryMap Map<String, String> commonParam, @Body BodySearchByTag bodySearchByTag);
    
    /**
     * Album tags are fetched with an empty body and come back as a list of AlbumTag. This is
     * separate from tagList above, which posts a BodyTagList and returns a single TagData object,
     * so the two tag calls are not interchangeable and their results must be handled with
     * different model types.
     */
    @POST("/imi/albums/tag/queryTag4Front?")
    Observable<ResponseData<List<AlbumTag>>> getAlbumsTagList(@QueryMap Map<String, String> commonParam, @Body BodyEmpty body);
    
    //我分享的图片列表
    @POST("/imi/tOcGalleryInfo/queryDiyPic?")
    Observable<ResponseData<List<ImageUrl>>> getMyShare(@QueryMap Map<String, String> commonParam, @Body BodyMyShare body);

    //我收藏的图片列表
    @POST("/imi/tOcGalleryInfo/getMyPicCollectionListIM?")
    Observable<ResponseList<ImageUrl>> collectionList(@QueryMap Map<String, String> commonParam, @Body BodyCollectionList body);

    //我收藏的图集列表
    @POST("/imi/tOcGalleryInfo/getMyPicAlbumsCollectionMI?")
    Observable<ResponseData<List<AlbumCollect>>> collectionAlbumList(@QueryMap Map<String, String> commonParam, @Body BodyPage body);

    //收藏或者取消收藏图片
    @POST("/imi/tOcGalleryInfo/singelPicCollectionForMi?")
    Observable<BaseRespone> galleryCollectAccess(@QueryMap Map<String, String> commonParam, @Body BodyCollectionAccess body);

    //美甲短视频
    @POST("/imi/cms/video/find/list?")
    Observable<ResponseData<List<Video>>> videoList(@QueryMap Map<String, String> commonParam, @Body BodyVideoList body);

    //获取专业分类列表
    @POST("/imi/cms/industryorarea/industry/list?")
    Observable<ResponseData<List<DataBean>>> getProfession(@QueryMap Map<String, String> commonParam);
    //获取地区分类列表
    @POST("/imi/cms/industryorarea/area/list?")
    Observable<ResponseData<List<DataBean>>> getRegion(@QueryMap Map<String, String> commonParam);
    //获取美甲图册列表
    @POST("/imi/tOcAlbumsInfo/getAlbumsList4Front?")
    Observable<ResponseData<List<Album>>> getAlbumsList(@QueryMap Map<String, String> commonParam, @Body BodyPageAi body);
    //获取美甲图册详情
    @POST("/imi/tOcAlbumsInfo/getAlbumsDeatil4Front?")
    Observable<ResponseData<AlbumDetail>> getAlbumsDeatil(@QueryMap Map<String, String> commonParam, @Body BodyAlbumDetail body);
    //获取美甲搜索关键字列表
    @POST("/imi/tOcAlbumsInfo/queryAlbumsKeyWord4Fr?")
    Observable<ResponseData<List<String>>> queryAlbumsKeyWord4Fr(@QueryMap Map<String, String> commonParam, @Body BodyEmpty body);

    //文章列表接口
    @POST("/imi/ugc/article/queryArticleListOfRecommend4Fr?")
    Observable<ResponseData<List<NailShow>>> queryArticleListOfRecommend4Fr(@QueryMap Map<String, String> commonParam, @Body BodyEmpty body);
    //文章详情接口
    @POST("/imi/ugc/article/queryArticleDetail4Fr?")
    Observable<ResponseData<ArticleDetail>> queryArticleDetail4Fr(@QueryMap Map<String, String> commonParam, @Body BodyArticleId body);

    /**
     * This overloads queryArticleDetail4Fr above. Both post to the same path and both return
     * ArticleDetail. Java picks between them by the static type of the body argument,
     * BodyArticleId or ArticleQueryBody. The chosen body class therefore decides which fields are
     * serialized and reach the server, while the response is parsed the same way in both cases.
     * Changing either body class changes only requests made through its own overload.
     */
    @POST("/imi/ugc/article/queryArticleDetail4Fr?")
    Observable<ResponseData<ArticleDetail>> queryArticleDetail4Fr(@QueryMap Map<String, String> commonParam, @Body ArticleQueryBody body);

    //新增文章
    @POST("/imi/ugc/article/addArticle4Fr?")
    Observable<BaseRespone> addArticle4Fr(@QueryMap Map<String, String> commonParam, @Body ArticleBody body);

    //修改文章
    @POST("/imi/ugc/article/updateArticle4Fr?")
    Observable<BaseRespone> updateArticle4Fr(@QueryMap Map<String, String> commonParam, @Body ArticleBody body);

    //删除文章
    @POST("/imi/ugc/article/deleteArticle4Fr?")
    Observable<BaseRespone> deleteArticle4Fr(@QueryMap Map<String, String> commonParam, @Body BodyArticleDelete body);
    
    //分类获取文章
    @POST("/imi/albums/detail/queryAlbumsRelArticleList4Fr?")
    Observable<ResponseData<List<NailShow>>> queryAlbumsRelArticleList4Fr(@QueryMap Map<String, String> commonParam, @Body BodyNailShow body);

    //获取美甲推荐图册列表
    @POST("/imi/albumRecommend/get?")
    Observable<ResponseData<List<Album>>> albumRecommend(@QueryMap Map<String, String> commonParam, @Body BodyAlbumRecommend body);
    //美甲推荐图册点赞
    @POST("/imi/tOcAlbumsInfo/albumsPraise4Front?")
    Observable<ResponseData<Praise>> albumPraise(@QueryMap Map<String, String> commonParam, @Body BodyPraise body);
    //美甲推荐图册分享
    @POST("/imi/tOcAlbumsInfo/albumsShare4Front?")
    Observable<ResponseData<Share>> albumShare(@QueryMap Map<String, String> commonParam, @Body BodyShare body);
    
    //图册批量取消收藏
    @POST("/imi/tOcAlbumsInfo/albumsBatchUnCollection4Front?")
    Observable<BaseRespone> albumCollectRemoveByIds(@QueryMap Map<String, String> commonParam, @Body BodyCollectionRemoveAlbum body);
    //美甲推荐图册收藏
    @POST("/imi/tOcAlbumsInfo/albumsCollection4Front?")
    Observable<BaseRespone> albumCollectAddByID(@QueryMap Map<String, String> commonParam, @Body BodyCollection body);
    //美甲推荐图册取消收藏
    @POST("/imi/tOcAlbumsInfo/albumsUnCollection4Front?")
    Observable<BaseRespone> albumCollectRemoveByID(@QueryMap Map<String, String> commonParam, @Body BodyCollectionRemove body);
    //获取美甲某个图册设计师点评一级评论列表
    @POST("/imi/tOcAlbumsComment/getAlbumsCommentList?")
    Observable<ResponseData<List<AlbumComment>>> getAlbumsCommentList(@QueryMap Map<String, String> commonParam, @Body BodyAlbumComment body);
    //用户针对某个美甲图册设计师点评一级评论的二级回复列表接口
    @POST("/imi/tOcAlbumsComment/getAlbumsCommentReplySimpleList?")
    Observable<ResponseData<List<CommentReply>>> getAlbumsCommentReplyList(@QueryMap Map<String, String> commonParam, @Body BodyCommentReplyList body);
    //用户针对某个美甲图册提交一级评论接口
    @POST("/imi/tOcAlbumsComment/addAlbumsComment?")
    Observable<BaseRespone> addAlbumsComment(@QueryMap Map<String, String> commonParam, @Body BodyCommentAdd body);
    //用户针对某个美甲图册设计师点评一级评论的二级回复添加接口
    @POST("/imi/tOcAlbumsComment/addAlbumsCommentReply?")
    Observable<BaseRespone> addAlbumsCommentReply(@QueryMap Map<String, String> commonParam, @Body BodyCommentReply body);
    // 二级评论删除
    @POST("/imi/tOcAlbumsComment/deleteAlbumsCommentReply?")
    Observable<BaseRespone> deleteAlbumsCommentReply(@QueryMap Map<String, String> commonParam, @Body BodyCommentReplyDelete body);
    // 二级评论举报
    @POST("/imi/tOcAlbumsComment/addAlbumsCommentReplyComplaint?")
    Observable<BaseRespone> addAlbumsCommentReplyComplaint(@QueryMap Map<String, String> commonParam, @Body BodyCommentReport body);

    // 被回复人信息修改
    @POST("imi/tOcAlbumsComment/updateAlbumsReplyMessage?")
    Observable<BaseRespone> updateAlbumsReplyMessage(@QueryMap Map<String, String> commonParam, @Body BodyUpdateMessage body);
    // 我的消息列表
    @POST("imi/tOcAlbumsComment/getAlbumsCommentReplyMessages?")
    Observable<ResponseData<List<CommentMessage>>> getAlbumsCommentReplyMessages(@QueryMap Map<String, String> commonParam,@Body BodyPage body);

    // 文章评论
    @POST("/imi/ugc/getCommentList4Fr?")
    Observable<ResponseData<List<ArticleComment>>> getArticleCommentList(@QueryMap Map<String, String> commonParam, @Body BodyArticleComment body);
    // 文章二级评论列表
    @POST("/imi/ugc/getReplySimpleList4Fr?")
    Observable<ResponseData<List<CommentReply>>> getArticleCommentReplyList(@QueryMap Map<String, String> commonParam, @Body BodyCommentReplyList body);
    // 用户针对某个文章添加一级评论
    @POST("/imi/ugc/addComment4Fr?")
    Observable<BaseRespone> addComment4Fr(@QueryMap Map<String, String> commonParam, @Body BodyArticleCommentAdd body);
    // 用户针对某个文章设计师点评一级评论的二级回复添加接口
    @POST("/imi/ugc/addReply4Fr?")
    Observable<BaseRespone> addArticleCommentReply(@QueryMap Map<String, String> commonParam, @Body BodyCommentReply body);
    // 二级评论举报
    @POST("/imi/ugc/addReplyComplaint4Fr?")
    Observable<BaseRespone> addArticleCommentReplyComplaint(@QueryMap Map<String, String> commonParam, @Body BodyArticleCommentReport body);
    // 我的反馈
    @POST("/imi/my/feedback/addFeedback4Fr?")
    Observable<BaseRespone> addFeedback4Fr(@QueryMap Map<String, String> commonParam, @Body BodyFeedback body);
    // 动作信息流记录
    @POST("/imi/ugc/article/staticUserLog4Fr?")
    Observable<BaseRespone> nailShowPraise(@QueryMap Map<String, String> commonParam, @Body BodyNailShowPraise body);

    //商圈列表
    @POST("/imi/cmsShopInfo/queryCmsShopInfoList?")
    Observable<ResponseData<List<ShopInfo>>> queryCmsShopInfoList(@QueryMap Map<String, String> commonParam, @Body BodyNearShop bodyNearShop);

    //根据图册id获取美甲组合图册列表
    @POST("/imi/nailSuit/queryNailSuit4AlbumsCombine?")
    Observable<ResponseData<NailSuitAblums>> queryNailSuit4AlbumsCombine(@QueryMap Map<String, String> commonParam, @Body BodyAlbumId bodyAlbumId);

    //根据ai检测数据获取美甲组合列表
    @POST("/imi/nailSuit/queryNailSuit4Front?")
    Observable<ResponseData<List<NailSuit>>> queryNailSuit4Front(@QueryMap Map<String, String> commonParam, @Body BodyPage body);

    //用户完成EXP任务
    @POST("/imi/user/task/followThheWechat?")
    Observable<BaseRespone> followThheWechat(@QueryMap Map<String, String> commonParam, @Body BodyEmpty body);

    /**
     * useDIY, nailAI and executeTask follow the same shape as followThheWechat. Each posts an
     * empty body to a path under the user task prefix and gets back a bare BaseRespone. The
     * response status is the only outcome a caller can read, and nothing in the request says which
     * user or task instance is meant beyond the common parameters.
     */
    @POST("/imi/user/task/useDIY?")
    Observable<BaseRespone> useDIY(@QueryMap Map<String, String> commonParam, @Body BodyEmpty body);

    /**
     * The body is BodyEmpty, so nothing about the AI run itself is sent with this call. Detection
     * data travels through reportLocalArithData and the nail suit queries further down, each with
     * its own body type.
     */
    @POST("/imi/user/task/nailAI?")
    Observable<BaseRespone> nailAI(@QueryMap Map<String, String> commonParam, @Body BodyEmpty body);

    /**
     * The method is named executeTask but is bound to the pushRemind task path. A search by method
     * name and a search by path will turn up different words. Renaming the method leaves the
     * request unchanged, while editing the annotation string changes which server task is
     * reported.
     */
    @POST("/imi/user/task/pushRemind?")
    Observable<BaseRespone> executeTask(@QueryMap Map<String, String> commonParam, @Body BodyEmpty body);

    /**
     * This call takes no input beyond the common parameters and returns a LatLng inside
     * ResponseData. Unlike the surrounding nail suit calls, its body holds no page, id or
     * detection fields, so any selection of which machine's position is returned can only come
     * from commonParam.
     */
    @POST("/imi/machine/loadMachineGps?")
    Observable<ResponseData<LatLng>> loadMachineGps(@QueryMap Map<String, String> commonParam, @Body BodyEmpty body);
    //获取AI报告美甲组合图库
    @POST("/imi/nailSuit/queryAiNailSuit4Front?")
    Observable<ResponseData<NailSuitAblumsRes>> queryAiNailSuit4Front(@QueryMap Map<String, String> commonParam, @Body BodyAiNailPic body);

    //上报本地图片检测结果数据
    @POST("/imi/nailSuit/reportLocalArithData?")
    Observable<BaseRespone> reportLocalArithData(@QueryMap Map<String, String> commonParam, @Body BodyReportAiNail body);
    //本地AI检测id获取本地AI美甲组合图库
    @POST("/imi/nailSuit/queryLocalNailSuit?")
    Observable<ResponseData<NailSuitAblums>> queryLocalNailSuit(@QueryMap Map<String, String> commonParam, @Body BodyAiNailSuit body);
    //根据AI检测结果获取美甲图册列表
    //如果还需要某种甲型推荐，则请求该接口获取推荐
    @POST("/imi/nailSuit/queryAiNailSuitAgain4Front?")
    Observable<ResponseData<NailSuitAblums>> queryAiNailSuitAgain4Front(@QueryMap Map<String, String> commonParam, @Body BodyAiNailSuit body);

    // 人像分割
    @POST("/imi/arith/baiduAi/imageClassify/bodySeg?")
    Observable<ResponseData<ArithData>> portraitSeparate(@QueryMap Map<String, String> commonParam, @Body BodySeg bodySeg);

}
