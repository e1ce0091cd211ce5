/*
 * Publishes a new article or updates an existing one from either images or a video: local media is
 * first uploaded through the presenter, then an ArticleBody is built from the returned URLs and
 * sent. The image path uploads every image, waits until each per-file callback has arrived, sorts
 * the results by taskId, sizes the cover from the first image and then submits. The video path
 * shrinks a local file according to its size, takes a frame from the result as the cover, uploads
 * that frame and then the video, and finally submits. A null article id creates an article and any
 * other id updates it. The fields timeStart and uploadSuccessSize carry state between async
 * callbacks and are shared by every call on one instance.
 */
package com.ixvevo.app.UI.Found.Impl.ViewControl;

import android.util.Log;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.android.commonbase.Utils.Utils.DateUtils;
import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.ixvevo.app.Api.AResponse.model.UploadFile;
import com.ixvevo.app.Api.AResponse.model.UploadImg;
import com.ixvevo.app.Api.Found.ArticleBody;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.Presenter.feedback.ArticlePresenter;
import com.ixvevo.app.UI.Found.Impl.ArticlePublishImpl;
import com.ixvevo.app.UI.Found.MediaUtils;
import com.google.gson.Gson;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文章发表
 */

public class ArticlePublish {
    private String TAG = "ArticlePublish";


    /**
     * Supplies the Context used to read image sizes and to look up ImageLoader's cached files.
     */
    private ArticlePublishImpl mImpl;
    /**
     * Performs every network step here: file and video uploads and the add and update article
     * requests.
     */
    private ArticlePresenter mPresenter;

    public ArticlePublish(ArticlePublishImpl articlePublishImpl, ArticlePresenter articlePresenter) {
        mImpl = articlePublishImpl;
        mPresenter = articlePresenter;
    }

    /**
     * 图文文章
     *
     * @param articleId    文章ID更新文章的时候传参即可
     * @param imgList      图片列表,store path  注意图片顺序,内部没排序处理
     * @param oldCoverSize 如果是更新文章,可以传入当前文章封面图尺寸
     * @param content      文章内容
     * @param topicId      话题
     * @param lat          纬度
     * @param lng          经度
     * @param address      地址
     * @param albumId      专辑
     * @param callback     发布结果回调
     */
    public void articlePublishByImg(String articleId, final List<String> imgList, final int[] oldCoverSize, final String content, final String topicId, final String lat, final String lng, final String address, final String albumId, final boolean isSubmit, final ResultCallback callback) {
        //多图文文章发布流程
        //1 先网络上传全部图片,回调成功后进入第2执行
        //2 解析网络返回url,进行文章发布逻辑  写入网络端
        if (imgList != null && imgList.size() > 0) {
            // Uploads may finish in any order; uploadImgs calls onSuccess only after every image
            // has reported back, with results sorted by taskId.
            uploadImgs(imgList, new ResultCallback<List<UploadImg>>() {
                @Override
                public void onSuccess(List<UploadImg> response) {      //进行2
                    // The cover is always the first entry of imgList, which may be a local path or
                    // the URL of an already hosted image; getCoverImgSize tries both.
                    String coverPath = imgList.get(0);   //取第1个图片
                    int[] coverSize = getCoverImgSize(coverPath);
                    // Fallback chain: the size read from file or image cache, else the caller's
                    // oldCoverSize, else 720 by 1280. For example, an uncached remote cover with a
                    // null oldCoverSize ends as {720, 1280}.
                    coverSize = coverSize != null ? coverSize : oldCoverSize;
                    coverSize = coverSize != null ? coverSize : new int[]{720, 1280};
                    LogUtils.d("getCoverImgSize width:" + coverSize[0] + "  height:" + coverSize[1], LogTag.TAG);
                    addOrUpdateArticlePic(articleId, response, coverSize, content, topicId, lat, lng, address, albumId, isSubmit, callback);
                }

                @Override
                public void onFailed(String code, String msg) {
                    // A single failed upload goes straight to the caller and no article request is
                    // sent.
                    callback.onFailed(code, msg);
                }
            });
        } else {   //列表为空流程走到这里
            // With no images, the list and cover size are null, so addOrUpdateArticlePic leaves
            // every image field unset and sends only text, topic, album and location.
            addOrUpdateArticlePic(articleId, null, null, content, topicId, lat, lng, address, albumId, isSubmit, callback);
        }

    }

    /**
     * 视频文章发表流程
     *
     * @param articleId           文章ID更新文章的时候传参即可
     * @param videoPath           视频文件路径
     * @param pictureUrl          视频不是本地文件时使用的封面图url
     * @param thumbnailPictureUrl 视频不是本地文件时使用的封面缩略图url
     * @param coverImgSize        封面图尺寸,可为空
     * @param content             文章内容
     * @param topicId             话题
     * @param lat                 纬度
     * @param lng                 经度
     * @param address             地址
     * @param albumId             专辑
     * @param isSubmit            决定文章状态
     * @param callback            发布结果回调
     */
    public void articlePublishByVideo(String articleId, String videoPath, String pictureUrl, String thumbnailPictureUrl, int[] coverImgSize, String content, String topicId, final String lat, final String lng, String address, String albumId, final boolean isSubmit, final ResultCallback callback) {
        //视频文章发布流程
        //如果传进来是网络图片直接走提交流程,如果是本地视频文件,先压缩->提取视频首帧->网络上传首帧,和视频->最后写入网络端
        if (videoPath != null) {  //本地视频文件
            // The existence check separates a local video from a remote one. A path that is not an
            // existing file is sent unchanged as the video URL, together with the caller's cover
            // URLs.
            if (new File(videoPath).exists()) {
                videoCompressAndUpload(videoPath, new ICompressUploadCallback() {
                    @Override
                    public void onSuccess(UploadImg coverImg, int[] coverSize, UploadFile utrUploadFile) {
                        // The uploaded file URL replaces the local path; the cover image and its
                        // size come from the frame taken from the compressed video.
                        addOrUpdateArticleVideo(articleId, utrUploadFile.fileUrl, coverImg, coverSize, content, topicId, lat, lng, address, albumId, isSubmit, callback);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
            } else {//是网络url
                // Remote case: the cover is built from the caller's URLs, and coverImgSize may be
                // null, in which case width and height stay unset.
                UploadImg coverImg = new UploadImg();
                coverImg.pictureUrl = pictureUrl;
                coverImg.thumbnailPictureUrl = thumbnailPictureUrl;
                addOrUpdateArticleVideo(articleId, videoPath, coverImg, coverImgSize, content, topicId, lat, lng, address, albumId, isSubmit, callback);
            }
        } else {  //无视频流程走到这里
            // With no video, a null URL and cover make addOrUpdateArticleVideo leave every video
            // field unset.
            addOrUpdateArticleVideo(articleId, null, null, null, content, topicId, lat, lng, address, albumId, isSubmit, callback);
        }
    }

    /**
     * Returns {width, height} or null. It reads the path as a local file first, then as a key into
     * ImageLoader's disk cache for a remote image. It returns null when neither file exists, so
     * the caller can fall back.
     */
    private int[] getCoverImgSize(String coverPath) {

        if (new File(coverPath).exists()) {
            //1:从文件里面读取图片宽高
            LogUtils.d("getCoverImgSize get from local file", LogTag.TAG);
            return BitmapUtils.readImageSize(mImpl.getContext(), coverPath);
        } else {//2:尝试从网络图片缓存里面获取文件
            File cacheFile = ImageLoader.getCachedFile(mImpl.getContext(), coverPath);
            if (cacheFile.exists()) {
                LogUtils.d("getCoverImgSize get from local cache file", LogTag.TAG);
                return BitmapUtils.readImageSize(mImpl.getContext(), cacheFile.getAbsolutePath());
            } else {
                LogUtils.e("getCoverImgSize net img is not cache, return null", LogTag.TAG);
            }

        }
        return null;
    }

    /**
     * Joins the three results of the local-video chain into one success call: the uploaded frame,
     * its size and the uploaded video file.
     */
    private interface ICompressUploadCallback {
        void onSuccess(UploadImg coverImg, int[] coverSize, UploadFile utrUploadFile);

        void onFailed(String code, String msg);
    }

    /**
     * Four async steps run in order: compress, take a frame from the compressed file, upload the
     * frame, then read its size and upload the video. A failure at compression or either upload
     * goes to compressUploadCallback and stops the chain. The frame listener has only a success
     * method here.
     */
    private void videoCompressAndUpload(final String originFile, final ICompressUploadCallback compressUploadCallback) {
        videoCompress(originFile, new ResultCallback<String>() {
            @Override
            public void onSuccess(String compressFile) {
                MediaUtils.getImageForVideo(compressFile, new MediaUtils.OnLoadVideoImageListener() {
                    @Override
                    public void onLoadImage(final File file) {
                        List<String> filelist = new ArrayList<>();
                        filelist.add(file.getAbsolutePath());
                        uploadImgs(filelist, new ResultCallback<List<UploadImg>>() {
                            @Override
                            public void onSuccess(final List<UploadImg> response) {
                                // The size is read from the local frame file after the frame
                                // upload succeeds, so it reflects the extracted frame.
                                final int[] coverSize = BitmapUtils.readImageSize(mImpl.getContext(), file.getAbsolutePath());  //同步读取图片宽高
                                // Only one file was uploaded, so index 0 is the cover.
                                final UploadImg coverImg = response.get(0);
                                uploadVideo(compressFile, new ResultCallback<UploadFile>() {
                                    @Override
                                    public void onSuccess(final UploadFile o) {
                                        compressUploadCallback.onSuccess(coverImg, coverSize, o);
                                    }

                                    @Override
                                    public void onFailed(String code, String msg) {
                                        compressUploadCallback.onFailed(code, msg);
                                    }
                                });

                            }

                            @Override
                            public void onFailed(String code, String msg) {
                                compressUploadCallback.onFailed(code, msg);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(String code, String msg) {
                compressUploadCallback.onFailed(code, msg);
            }
        });

    }

    /**
     * Set in onStart and read in onSuccess to log how long compression took; one field is shared
     * by the whole instance.
     */
    long timeStart;

    /**
     * Chooses a level from the file size in MB. Up to 20 MB is returned uncompressed, above 20 up
     * to 50 gives level 2, above 50 up to 100 gives level 3, and anything larger gives level 4.
     * For example, a 35 MB file is over 20 but not over 50, so it gets level 2 and
     * compressVideoLow.
     */
    private void videoCompress(final String inputFile, final ResultCallback<String> callback) {
        int level = 0;
        // length() in bytes is divided by 1024 twice. A missing file reports length 0 and
        // therefore falls into level 1.
        double fileSizeMb = (double) new File(inputFile).length() / 1024 / 1024;
        LogUtils.d("videoCompress file Size ... " + NumberUtils.formatUpToTwoDecimals(fileSizeMb) + " MB", LogTag.TAG);

        if (fileSizeMb <= 20) { //20M
            level = 1;
        } else if (fileSizeMb <= 50.0) {   //50M
            level = 2;
        } else if (fileSizeMb <= 100) {   //100M
            level = 3;
        } else {
            level = 4;
        }
        // The output goes to the temp directory under a name built from the current time to the
        // second.
        final String outputFile = CachePaths.getInstance().getTempDir(true) + "/" + DateUtils.formatDate("yyyyMMddHHmmss") + ".mp4";

        VideoCompress.CompressListener listener = new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                timeStart = System.currentTimeMillis();

                LogUtils.d("videoCompress onStart...  inputFile: " + inputFile, LogTag.TAG);
                LogUtils.d("videoCompress onStart...  ouputFile" + outputFile, LogTag.TAG);
            }



            @Override
            public void onSuccess() {
                LogUtils.d("videoCompress onSuccess... " + outputFile, LogTag.TAG);

                // Elapsed milliseconds are divided by 1000 as a float, so 4500 ms logs as 4.5; the
                // value is used only for logging.
                float spend = (System.currentTimeMillis() - timeStart) / 1000.000f;
                LogUtils.d("videoCompress spend time : " + spend, LogTag.TAG);
                LogUtils.d("videoCompress outputfile Size ... " + FileUtils.getFileSizeMb(outputFile) + " MB", LogTag.TAG);
                // The caller receives the compressed path, and that file is uploaded in place of
                // the original.
                callback.onSuccess(outputFile);
            }

            @Override
            public void onFail() {
                LogUtils.e("videoCompress onFail... " + inputFile, LogTag.TAG);
                // "-100" is the local code passed to the caller's onFailed when compression fails.
                callback.onFailed("-100", "videoCompress onFail");
            }

            @Override
            public void onProgress(float percent) {
                LogUtils.d("videoCompress onProgress  : " + percent, LogTag.TAG);
            }
        };

        // Small files never touch the listener; the original path is returned synchronously.
        if (level == 1) {  //不压缩
            LogUtils.d("videoCompress uncompress because file small...  ", LogTag.TAG);
            callback.onSuccess(inputFile);
        } else if (level == 2) {
            LogUtils.d("videoCompress compressVideoLow", LogTag.TAG);
            VideoCompress.compressVideoLow(inputFile, outputFile, listener);
        } else if (level == 3) {
            LogUtils.d("videoCompress compressVideoMedium", LogTag.TAG);
            VideoCompress.compressVideoMedium(inputFile, outputFile, listener);
        } else if (level == 4) {
            LogUtils.d("videoCompress compressVideoHigh", LogTag.TAG);
            VideoCompress.compressVideoMedium(inputFile, outputFile, listener);
        }

    }

    /**
     * Builds an image article with articleType 1. getImgUrls splits the uploads into full-size and
     * thumbnail URL arrays in the same order, and the first of each becomes the cover. coverSize
     * is indexed directly whenever list is non-null, so it must be supplied with the list.
     */
    private void addOrUpdateArticlePic(String id, List<UploadImg> list, int[] coverSize, final String content, final String topicId, final String lat, final String lng, String address, String albumsId, final boolean isSubmitTrial, final ResultCallback callback) {
        Log.i(TAG, "addArticleForImage.");


        ArticleBody body = new ArticleBody();
        body.id = id;

        // urls is null only when list is null, which is the no-image path.
        List<String[]> urls = getImgUrls(list);
        if (urls != null) {
            String[] picurl = urls.get(0);
            String[] litimgurl = urls.get(1);
            body.imagesFallsUrl = picurl[0];
            body.imagesFallsLitimgUrl = litimgurl[0];
            // Width and height are sent as strings; {720, 1280} becomes "720" and "1280".
            body.imagesFallsWidth = String.valueOf(coverSize[0]);
            body.imagesFallsHeight = String.valueOf(coverSize[1]);
            body.imagesUrls = picurl;
            body.imagesLitimgUrls = litimgurl;
        }

        body.content = content;
        body.articleType = 1;
        // isSubmitTrial selects status 3; otherwise status is 1.
        body.articleStatus = isSubmitTrial ? 3 : 1;
        body.topicId = topicId;
        body.albumsId = albumsId;
        // lng and lat are Strings, so this call resolves to String.valueOf(Object): a null
        // coordinate becomes the text "null" instead of a null field.
        body.longitude = String.valueOf(lng);
        body.latitude = String.valueOf(lat);
        body.address = address;
        body.creatorPortrait = "";
        body.creatorPortraitLitimg = "";

        Log.i(TAG, "addArticleForImage body:" + new Gson().toJson(body));

        // A null id sends the body as a new article; any non-null id sends it as an update of that
        // article.
        if (id == null) {
            addArticle(body, callback);
        } else {
            updateArticle(body, callback);
        }
    }


    /**
     * Video counterpart with articleType 2. Video URL and cover URLs are set only when both the
     * video URL and the cover object exist, and width and height only when coverSize is also
     * non-null.
     */
    private void addOrUpdateArticleVideo(String id, String videoUrl, UploadImg uploadImg, int[] coverSize, final String content, final String topicId, final String lat, final String lng, String address, String albumsId, final boolean isSubmitTrial, final ResultCallback callback) {
        Log.i(TAG, "addArticleForImage.");

        ArticleBody body = new ArticleBody();
        body.id = id;

        if (videoUrl != null && uploadImg != null) {
            body.videoUrl = videoUrl;
            body.videoFallsUrl = uploadImg.pictureUrl;
            body.videoFallsLitimgUrl = uploadImg.thumbnailPictureUrl;

            if (coverSize != null) {
                body.videoFallsWidth = String.valueOf(coverSize[0]);
                body.videoFallsHeight = String.valueOf(coverSize[1]);
            }

        }

        body.content = content;
        body.articleType = 2;
        body.articleStatus = isSubmitTrial ? 3 : 1;
        body.topicId = topicId;
        body.albumsId = albumsId;
        body.longitude = String.valueOf(lng);
        body.latitude = String.valueOf(lat);
        body.address = address;
        body.creatorPortrait = "";
        body.creatorPortraitLitimg = "";

        Log.i(TAG, "addArticleForImage body:" + new Gson().toJson(body));

        if (id == null) {
            addArticle(body, callback);
        } else {
            updateArticle(body, callback);
        }


    }

    /**
     * Passes the presenter's result on to the caller. A null callback is allowed and simply drops
     * the result.
     */
    private void addArticle(ArticleBody body, final ResultCallback callback) {
        Log.i(TAG, "addArticleForImage.");
        mPresenter.addArticle(body, new ResultCallback<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone response) {
                Log.i(TAG, "addArticle4Fr onSuccess.");
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "addArticle4Fr onFailed.");
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Same forwarding as addArticle, but through the presenter's update request.
     */
    private void updateArticle(ArticleBody body, final ResultCallback callback) {
        Log.i(TAG, "addArticleForImage.");
        mPresenter.updateArticle(body, new ResultCallback<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone response) {
                Log.i(TAG, "addArticle4Fr onSuccess.");
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "addArticle4Fr onFailed.");
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Returns a two-element list: index 0 holds the full-size picture URLs and index 1 the
     * thumbnail URLs, both in the order of the input list. Returns null for a null list.
     */
    private List<String[]> getImgUrls(List<UploadImg> list) {
        if (list == null) {
            return null;
        }

        List<String> imagesUrls = new ArrayList<>();
        List<String> imagesLitimgUrls = new ArrayList<>();
        for (UploadImg uploadImg : list) {
            imagesUrls.add(uploadImg.pictureUrl);
            imagesLitimgUrls.add(uploadImg.thumbnailPictureUrl);
        }

        List<String[]> temp = new ArrayList<>();
        temp.add(imagesUrls.toArray(new String[0]));
        temp.add(imagesLitimgUrls.toArray(new String[0]));
        return temp;
    }

    /**
     * 等待完成自动回调
     */
    int uploadSuccessSize = 0;

    /**
     * The counter is reset before each batch, and the presenter calls onSuccess once per uploaded
     * file. When the count reaches the list size, results are sorted by numeric taskId in
     * ascending order and delivered in one call. For example, uploads finishing as taskIds 2, 0, 1
     * are delivered as 0, 1, 2.
     */
    private void uploadImgs(final List<String> imageList, final ResultCallback<List<UploadImg>> callback) {
        uploadSuccessSize = 0;
        final List<UploadImg> uploadImgList = new ArrayList<>();

        mPresenter.multipfileUpload(imageList, new ResultCallback<UploadImg>() {
            @Override
            public void onSuccess(UploadImg response) {
                uploadSuccessSize += 1;
                uploadImgList.add(response);
                if (uploadSuccessSize == imageList.size()) {
                    Collections.sort(uploadImgList, new Comparator<UploadImg>() {
                        @Override
                        public int compare(UploadImg arg0, UploadImg arg1) {
                            // taskId is parsed with Integer.valueOf, so a non-numeric taskId
                            // throws NumberFormatException inside this callback.
                            int a = Integer.valueOf(arg0.taskId);
                            int b = Integer.valueOf(arg1.taskId);
                            // Returns 1, 0 or -1, which gives ascending taskId order.
                            return a > b ? 1 : a == b ? 0 : -1;
                        }
                    });

                    callback.onSuccess(uploadImgList);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "multipfileUpload onFailed:" + code + ",msg" + msg);
                // A failure is forwarded without changing the counter; callback is null-checked
                // here, unlike on the success path.
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    private void uploadVideo(String videoPath, final ResultCallback<UploadFile> callback) {
        // Passes the fixed string "ugc/article/video" as the upload path argument for every video
        // and forwards the result unchanged.
        mPresenter.uploadVideo(videoPath, "ugc/article/video", new ResultCallback<UploadFile>() {
            @Override
            public void onSuccess(UploadFile response) {
                Log.i(TAG, "Video Upload onSuccess");
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "Video Upload onFailed:" + code + ",msg" + msg);
                callback.onFailed(code, msg);
            }
        });
    }


}
