/*
 * Comment on an album. Helpers turn the reply count and content status into an int, a display
 * name, a text color and the text to show.
 */
package com.ixvevo.app.Api.AResponse.model;

import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.NumberUtils;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;

import java.io.Serializable;

public class AlbumComment implements Serializable {

    public String id;
    public String albumsId;
    public String uid;
    public String nickname;
    public String headPortrait;
    public String content;
    public String replyCount;//回复条数
    public String createTime;//评论时间
    public String contentStatus;

    public int getReplyCount() {
        return NumberUtils.parseIntSafe(replyCount);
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
     * Shows content only when the status parses to nonzero and content is non-empty, so status 1
     * with empty content shows the deleted notice while getContentColor still gives it the dark
     * color.
     */
    public String getContent() {
        if (NumberUtils.parseIntSafe(contentStatus) != 0 && !TextUtils.isEmpty(content)) {
            return content;
        }else {
            return AppApplication.getInstance().getString(R.string.comment_has_deleted);
        }
    }

}
