package com.ixvevo.app.UI.Found;

import android.content.Context;
import android.content.Intent;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.presenter.ArticlePresenter;
import com.ixvevo.app.UI.Found.Impl.ArticleDetailImpl;
import com.ixvevo.app.Utils.Base.BaseKeyboardActivity;

/**
 * Article ("nail show") detail: pictures or video, author, praise, share, comments and
 * recommendations. The impl moves the comment bar with the keyboard.
 */
public class ArticleDetailActivity extends BaseKeyboardActivity {

    /**
     * Opens the article; from tells where it was opened ("issuelist" hides the lower section).
     */
    public static void newInstance(Context context, String articleId, String from) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("articleId", articleId);
        // from may be null; only "issuelist" changes the screen.
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        mImpl = new ArticleDetailImpl<>(this);
        mPresenter = new ArticlePresenter<>(mImpl);
        mImpl.init();
        // The listener is registered after init, so the impl's views exist when keyboard layout
        // changes reach it.
        setOnCYGlobalLayoutListener((ArticleDetailImpl) mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_article_detail;
    }
}
