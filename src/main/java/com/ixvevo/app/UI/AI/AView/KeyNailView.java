/*
 * Shows a horizontal list of NailSuit items, a new-album button and a default button, and forwards
 * their clicks to an outside callback. The default button's image also marks the selection state.
 * Picking a list item switches it to the _pre image, and tapping default switches it back to _nor
 * and clears the adapter's selection. When scrolling stops on the last item, the callback is asked
 * to load another page, which the caller can append with addDataList.
 */
package com.ixvevo.app.UI.AI.AView;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuit;
import com.ixvevo.app.UI.AI.Adapter.NailAiAdapter;

import java.util.List;

/**
 * 美甲（默认美甲，图案列表等View）
 */
public class KeyNailView extends BaseView implements View.OnClickListener, ClickEvents.OnItemClickListener {

    private ImageView newAlbumIv, defaultNailIv;
    private RecyclerView recyclerView;
    private NailAiAdapter adapter;

    public interface ICallback {
        // 点击新建相册
        public void onClickNewAlbum();

        // 点击默认美甲
        public boolean onClickDefault();

        // 列表item点击回调
        public void onItemClick(NailSuit nailSuit);

        // 列表分页加载
        public void onScrollToLoadMore();
    }

    // 外部回调
    private ICallback callback;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public KeyNailView(View view) {
        super(view);
        newAlbumIv = (ImageView) findViewById(R.id.newAlbumIv);
        defaultNailIv = (ImageView) findViewById(R.id.defaultNailIv);
        newAlbumIv.setOnClickListener(this);
        defaultNailIv.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(manager);
        // Adds dp_4 on the left and right of every item, so two neighbours end up two dp_4 apart
        // and each end of the list gets a single dp_4.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = view.getContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
                outRect.set(space, 0, space, 0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Checks only once scrolling settles, not on every frame of a drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 for any other layout manager. E.g. with 20 items, stopping with
                    // position 19 in view matches 20 - 1 and requests more, while stopping at 15
                    // does nothing. An empty list gives -1 on both sides, so it requests more too.
                    int lastVisiblePosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager is tested before LinearLayoutManager because it is a
                    // subclass of it; this view installs a LinearLayoutManager, so the middle
                    // branch is the one taken.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered layout reports one last position per span; the largest of
                        // them is the real last visible item.
                        int[] lastVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()]);
                        lastVisiblePosition = findMax(lastVisiblePositions);
                    }
                    // 判断是否滚动到最后一项
                    if (lastVisiblePosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //加载更多功能的代码
                        if (callback != null)
                            callback.onScrollToLoadMore();
                    }
                }
            }

            //找到数组中的最大值
            private int findMax(int[] lastPositions) {
                // Assumes a non-empty array, which holds here because the array is sized by the
                // span count.
                int max = lastPositions[0];
                for (int value : lastPositions) {
                    if (value > max) {
                        max = value;
                    }
                }
                return max;
            }
        });

        adapter = new NailAiAdapter(view.getContext());
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * setDataList hands the whole list to the adapter, while addDataList below passes a further
     * page to adapter.addData.
     */
    public void setDataList(List<NailSuit> dataList) {
        adapter.setDataList(dataList);
    }

    public void addDataList(List<NailSuit> dataList) {
        adapter.addData(dataList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newAlbumIv: // 点击了新建相册按钮
                if (callback != null)
                    callback.onClickNewAlbum();
                break;

            case R.id.defaultNailIv: // 点击了默认按钮
                // The default image and the list selection are reset only when a callback is set;
                // without one, this tap changes nothing.
                if (callback != null) {
                    callback.onClickDefault();
                    this.setShowFingerImage(false);
                    adapter.clearSelection();
                }
                break;
        }
    }

    /**
     * 设置默认按钮显示图片
     *
     * @param showFingerImage
     */
    public void setShowFingerImage(boolean showFingerImage) {
        int resId = showFingerImage ? R.drawable.home_btn_yuantu_pre : R.drawable.home_btn_yuantu_nor;
        defaultNailIv.setImageResource(resId);
    }


    @Override
    public void onItemClick(View view, int position) {
        // Sets the default button to its _pre image, then looks up the clicked item by position in
        // the adapter and hands it to the callback.
        setShowFingerImage(true);
        if (callback != null)
            callback.onItemClick((NailSuit) adapter.getItem(position));
    }
}
