/*
 * Request body carrying one status value for the tab list request.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲秀tab列表
 */
public class BodyTagList {
    public String status;//状态

    public BodyTagList(String state) {
        this.status = state;
    }
}
