package com.ixvevo.app.Presenter.feedback;

import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Built from a BaseView rather than an MBaseImpl; the detail screen sends its feedback through
 * FeedbackPresenter's addFeedback.
 */
public class FeedbackDetailPresenter<T extends MBaseImpl> extends FeedbackPresenter<T> {
    /**
     * 构造函数
     *
     * @param view
     */
    public FeedbackDetailPresenter(BaseView view) {
        super(view);
    }
}
