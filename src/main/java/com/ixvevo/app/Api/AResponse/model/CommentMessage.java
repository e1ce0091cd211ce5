/*
 * Comment notification that pairs the current user's fields with the commenter's ct fields, along
 * with read state and display helpers. The two sides treat deletion differently: getCtContent
 * substitutes a notice, while getContent returns the raw text.
 */
package com.ixvevo.app.Api.AResponse.model;

import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.NumberUtils;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;

public class CommentMessage {


    public String id;//评论ID
    public String replyId;//回复ID
    public String replyType;//评论类型
    public String commentId;//评论ID
    public String uid;//当前用户UID
    public String nickname;//当前用户昵称
    public String headPortrait;//当前用户头像
    public String content;//评论内容
    public String createTime;//发生时间
    public String contentStatus;//内容状态 0 删除 1 正常
    public String readStatus;//是否已读  0 未读  1 已读
    public String readDeleteStatus;//已读是否删除

    public String ctUid;//评论者-UID
    public String ctContent;//评论者-评论内容
    public String ctCreateTime;//评论者-回复时间
    public String ctContentStatus;//评论者-评论内容状态 0 删除 1 正常
    public String ctHeadPortrait;//评论者-头像
    public String ctNickName;//评论者-昵称
    /**
     * True only when readStatus is exactly "1"; null or any other value counts as unread.
     */
    public boolean isReaded() {
        return (readStatus != null && readStatus.equals("1")) ? true : false;
    }

    /**
     * An empty nickname falls back to the app name string resource.
     */
    public String getName() {
        if (TextUtils.isEmpty(nickname)) {
            return AppApplication.getInstance().getString(R.string.app_name);
        }
        return nickname;
    }

    //评论内容颜色，0 是删除 浅灰色
    public int getContentColor() {
        // Status 0 picks color_999999; any other parsed value picks color_262626.
        int status = NumberUtils.parseIntSafe(contentStatus);
        return AppApplication.getInstance().getResources().getColor((status == 0) ? R.color.color_999999 : R.color.color_262626);
    }

    /**
     * Returns content as is, without checking contentStatus, so deleted content is not replaced
     * here.
     */
    public String getContent() {
        return content;
    }

    /**
     * Shows ctContent only when ctContentStatus parses to nonzero and ctContent is non-empty;
     * otherwise it shows the deleted notice.
     */
    public String getCtContent() {
        if (NumberUtils.parseIntSafe(ctContentStatus) != 0 && !TextUtils.isEmpty(ctContent)) {
            return ctContent;
        }else {
            return AppApplication.getInstance().getString(R.string.comment_has_deleted);
        }
    }

}
