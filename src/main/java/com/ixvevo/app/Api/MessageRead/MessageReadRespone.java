package com.ixvevo.app.Api.MessageRead;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Acknowledgement of marking a broadcast message read; only the envelope is read.
 */
public class MessageReadRespone extends BaseRespone {
}
