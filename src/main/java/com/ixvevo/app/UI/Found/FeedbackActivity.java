/*
 * Feedback screen whose layout is activity_feedback and whose behaviour lives in FeedbackImpl,
 * created in init; unlike the other activities, it sets no presenter.
 */
package com.ixvevo.app.UI.Found;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.FeedbackImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * 问题反馈页
 */
public class FeedbackActivity extends BaseNormalActivity{
    @Override
    public void init() {
        mImpl = new FeedbackImpl<>(this);//新建IImpl
    }

    /**
     * 加载布局文件
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_feedback;
    }
}
