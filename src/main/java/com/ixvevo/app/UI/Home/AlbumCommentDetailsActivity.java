/*
 * Screen for one album comment, which start passes in as the serializable extra "AlbumComment".
 * init reads it back, builds AlbumCommentDetailImpl around it, wraps that impl in an
 * AlbumPresenter, initializes the impl, and registers it as the keyboard layout listener.
 */
package com.ixvevo.app.UI.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.Presenter.Album.AlbumPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.AlbumCommentDetailImpl;
import com.ixvevo.app.Utils.Base.BaseKeyboardActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class AlbumCommentDetailsActivity extends BaseKeyboardActivity {

    /**
     * context must be a BaseNormalActivity, or the cast throws ClassCastException; the result
     * comes back with request code 1.
     */
    public static void start(Context context, AlbumComment comment) {
        Intent starter = new Intent(context, AlbumCommentDetailsActivity.class);
        starter.putExtra("AlbumComment",comment);
        ((BaseNormalActivity)context).startActivityForResult(starter, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void init() {
        AlbumComment albumComment = (AlbumComment) getIntent().getSerializableExtra("AlbumComment");
        // The presenter is built from the impl, so the impl must exist first; impl.init runs only
        // after mPresenter is assigned.
        mImpl = new AlbumCommentDetailImpl<>(this,albumComment);
        mPresenter = new AlbumPresenter<>(mImpl);
        mImpl.init();
        //监听键盘布局变化
        setOnCYGlobalLayoutListener((AlbumCommentDetailImpl) mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_album_comment_details;
    }

    /*
    点击空白处不隐藏键盘
     */
    @Override
    public boolean touchToHidKeyboard() {
        return false;
    }
}
