package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.google.gson.JsonObject;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.presenter.AlbumPresenter;
import com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;

import java.util.List;

/**
 * Album grid of the publish screen's album choice: a tap hands the listener a JSON string with
 * "albumsId" and "albumsTitle" and closes the screen.
 */
public class AlbumSelectImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ClickEvents.OnItemClickListener {

    private RecyclerView recyclerView;
    private HomeAlbumAdapter adapter;
    /**
     * The next page to fetch; it moves on only after a full page.
     */
    private int page = 1;
    private int pageSize = 15;

    public AlbumSelectImpl(Activity activity) {
        super(activity, activity, false);
    }

    @Override
    public void initView() {
        super.initView();
        mTitleType1.setTitle(getString(R.string.home_album));
        recyclerView = (RecyclerView) findViewById(R.id.rv_layout);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new HomeAlbumAdapter(getContext(), mPresenter, this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemOffset = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
                outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
            }
        });
    }

    @Override
    public void initData() {
        loadAlbums();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadAlbums();
    }

    @Override
    public void onLoadMore() {
        loadAlbums();
    }

    private void loadAlbums() {
        ((AlbumPresenter) mPresenter).loadAlbumList2(page, pageSize, true, new SuccessCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> albums) {
                refreshFinished();
                if (page == 1) {
                    adapter.setDataList(albums);
                } else {
                    adapter.addData(albums);
                }
                if (albums != null && albums.size() == pageSize) {
                    page++;
                    setLoadMore(true);
                } else {
                    setLoadMore(false);
                }
                if (page == 1 && (albums == null || albums.size() == 0)) {
                    showNoDateView(R.drawable.img_no_img, getContext().getString(R.string.home_no_content));
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Album album = (Album) adapter.getItem(position);
        JsonObject json = new JsonObject();
        json.addProperty("albumsId", album.albumsId);
        json.addProperty("albumsTitle", album.albumsTitle);
        if (mFinishListener != null) {
            mFinishListener.finish(json.toString());
        }
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
