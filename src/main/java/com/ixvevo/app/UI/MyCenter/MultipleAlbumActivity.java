/*
 * Opens the album picker for one or several items. Each launch method stores the caller's
 * FinishCallback in a static field and puts its options into the Intent. init reads "isMultiple",
 * builds a MultipleAlbumImpl with a VideoAlbumPresenter and hands it that callback. UriResolver's
 * cache is cleared both on create and on destroy, so each picker session starts and ends with an
 * empty cache.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Utils.UriResolver;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.Topic;
import com.ixvevo.app.Presenter.Activity.VideoAlbumPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.MultipleAlbumImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class MultipleAlbumActivity extends BaseNormalActivity {

    /**
     * Shared by every instance; whichever launch method ran last decides the callback init passes
     * on.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        UriResolver.clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UriResolver.clearCache();
    }


    @Override
    public void init() {
        Intent intent = getIntent();
        // Defaults to false when absent. launchMultiple and launchMultipleWithOnlyImage always set
        // it true; the other two copy their isMultiple argument.
        boolean isMultipleChoose = intent.getBooleanExtra("isMultiple", false);

        mImpl = new MultipleAlbumImpl<>(this, isMultipleChoose);
        mPresenter = new VideoAlbumPresenter<>(mImpl);

        ((MultipleAlbumImpl) mImpl).setFinishListener(callback);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_multiple_album;
    }

    /**
     * @param max       最多能选择张数
     * @param onlyImage 是否仅能选择图片
     * @param action    意图
     */
    public static void launchMultipleWithOnlyImage(Context context, int max, boolean onlyImage, String action, BaseActivity.FinishCallback f) {
        callback = f;

        Intent intent = new Intent(context, MultipleAlbumActivity.class);
        intent.putExtra("isMultiple", true);
        intent.putExtra("number", max);  //限制最大多选数
        intent.putExtra("onlyImage", onlyImage);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    /**
     * @param max    最多能选择张数
     * @param action 意图
     */
    public static void launchMultiple(Context context, int max, String action, BaseActivity.FinishCallback f) {
        callback = f;

        Intent intent = new Intent(context, MultipleAlbumActivity.class);
        intent.putExtra("isMultiple", true);
        intent.putExtra("number", max);  //限制最大多选数
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    /**
     * @param isMultiple 是否多选
     * @param action     意图
     */
    public static void launchSingle(Context context, boolean isMultiple, String action, BaseActivity.FinishCallback f) {
        // Forwards with a null target, so neither an "Album" nor a "Topic" extra is added, and
        // isMultiple is passed through unchanged.
        launchWithTarget(context, isMultiple, null, action, f);
    }

    /**
     * @param isMultiple 是否多选
     * @param target     Album/Topic/null
     * @param action     意图
     */
    public static void launchWithTarget(Context context, boolean isMultiple, Object target, String action, BaseActivity.FinishCallback f) {
        callback = f;

        Intent intent = new Intent(context, MultipleAlbumActivity.class);
        intent.putExtra("isMultiple", isMultiple);
        intent.putExtra("action", action);
        // A target that is neither an Album nor a Topic is ignored, just like null, and only
        // "isMultiple" and "action" are sent.
        if (target != null) {
            if (target instanceof Album) {
                Album album = (Album) target;
                // For this putExtra overload to compile, Album must be Parcelable or Serializable;
                // the key is the literal "Album".
                intent.putExtra("Album", album);
            } else if (target instanceof Topic) {
                Topic topic = (Topic) target;
                intent.putExtra("Topic", topic);
            }
        }
        context.startActivity(intent);
    }
}
