package com.ixvevo.app.Api.CommitContribute;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Result of submitting a community contribution; only the envelope (stateCode) is read.
 */
public class CommitContributeRespone extends BaseRespone {
}
