package com.ixvevo.app.Api.LabelList;

/**
 * Body of the block-category (label) list request; the list takes no filter, so it is sent as {}.
 */
public class LabelListBody {
}
