package com.ixvevo.app.UI.Community.callbacks;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.BlockBean;

/**
 * Entry of the web block page: the host hands it the block and the listener told when the page finishes.
 */
public interface BlockCallback {
    /**
     * Hands over the block to show and the listener for the page's end.
     */
    void onResult(BlockBean block, BaseActivity.FinishCallback listener);
}
