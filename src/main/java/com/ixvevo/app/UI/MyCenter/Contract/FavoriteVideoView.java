/*
 * MvpView contract for a favorite-videos list: loading and empty states, footer clicks, the
 * current items, edit state and mode, and refresh.
 */
package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

import com.android.commonbase.MvpBase.UIBase.MvpView;
import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoRespone;

import java.util.List;

public interface FavoriteVideoView extends MvpView {

    void setLoading(boolean loading);

    void showEmpty();

    void onFooterClick(View view);

    List<FavoriteVideoRespone.DataBeanX.DataBean> getFavoriteVideos();

    boolean isEditing();

    int getEditMode();

    void refresh();

}
