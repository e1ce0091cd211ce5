/*
 * Builds a tutorial screen with a banner carousel above a list of training videos. initData and
 * pull-to-refresh both run loadData, which shows a placeholder banner, asks the presenter for
 * banners and videos, and turns off load-more. When more than one banner arrives, indicator dots
 * are built and a self-rescheduling delayed task advances the pager, while each page change lights
 * the matching dot. Banner clicks go to a web page or to another screen based on the banner's jump
 * fields, and video clicks open the player.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Api.AResponse.model.Banner;
import com.ixvevo.app.Model.Home.Video;
import com.ixvevo.app.Presenter.Album.VideoPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.HotRecommendActivity;
import com.ixvevo.app.UI.Community.CommunityUploadActivity;
import com.ixvevo.app.UI.Community.WebViewActivity;
import com.ixvevo.app.UI.Home.Adapter.BannerImageAdapter;
import com.ixvevo.app.UI.Home.Adapter.VideoListAdapter;
import com.ixvevo.app.UI.Home.DIYImageListActivity;
import com.ixvevo.app.UI.Home.VideoListActivity;
import com.ixvevo.app.UI.Home.VideoPlayActivity;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 教程
 */

public class VideoListImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ViewPager.OnPageChangeListener, ClickEvents.OnItemClickListener {

    private ViewPager bannerPager;//轮播图控件
    private LinearLayout indicatorLayout;//点集合
    private RecyclerView recyclerView;//列表
    private BannerImageAdapter bannerAdapter;//轮播图适配器
    private VideoListAdapter videoAdapter;//视频列表适配器

    public VideoListImpl(Activity activity, Context context, boolean isNetWork) {
        super(activity, context, isNetWork);
    }

    @Override
    public void initView() {
        // The parent's views must be set up first, since the title bar and refresh layout come
        // from it.
        super.initView();
        mTitleType1.setTitle(getString(R.string.home_training_videos));

        bannerPager = (ViewPager) findViewById(R.id.bannerViewPager);
        bannerPager.addOnPageChangeListener(this);
        bannerAdapter = new BannerImageAdapter(getContext());
        bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.setOnItemClickListener(bannerClickListener);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        int decor = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // Spaces the single-column list by dp_10 between items.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, decor, true));
        videoAdapter = new VideoListAdapter(getContext());
        recyclerView.setAdapter(videoAdapter);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void setListener() {
        videoAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * Load-more stays off because the list arrives in one call and onLoadMore does nothing.
     */
    private void loadData() {
        setLoadMore(false);
        loadBanners();
        loadVideos();
    }

    private void loadBanners() {
        // Gives the pager one remote-image banner to show until the presenter answers.
        List<Banner> banners = new ArrayList<>();
        Banner banner = new Banner();
        banner.galleryUrl = "https://static.example/video/app/void_banner.png";
        banners.add(banner);
        bannerAdapter.setBanners(banners);

        mPresenter.loadBanner("B03B15", new SuccessCallback() {
            @Override
            public void onSuccess(Object obj) {
                onBannersLoaded((List<Banner>) obj);
            }

            public void onBannersLoaded(List<Banner> banners) {
                // An empty or null reply falls back to one local drawable banner, so the pager
                // never ends up empty.
                if (banners == null || banners.size() == 0) {
                    banners = new ArrayList<>();
                    Banner banner = new Banner();
                    banner.imgId = R.drawable.img_bannner;
                    banners.add(banner);
                }
                bannerAdapter.setBanners(banners);
                int size = 0;
                if (banners != null && banners.size() > 0) {
                    size = banners.size();
                }
                //如果轮播可以轮播到的话
                if (size > 1) {
                    setupIndicators(size);
                } else {
                    carouselStarted = false;
                    removeAllDelay();
                }
            }
        });
    }

    private void loadVideos() {
        ((VideoPresenter) mPresenter).loadVideos(new SuccessCallback() {
            @Override
            public void onSuccess(Object obj) {
                onVideosLoaded((List<Video>) obj);
            }

            public void onVideosLoaded(List<Video> videos) {
                videoAdapter.setDataList(videos);
                // Ends the pull-to-refresh spinner once the list is set.
                refreshFinished();
                setLoadMore(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Opens the player for the video at the tapped list position.
     */
    @Override
    public void onItemClick(View view, int position) {
        Video video = videoAdapter.getItem(position);
        VideoPlayActivity.start(getActivity(), video);
    }

    /**
     * jumpType 1 opens jumpDestination as a page in the web view; jumpType 2 reads jumpDestination
     * as a number from 1 to 6 that picks a screen. Other values do nothing.
     */
    private ClickEvents.OnItemClickListener bannerClickListener = new ClickEvents.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Banner banner = bannerAdapter.getBanner(position);
            int type = NumberUtils.parseIntSafe(banner.jumpType);
            if (type == 1) {//h5页面
                String url = banner.jumpDestination;
                WebViewActivity.start(getContext(), "", url);
            } else if (type == 2) {//打开界面
                int act = NumberUtils.parseIntSafe(banner.jumpDestination);
                if (act == 1) {
                    HotRecommendActivity.start(getContext());
                } else if (act == 2) {
                    startActivity(CommunityUploadActivity.class);
                } else if (act == 3) {//我跳到了教程视频界面
                    startActivity(VideoListActivity.class);
                } else if (act == 4) {
                    // The main screen shows the tab that its "index" extra names.
                    getContext().startActivity(new Intent(getContext(), MainActivity.class).putExtra("index", 3));
                } else if (act == 5) {//DIY
                    startActivity(DIYImageListActivity.class);
                } else if (act == 6) {
                    // Same main screen as destination 4, but on the tab named by index 1.
                    getContext().startActivity(new Intent(getContext(), MainActivity.class).putExtra("index", 1));
                }
            }
        }
    };

    /**
     * Keeps a reload from starting a second auto-scroll loop while one is running.
     */
    boolean carouselStarted = false;

    /**
     * Rebuilds one square dot per banner, dp_7 wide with twice that as left margin, lights the
     * first and starts the carousel if it is not already running.
     */
    private void setupIndicators(int count) {
        indicatorLayout.removeAllViews();
        if (count > 0) {
            Resources r = getContext().getResources();
            int margin = r.getDimensionPixelSize(R.dimen.dp_7);
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin, margin);
                layoutParams.leftMargin = margin * 2;
                img.setLayoutParams(layoutParams);
                indicatorLayout.addView(img);
            }
            selectIndicator(0);
            if (!carouselStarted) {
                carouselStarted = true;
                scheduleAutoScroll();
            }
        }
    }

    /**
     * Removes pending delayed tasks first so only one step is queued, then after a delay of 3000
     * moves to the next page and schedules itself again. With 3 banners the pages go 0, 1, 2, 0,
     * since the last page wraps to the first.
     */
    private void scheduleAutoScroll() {
        removeAllDelay();
        delay(3000, new Runnable() {
            @Override
            public void run() {
                int currentItem = bannerPager.getCurrentItem();

                if (currentItem >= bannerAdapter.getCount() - 1) {
                    currentItem = 0;
                } else {
                    currentItem++;
                }
                bannerPager.setCurrentItem(currentItem, true);
                scheduleAutoScroll();
            }
        });
    }

    /**
     * Lights dot idx white and the rest gray; an idx past the last dot leaves them all gray.
     */
    private void selectIndicator(int idx) {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            int imgId = idx == i ? R.drawable.circle_white_soild : R.drawable.circle_gray_soild;
            ImageView img = (ImageView) indicatorLayout.getChildAt(i);
            img.setImageResource(imgId);
        }
    }

    @Override
    public void onPageSelected(int i) {
        Banner banner = bannerAdapter.getBanner(i);
        UmengStatistics.logEvent(getContext(), "anjou_banner");
        selectIndicator(i);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onClick(View view) {

    }
}
