package com.ixvevo.app.UI.MyCenter.Contract;

public interface BroadDetailView {
    /**
     * Loads and shows the broadcast message with this id.
     */
    void loadBroad(String broadId);
}
