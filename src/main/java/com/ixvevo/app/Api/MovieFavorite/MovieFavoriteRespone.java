package com.ixvevo.app.Api.MovieFavorite;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Acknowledgement of adding a movie to the favourites; only the envelope is read.
 */
public class MovieFavoriteRespone extends BaseRespone {
}
