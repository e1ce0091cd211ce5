/*
 * Request body updating a reply message's read status and read-delete status.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为新消息
 */
public class BodyUpdateMessage {
    public String replyId;
    public int readStatus;
    public int readDeleteStatus;

    public BodyUpdateMessage(String replyId, int readStatus, int readDeleteStatus) {
        this.replyId = replyId;
        this.readStatus = readStatus;
        this.readDeleteStatus = readDeleteStatus;
    }
}
