package com.ixvevo.app.Api.TopicFavorite;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Acknowledgement of adding a topic to the favourites; only the envelope is read.
 */
public class TopicFavoriteRespone extends BaseRespone {
}
