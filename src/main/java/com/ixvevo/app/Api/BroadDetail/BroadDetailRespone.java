package com.ixvevo.app.Api.BroadDetail;

import com.ixvevo.app.Api.MessageDetail.MessageDetailRespone;

/**
 * Detail of one broadcast message: {"data":{"content" (HTML),"id","title","description",
 * "broadCastAvatarPicUrl","broadCastUser"}}; the same payload as MessageDetailRespone.
 */
public class BroadDetailRespone extends MessageDetailRespone {
}
