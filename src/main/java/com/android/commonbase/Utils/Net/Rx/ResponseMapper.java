package com.android.commonbase.Utils.Net.Rx;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Utils.net.retrofit.ResultMapper;

/**
 * The response mapper under its other name: see ResultMapper.
 */
public class ResponseMapper<T extends BaseRespone> extends ResultMapper<T> {
}
