package com.ixvevo.app.Api.ReplyTopic;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Acknowledgement of a reply (text and optional picture) to a topic; only the envelope is read.
 */
public class ReplyTopicRespone extends BaseRespone {
}
