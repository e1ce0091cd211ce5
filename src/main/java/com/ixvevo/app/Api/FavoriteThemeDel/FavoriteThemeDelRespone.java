package com.ixvevo.app.Api.FavoriteThemeDel;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Acknowledgement of removing favourite articles; only the envelope is read.
 */
public class FavoriteThemeDelRespone extends BaseRespone {
}
