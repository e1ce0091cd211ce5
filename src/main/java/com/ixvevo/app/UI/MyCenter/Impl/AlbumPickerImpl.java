/*
 * Lets the user pick one image from the phone's albums. The presenter loads the albums off the UI
 * path, and the first album's images fill a four-column grid. Tapping the title slides a list of
 * all albums in or out. Choosing an album in that list swaps the grid contents and collapses the
 * list, while choosing a grid image passes its path to the finish listener and closes the screen.
 * The selectedAlbum field and the listLayout visibility are the shared state that onItemClick,
 * handleBack and onClick read to decide between reloading, collapsing and finishing.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Animation.AnimationUtil;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Other.OnDataChangeListener;
import com.android.commonbase.Utils.task.TaskCallback;
import com.ixvevo.app.Bean.PhoneAlbum;
import com.ixvevo.app.Bean.PhoneAlbumImage;
import com.ixvevo.app.Other.Adapter.PhoneAlbumAdapter;
import com.ixvevo.app.Other.Adapter.PhoneAlbumImageAdapter;
import com.ixvevo.app.Presenter.Activity.AlbumPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.AlbumPickerView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is itself the item click listener for the album list, while grid taps go through the
 * separate itemClickListener field, so the two RecyclerViews route taps to different handlers.
 */
public class AlbumPickerImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ClickEvents.OnItemClickListener, OnDataChangeListener, AlbumPickerView {
    /**
     * 左侧关闭
     */
    private LinearLayout llTitleLeft1;
    private ImageView ivTitleLeft;
    private ImageView arrowIv;
    private RecyclerView gridImageRecyclerView;
    private RecyclerView listImageRecyclerView;
    private PhoneAlbumImageAdapter gridAdapter;
    private PhoneAlbumAdapter albumAdapter;
    private View titleLayout;
    private View emptyLayout;
    private View gridLayout;
    private View listLayout;
    /**
     * The album whose images the grid currently shows. onItemClick compares it by reference to
     * tell a re-tap of the current album from a real switch.
     */
    private PhoneAlbum selectedAlbum;

    private Handler handler = new Handler();
    /**
     * Posted on the handler after collapseList's 200 ms hide animation, to drop the finished
     * animation from listLayout; onDestroy removes it so it cannot run after teardown.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            listLayout.clearAnimation();
        }
    };

    public AlbumPickerImpl(Activity activity, Context context, boolean isNewView) {
        super(activity, context, isNewView);
    }

    /**
     * 监听回调
     *
     * @param finishListener
     */
    public void setFinishListener(BaseActivity.FinishCallback finishListener) {
        // Stores the listener and then triggers init(), so the grid's click handler can find the
        // listener once the views exist; this call is what starts the view setup.
        this.mFinishListener = finishListener;
        init();
    }

    @Override
    public void initView() {
        arrowIv = (ImageView) findViewById(R.id.arrowIv);
        titleLayout = findViewById(R.id.titleLayout);
        emptyLayout = findViewById(R.id.empty_ll);
        gridImageRecyclerView = (RecyclerView) findViewById(R.id.gridImageRecyclerView);
        // Four columns, and GridSpacingItemDecoration is given the same count so the spacing lines
        // up with the grid.
        gridImageRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        gridImageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dp_2),true));
        gridAdapter = new PhoneAlbumImageAdapter(getContext());
        // Grid taps mean an image was chosen and go to itemClickListener, whereas album list taps
        // below are routed to this class's onItemClick.
        gridAdapter.setOnItemClickListener(itemClickListener);
        gridAdapter.setOnDataChangeListener(this);
        gridImageRecyclerView.setAdapter(gridAdapter);
        listImageRecyclerView = (RecyclerView) findViewById(R.id.listImageRecyclerView);
        listImageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        albumAdapter = new PhoneAlbumAdapter(getContext());
        albumAdapter.setOnItemClickListener(this);
        listImageRecyclerView.setAdapter(albumAdapter);
        gridLayout = findViewById(R.id.gridLayout);
        listLayout = findViewById(R.id.listLayout);
        llTitleLeft1 = (LinearLayout) findViewById(R.id.ll_title_left1);
        ivTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivTitleLeft.setImageResource(R.drawable.nav_btn_cancel_nor);
    }

    @Override
    public void setListener() {
        setOnClick(R.id.ll_title_left, this);
        setOnClick(R.id.ll_title_right, this);
        setOnClick(R.id.titleLayout, this);
        setOnClick(R.id.ll_title_left1, this);
    }

    @Override
    public void initData() {
        loadAlbums();
    }

    /**
     * @Title: loadAlbums
     * @Description: 加载相册
     * void
     */
    private void loadAlbums() {
        runThread(new TaskCallback() {
            @Override
            public Object run() {
                // The presenter must be an AlbumPresenter. If it throws or returns null, an empty
                // list is returned, so the callback still receives a list and shows the empty
                // view.
                List<PhoneAlbum> picAlbums = null;
                try {
                    picAlbums = ((AlbumPresenter) mPresenter).getImageAlbums();
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
                if (picAlbums == null) {
                    picAlbums = new ArrayList<>();
                }
                return picAlbums;
            }

            @Override
            public void loadedCallback(Object obj) {
                try {
                    if (obj != null) {
                        List<PhoneAlbum> picAlbums = (List<PhoneAlbum>) obj;
                        albumAdapter.setDataList(picAlbums);
                        // With at least one album, the first one is selected and shown. With none,
                        // the title stays visible and the empty view replaces the grid.
                        if (picAlbums.size() > 0) {
                            titleLayout.setVisibility(View.VISIBLE);
                            selectedAlbum = picAlbums.get(0);
                            showAlbum(selectedAlbum);
                            emptyLayout.setVisibility(View.GONE);
                            gridImageRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            titleLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            gridImageRecyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }
        });
    }

    private void showAlbum(PhoneAlbum phoneAlbum) {
        try {
            // A null imgList makes size() below throw; the catch prints the trace and leaves the
            // empty/grid visibility as it was.
            setText(R.id.tv_title, phoneAlbum.albumName);
            albumAdapter.setSelectedAlbumName(phoneAlbum.albumName);

            List<PhoneAlbumImage> list = phoneAlbum.imgList;
            gridAdapter.setDataList(list);
            if (list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                gridImageRecyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                gridImageRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: handleBack
     * @Description: 返回事件
     * void
     */
    public void handleBack() {
        // Back first closes an open album list and only finishes the screen when the list is
        // already hidden.
        if (listLayout.getVisibility() == View.VISIBLE) {
            collapseList();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                handleBack();
                break;
            case R.id.titleLayout:
                // A tap on the title toggles the album list according to its current visibility.
                if (listLayout.getVisibility() == View.GONE) {
                    expandList();
                } else {
                    collapseList();
                }
                break;
            case R.id.ll_title_left1:
                finish();
            default:
                break;
        }
    }

    /**
     * @Title: expandList
     * @Description: 展开列表
     * void
     */
    private void expandList() {
        // The view is made visible before the slide-in starts so the animation plays on a shown
        // view, and the arrow turns 180 degrees while the list is open.
        listLayout.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = AnimationUtil.createShowAnimation(null);
        translateAnimation.setDuration(0x000000c8);
        listLayout.startAnimation(translateAnimation);
        arrowIv.setRotation(180);
    }

    /**
     * @Title: collapseList
     * @Description: 缩起列表
     * void
     */
    private void collapseList() {
        // The view is set to GONE first but still animated out; the delayed runnable clears that
        // animation once its 200 ms duration has passed.
        listLayout.setVisibility(View.GONE);
        TranslateAnimation animation = AnimationUtil.createHideAnimation(null);
        animation.setDuration(200);
        listLayout.startAnimation(animation);
        arrowIv.setRotation(0);
        handler.postDelayed(runnable, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops the delayed clearAnimation from touching listLayout
        // after destroy.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        PhoneAlbum phoneAlbum = (PhoneAlbum) albumAdapter.getItem(position);
        // Re-tapping the album already shown only closes the list and skips reloading the same
        // images.
        if (selectedAlbum != null && selectedAlbum == phoneAlbum) {
            collapseList();
            return;
        }
        selectedAlbum = phoneAlbum;
        showAlbum(phoneAlbum);
        collapseList();
    }

    @Override
    public void onDataChanged(int cnt) {
    }

    ClickEvents.OnItemClickListener itemClickListener = new ClickEvents.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Without a finish listener a grid tap does nothing. With one, the tapped image's path
            // is handed back and the screen closes.
            if (mFinishListener != null) {
                PhoneAlbumImage phoneImage = (PhoneAlbumImage) gridAdapter.getItem(position);
                mFinishListener.finish(phoneImage.path);
                finish();
            }
        }
    };
}
