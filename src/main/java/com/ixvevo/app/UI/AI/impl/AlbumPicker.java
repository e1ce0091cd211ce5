/*
 * Lets the user pick an album from a paged, two-column staggered grid and returns its id to the
 * calling activity. Pages of 15 come from AlbumPresenter.loadAlbumList2. Refresh, initial load and
 * load-more all share one page counter. The counter only advances when a full page arrives, and
 * that also decides whether load-more stays enabled.
 */
package com.ixvevo.app.UI.AI.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.android.commonbase.Utils.Other.ClickEvents.OnItemClickListener;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.presenter.AlbumPresenter;
import com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;

import java.util.List;

public class AlbumPicker<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements OnItemClickListener {

    private RecyclerView recyclerView;
    private HomeAlbumAdapter adapter;
    /**
     * Next page to request; starts at 1 and is reset to 1 by refresh.
     */
    private int page = 1;
    /**
     * A response of exactly this size is treated as "more may follow".
     */
    private int pageSize = 15;

    public AlbumPicker(Activity activity) {
        super(activity, activity, false);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.home_album));
        recyclerView = (RecyclerView) findViewById(R.id.rv_layout);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAlbumAdapter(getContext(), mPresenter,this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every side gets dp_2, so neighbouring cards sit dp_4 apart and edge cards dp_2
                // from the list border.
                int itemOffset = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
                outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadAlbums();
    }

    @Override
    public void onLoadMore() {
        // No increment here: the last full response already advanced the page.
        loadAlbums();
    }

    @Override
    public void initData() {
        loadAlbums();
    }

    private void loadAlbums() {
        ((AlbumPresenter) mPresenter).loadAlbumList2(page, pageSize, true, new SuccessCallback() {
            @Override
            public void onSuccess(Object resultT) {
                List<Album> albums = (List<Album>) resultT;
                handleAlbums(albums);
            }

            public void handleAlbums(List<Album> albums) {
                refreshFinished();
                // Page 1 replaces the list, so a refresh drops earlier pages; later pages append.
                if (page == 1) {
                    adapter.setDataList(albums);
                } else {
                    adapter.addData(albums);
                }
                // Example: 15 albums on page 1 move page to 2 and enable load-more; 9 albums leave
                // page at 1 and disable it.
                if (albums != null && albums.size() == pageSize) {
                    page++;
                    setLoadMore(true);
                } else {
                    setLoadMore(false);
                }
                // Reached with page still 1 only when the first response was short, so the empty
                // view shows only for a null or empty first page.
                if (page == 1) {
                    if (albums == null || albums.size() == 0) {
                        String msg = getContext().getString(R.string.home_no_content);
                        showNoDateView(R.drawable.img_no_img, msg);
                    }
                }
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // Returned under the "albumId" extra with RESULT_OK before the screen closes.
        intent.putExtra("albumId", adapter.getItem(position).albumsId);
        getActivity().setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
