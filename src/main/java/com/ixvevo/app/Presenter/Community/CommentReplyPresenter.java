package com.ixvevo.app.Presenter.Community;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.ReplyComment.ReplyCommentBody;
import com.ixvevo.app.Presenter.Community.callback.DataSubmitter;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

/**
 * Posts a reply to a comment of a community article or movie.
 */
public class CommentReplyPresenter<T extends MBaseImpl> extends MBasePresenter implements DataSubmitter {

    public CommentReplyPresenter(T impl) {
        super(impl);
    }

    /**
     * @param id      the article or movie the comment belongs to
     * @param name    the comment answered
     * @param type    the type code of what id names (e.g. "B03B06")
     * @param content the reply text
     */
    @Override
    public void submitData(String id, String name, String type, String content, final ClickEvents.Callback callback) {
        // ReplyCommentBody takes id, name, type and content by position, so their order matters.
        // The callback may be null; CallbackSubscriber then drops the answer.
        AnjouRequestFactory.commentReply(new ReplyCommentBody(id, name, type, content))
                .subscribe(new CallbackSubscriber(mImpl.getActivity(), true, callback));
    }
}
