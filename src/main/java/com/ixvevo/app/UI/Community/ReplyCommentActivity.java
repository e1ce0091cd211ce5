package com.ixvevo.app.UI.Community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.ReplayCommentBean;
import com.ixvevo.app.Presenter.Community.CommentReplyPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.Impl.ReplyCommentImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class ReplyCommentActivity extends BaseNormalActivity {
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_reply_comment;
    }

    @Override
    public void init() {
        mImpl = new ReplyCommentImpl<>(this, this, false);
        mPresenter = new CommentReplyPresenter<>(mImpl);
        ReplayCommentBean replayCommentBean = ((ReplayCommentBean) getIntent().getExtras().getSerializable("replayCommentBean"));
        String articleId= getIntent().getExtras().getString("articleId");
        ((ReplyCommentImpl) mImpl).onResult(articleId,replayCommentBean, callback);
    }

    public static void start(Context context, String articleId, ReplayCommentBean replayCommentBean, BaseActivity.FinishCallback callback) {
        ReplyCommentActivity.callback = callback;
        Intent intent = new Intent(context, ReplyCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("articleId", articleId);
        bundle.putSerializable("replayCommentBean", replayCommentBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
