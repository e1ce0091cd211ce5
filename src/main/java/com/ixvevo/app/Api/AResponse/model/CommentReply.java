/*
 * Reply to a comment, holding the replier, the quoted comment in the t fields and the mentioned
 * user in the toUid fields. getContent builds the displayed text as a span and adds a mention plus
 * the quoted text only for reply type 3.
 */
package com.ixvevo.app.Api.AResponse.model;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.Utils.Utils.SpanUtils;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;

import java.io.Serializable;

public class CommentReply implements Serializable {

    public String id;
    public String content;
    public String createTime;
    public String replyId;
    public String replyType;
    public String uid;
    public String nickname;
    public String headPortrait;
    public String contentStatus;

    /**
     * Quoted text; getContent shows an empty value as the deleted notice.
     */
    public String tcontent;//引用评论
    public String tcreateTime;
    public String tcontentStatus;
    public String toUid;
    public String toUidNickname;//@的用户昵称
    public String toUidHeadPortrait;//@的用户头像


    public String getName() {
        if (TextUtils.isEmpty(nickname)) {
            return AppApplication.getInstance().getString(R.string.app_name);
        }
        return nickname;
    }

    /**
     * An empty toUidNickname falls back to the app name, so the mention built in getContent never
     * ends at the at sign.
     */
    public String getToUidNickname() {

        if (TextUtils.isEmpty(toUidNickname)) {
            return AppApplication.getInstance().getString(R.string.app_name);
        }

        return toUidNickname;

    }

    //评论内容颜色，0 是删除 浅灰色
    public int getContentColor() {
        int status = NumberUtils.parseIntSafe(contentStatus);
        return AppApplication.getInstance().getResources().getColor((status == 0) ? R.color.color_999999 : R.color.color_262626);
    }


    public SpannableStringBuilder getContent() {

        if (NumberUtils.parseIntSafe(contentStatus) != 0 && !TextUtils.isEmpty(content)) {

            String tc = tcontent;

            if(TextUtils.isEmpty(tc)) {

                tc = AppApplication.getInstance().getString(R.string.comment_has_deleted);

            }

            if(NumberUtils.parseIntSafe(replyType) == 3) {


                String mention = "@" + getToUidNickname();

                // the mention is shown in gray inside the combined text
                return  SpanUtils.highlight(content + " " + mention + " " + tc,mention, Color.parseColor("#999999"));

            }
            // Reached for any replyType other than 3, so neither the mention nor the quoted text
            // appears.
            return SpannableStringBuilder.valueOf(content);
        }else {
            return SpannableStringBuilder.valueOf(AppApplication.getInstance().getString(R.string.comment_has_deleted));
        }
    }



}
