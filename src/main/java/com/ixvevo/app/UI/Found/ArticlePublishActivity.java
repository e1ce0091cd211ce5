package com.ixvevo.app.UI.Found;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.Topic;
import com.ixvevo.app.Presenter.feedback.ArticlePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.ArticlePublishImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * Publish a new article from pictures or a video, or edit an existing one.
 */
public class ArticlePublishActivity extends BaseNormalActivity {

    /**
     * Told when the screen closes; a later newInstance replaces it.
     */
    private static BaseActivity.FinishCallback callback;

    /**
     * New article from one picture, or several joined with "@@" (type AppConstants.mode).
     * extra is an Album or a Topic that presets the choice, or null.
     */
    public static void newInstance(Activity activity, String path, int type, Object extra, BaseActivity.FinishCallback cb) {
        Intent intent = new Intent(activity, ArticlePublishActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        putExtra(intent, extra);
        start(activity, intent, cb);
    }

    /**
     * New article from a recorded video and its first-frame picture (type AppConstants.status).
     */
    public static void newInstance(Activity activity, String videoPath, String imgPath, int type, Object extra, BaseActivity.FinishCallback cb) {
        Intent intent = new Intent(activity, ArticlePublishActivity.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("type", type);
        putExtra(intent, extra);
        start(activity, intent, cb);
    }

    /**
     * Edits the article whose id the H5 page passes as data.
     */
    public static void newInstance(Activity activity, String data, BaseActivity.FinishCallback cb) {
        Intent intent = new Intent(activity, ArticlePublishActivity.class);
        intent.putExtra("articleId", data);
        start(activity, intent, cb);
    }

    /**
     * The Album or Topic goes under the key of its class, where the impl reads it.
     */
    private static void putExtra(Intent intent, Object extra) {
        if (extra instanceof Album) {
            intent.putExtra("Album", (Album) extra);
        } else if (extra instanceof Topic) {
            intent.putExtra("Topic", (Topic) extra);
        }
    }

    private static void start(Activity activity, Intent intent, BaseActivity.FinishCallback cb) {
        // This replaces the callback of any earlier publish screen still open.
        callback = cb;
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        String articleId = intent.getStringExtra("articleId");
        String path = intent.getStringExtra("path");
        // An article id wins over a path, so editing takes precedence over a new article.
        if (!TextUtils.isEmpty(articleId)) {
            mImpl = new ArticlePublishImpl<>(this, articleId);
        } else if (path != null && path.contains("@@")) {
            mImpl = new ArticlePublishImpl<>(this, path.split("@@"));
        } else {
            // This case covers one picture or a video; type defaults to 0 when absent and is
            // passed on as a string.
            mImpl = new ArticlePublishImpl<>(this, path, String.valueOf(intent.getIntExtra("type", 0)));
        }
        mPresenter = new ArticlePresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_article_publish;
    }

    @Override
    public void onBackPressed() {
        ((ArticlePublishImpl) mImpl).onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The callback is cleared before it is called, so it fires at most once even if finish
        // runs again.
        if (callback != null) {
            BaseActivity.FinishCallback cb = callback;
            callback = null;
            // No result is handed back; the listener only learns that the screen closed.
            cb.finish(null);
        }
    }
}
