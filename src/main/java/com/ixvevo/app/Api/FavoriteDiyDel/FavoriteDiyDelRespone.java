package com.ixvevo.app.Api.FavoriteDiyDel;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Acknowledgement of removing gallery (DIY) favourites; only the envelope is read.
 */
public class FavoriteDiyDelRespone extends BaseRespone {
}
