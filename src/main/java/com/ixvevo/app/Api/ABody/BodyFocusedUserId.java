/*
 * Request body carrying the ID of the user whose follow list is requested.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为我的关注接口参数
 */
public class BodyFocusedUserId {
    public String focusedUserId;//用户ID

    public BodyFocusedUserId(String focusedUserId) {
        this.focusedUserId = focusedUserId;
    }
}
