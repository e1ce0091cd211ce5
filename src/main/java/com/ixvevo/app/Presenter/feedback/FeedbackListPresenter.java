/*
 * Declares a presenter with no requests of its own, unlike FeedbackPresenter: it only passes a
 * BaseView up to MBasePresenter.
 */
package com.ixvevo.app.Presenter.feedback;

import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class FeedbackListPresenter<T extends MBaseImpl> extends MBasePresenter {
    /**
     * 构造函数
     *
     * @param view
     */
    public FeedbackListPresenter(BaseView view) {
        super(view);
    }
}
