package com.ixvevo.app.UI.MyCenter.Contract;

public interface BroadDetailView {
    /**
     * Receives only message text, with no error code.
     */
    void onError(String errorMsg);
}
