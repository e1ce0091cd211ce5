package com.ixvevo.app.Api.ReplyComment;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Acknowledgement of a reply to a community comment; only the envelope is read.
 */
public class ReplyCommentRespone extends BaseRespone {
}
