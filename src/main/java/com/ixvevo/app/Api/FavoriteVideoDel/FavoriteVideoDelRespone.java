package com.ixvevo.app.Api.FavoriteVideoDel;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Acknowledgement of removing favourite movies; only the envelope is read.
 */
public class FavoriteVideoDelRespone extends BaseRespone {
}
