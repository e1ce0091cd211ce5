/*
 * Feedback detail screen started through newInstance. newInstance puts the question title and
 * detail into the intent and stores a finish callback in a static field. init then hands that
 * callback to FeedbackDetailImpl and builds a FeedbackDetailPresenter on it.
 */
package com.ixvevo.app.UI.Found;

import android.content.Context;
import android.content.Intent;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.feedback.FeedbackDetailPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.FeedbackDetailImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * 问题反馈详情页
 */
public class FeedbackDetailActivity extends BaseNormalActivity {
    private static final String TAG = "FeedbackDetailActivity";
    /**
     * Static, so it is shared by all instances and holds whichever callback the latest newInstance
     * call set.
     */
    private static BaseActivity.FinishCallback mFinishListener;

    public static void newInstance(Context context,String questionTitle ,String questionDetail, BaseActivity.FinishCallback mFinishListener) {
        // Set before startActivity, so it is in place when init runs.
        FeedbackDetailActivity.mFinishListener = mFinishListener;
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        intent.putExtra("questionTitle", questionTitle);
        intent.putExtra("questionDetail", questionDetail);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        mImpl = new FeedbackDetailImpl<>(this, mFinishListener);//新建IImpl
        mPresenter = new FeedbackDetailPresenter<>(mImpl);//新建Presenter
    }

    /**
     * 加载布局文件
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_feedback_detail;
    }
}
