package com.ixvevo.app.Presenter.Community;

import com.ixvevo.app.Utils.Base.MBaseImpl;

/**
 * Presenter of the community topic detail screen (TopicDetailActivity): the topic page's
 * {@link TopicPresenter} (favourite, reply).
 */
public class TopicDetailPresenter<T extends MBaseImpl> extends TopicPresenter<T> {

    /**
     * Only passes impl up; favourite and reply come from TopicPresenter.
     */
    public TopicDetailPresenter(T impl) {
        super(impl);
    }
}
