/*
 * Screen for one article comment, which start passes in as the serializable extra
 * "ArticleComment". init reads it back, builds ArticleCommentDetailImpl around it, wraps that impl
 * in an ArticleCommentPresenter, initializes the impl, and registers it as the keyboard layout
 * listener.
 */
package com.ixvevo.app.UI.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevo.app.Api.AResponse.model.ArticleComment;
import com.ixvevo.app.Presenter.Album.ArticleCommentPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.ArticleCommentDetailImpl;
import com.ixvevo.app.Utils.Base.BaseKeyboardActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class ArticleCommentDetailsActivity extends BaseKeyboardActivity {

    /**
     * context must be a BaseNormalActivity, or the cast throws ClassCastException; the result
     * comes back with request code 1.
     */
    public static void start(Context context, ArticleComment comment) {
        Intent starter = new Intent(context, ArticleCommentDetailsActivity.class);
        starter.putExtra("ArticleComment",comment);
        ((BaseNormalActivity)context).startActivityForResult(starter, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void init() {
        ArticleComment articleComment = (ArticleComment) getIntent().getSerializableExtra("ArticleComment");
        // The presenter is built from the impl, so the impl is created first; impl.init runs only
        // after mPresenter is assigned.
        mImpl = new ArticleCommentDetailImpl<>(this,articleComment);
        mPresenter = new ArticleCommentPresenter<>(mImpl);
        mImpl.init();
        //监听键盘布局变化
        setOnCYGlobalLayoutListener((ArticleCommentDetailImpl) mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_article_comment_details;
    }

    /*
    点击空白处不隐藏键盘
     */
    @Override
    public boolean touchToHidKeyboard() {
        return false;
    }
}
