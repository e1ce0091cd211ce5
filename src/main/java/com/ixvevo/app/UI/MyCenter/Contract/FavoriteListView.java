package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

import com.android.commonbase.MvpBase.UIBase.MvpView;

public interface FavoriteListView extends MvpView {
    void setLoading(boolean isLoading);

    void setFooterView(View footerView);

    void showEmpty();

    void setRefreshEnabled(boolean enabled);

    /**
     * Editing state and edit mode are queried separately from each other.
     */
    boolean isEditing();

    int getEditMode();

}
