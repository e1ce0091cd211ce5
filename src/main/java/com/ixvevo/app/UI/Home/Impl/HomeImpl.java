/*
 * Runs the home screen: an auto-rotating banner pager with dot indicators, a horizontal album-tag
 * strip, and a two-column staggered album grid that pages by the selected tag. reloadAll fetches
 * banners, device status, tags and today's check-in state. A tag load always ends by requesting
 * page 1 of albums for the selected tag, so the grid depends on the tags being loaded first. A
 * second copy of the tag strip in a nav bar shares the same adapter and mirrors its scrolling.
 * That copy is shown once the page scrolls the in-page strip up to the nav bar's position.
 * onResume reloads everything after a logged-out to logged-in change, and otherwise only fills in
 * the parts that are still empty.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Dialog.dialogs.ResultToast;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.SnackBar.StatusBarUtils;
import com.android.commonbase.Utils.Utils.ClickUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.Banner;
import com.ixvevo.app.Api.AResponse.model.WebViewModel;
import com.ixvevo.app.Model.Home.AlbumTag;
import com.ixvevo.app.Presenter.Album.BannerPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.NailAIActivity;
import com.ixvevo.app.UI.AnjouGalley.HotRecommendActivity;
import com.ixvevo.app.UI.Community.CommunityUploadActivity;
import com.ixvevo.app.UI.Community.WebViewActivity;
import com.ixvevo.app.UI.Found.CheckinActivity;
import com.ixvevo.app.UI.Home.Adapter.AlbumTagAdapter;
import com.ixvevo.app.UI.Home.Adapter.BannerImageAdapter;
import com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter;
import com.ixvevo.app.UI.Home.AlbumDetailsActivity;
import com.ixvevo.app.UI.Home.DIYImageListActivity;
import com.ixvevo.app.UI.Home.ScanAuthLoginActivity;
import com.ixvevo.app.UI.Home.ScanCodeActivity;
import com.ixvevo.app.UI.Home.VideoListActivity;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.webview.Html5Url;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 首页：轮播图、相册标签和相册列表
 */
public class HomeImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ViewPager.OnPageChangeListener, ClickEvents.OnItemClickListener {
    private NestedScrollView scrollView;
    private ViewPager bannerViewPager;
    private LinearLayout indicatorLayout, deviceLogoutLayout, albumTagLayout, navBarLayout;
    private RecyclerView albumRecyclerView, albumTagRecyclerView, navAlbumTagRecyclerView;
    private BannerImageAdapter bannerAdapter;
    private HomeAlbumAdapter albumAdapter;
    private AlbumTagAdapter albumTagAdapter;
    /**
     * page is the next album page to request and starts at 1; pageSize is both the request size
     * and the threshold below which a response counts as the last page.
     */
    private int page = 1, pageSize = 24;
    /**
     * Holds the login state seen at the previous onResume, so that a change from logged out to
     * logged in triggers one full reload.
     */
    private boolean wasLogined = false;
    /**
     * Window position of the in-page tag layout, with index 1 rewritten in initView to the
     * vertical scroll offset that scrollToAlbums later jumps to.
     */
    private int[] albumTagLocation = new int[2];
    private ImageView checkinIv,checkinAnimIv;

    /**
     * Stores the given root view in the inherited mView field before any view lookups happen.
     */
    public HomeImpl(Activity activity, View mView) {
        super(activity, activity, false);
        this.mView = mView;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleType1.setTitle(getString(R.string.home_title), Color.parseColor("#303630"));
        checkinIv = findViewById(R.id.checkinIv);
        checkinAnimIv = findViewById(R.id.checkinAnimIv);
        scrollView = findViewById(R.id.scrollView);
        indicatorLayout = findViewById(R.id.indicatorLayout);
        bannerViewPager = findViewById(R.id.bannerViewPager);
        bannerViewPager.addOnPageChangeListener(this);
        bannerAdapter = new BannerImageAdapter(getContext());
        bannerViewPager.setAdapter(bannerAdapter);
        bannerAdapter.setOnItemClickListener(bannerItemClickListener);
        albumRecyclerView = findViewById(R.id.rv_layout);
        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        albumRecyclerView.setLayoutManager(layoutManager1);
        // Without an item animator, the notifyItemChanged call after returning from album details
        // redraws the card in place instead of running the default change animation.
        albumRecyclerView.setItemAnimator(null);
        albumAdapter = new HomeAlbumAdapter(getContext(), mPresenter, this);
        albumAdapter.setOnItemClickListener(this);
        albumRecyclerView.setAdapter(albumAdapter);
        albumRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
                // Each card gets dp_2 on every side, so two neighbouring cards end up separated by
                // twice that distance.
                outRect.set(space, space, space, space);
            }
        });
        deviceLogoutLayout = findViewById(R.id.deviceLogoutFL);
        deviceLogoutLayout.setVisibility(View.GONE);
        albumTagLayout = findViewById(R.id.labumTagLayout);
        albumTagAdapter = new AlbumTagAdapter(getContext());
        albumTagRecyclerView = findViewById(R.id.albumTagRecyclerView);
        albumTagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        albumTagRecyclerView.setAdapter(albumTagAdapter);
        // Posted so it runs after layout, when getLocationInWindow and getHeight return measured
        // values. Example: top at 800 px, height 120 and status bar 60 store a scroll target of
        // 620. It is measured once, at the initial scroll position.
        albumTagLayout.post(new Runnable() {
            @Override
            public void run() {
                albumTagLayout.getLocationInWindow(albumTagLocation);
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
                albumTagLocation[1] = albumTagLocation[1] - (albumTagLayout.getHeight() + statusBarHeight);
            }
        });
        navBarLayout = findViewById(R.id.navBarLayout);
        // INVISIBLE rather than GONE keeps the nav bar laid out, so initNavBarVisibility can still
        // read its window position.
        navBarLayout.setVisibility(View.INVISIBLE);
        navAlbumTagRecyclerView = findViewById(R.id.navAlbumTagRecyclerView);
        navAlbumTagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Both strips use the same albumTagAdapter, so their data and selected tag are always
        // identical.
        navAlbumTagRecyclerView.setAdapter(albumTagAdapter);
        initScrollStateTracker();
        initNavBarVisibility();
        bindScrollSync(); //同步滚动
    }

    /**
     * A jumpType of 1 opens jumpDestination as a URL with an empty title. A jumpType of 2 treats
     * jumpDestination as a screen code from 1 to 6. Codes 4 and 6 cast the host to MainActivity to
     * switch tabs, so this screen must be hosted by one. Any other type or code does nothing
     * beyond the analytics event.
     */
    private ClickEvents.OnItemClickListener bannerItemClickListener = new ClickEvents.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //点击事件
            UmengStatistics.logEvent(getContext(), "anjou_banner");
            Banner banner = bannerAdapter.getBanner(position);
            int jumpType = NumberUtils.parseIntSafe(banner.jumpType);
            if (jumpType == 1) {//外链跳转
                String url = banner.jumpDestination;
                WebViewActivity.start(getContext(), "", url);
            } else if (jumpType == 2) {//功能界面
                int dest = NumberUtils.parseIntSafe(banner.jumpDestination);
                if (dest == 1) {
                    HotRecommendActivity.start(getContext());
                } else if (dest == 2) {
                    startActivity(CommunityUploadActivity.class);
                } else if (dest == 3) {
                    startActivity(VideoListActivity.class);
                } else if (dest == 4) {
                    ((MainActivity) getActivity()).selectTab(3);
                } else if (dest == 5) {
                    startActivity(DIYImageListActivity.class);
                } else if (dest == 6) {
                    ((MainActivity) getActivity()).selectTab(1);
                }
            }
        }
    };

    /**
     * Mirrors horizontal scrolling between the in-page strip and the nav-bar strip. The scrollBy
     * on the other view reports while that view is idle, so the state check stops the two
     * listeners from echoing each other's movement back.
     */
    private void bindScrollSync() {
        albumTagRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 仅处理用户手动滑动（非编程滚动）
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    navAlbumTagRecyclerView.scrollBy(dx, dy);
                }
            }
        });
        navAlbumTagRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 仅处理用户手动滑动（非编程滚动）
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    albumTagRecyclerView.scrollBy(dx, dy);
                }
            }
        });
    }

    private void initNavBarVisibility() {
        // Runs on every page scroll and compares the window top of the nav bar with that of the
        // in-page tag layout. Example: with the nav bar at 150 px, a tag layout at 400 keeps it
        // hidden, and one at 140 shows it as a sticky header.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int[] location = new int[2];
            int[] location2 = new int[2];
            navBarLayout.getLocationInWindow(location);
            albumTagLayout.getLocationInWindow(location2);
            int y = location[1];
            int y2 = location2[1];
            if (y2 <= y) {
                navBarLayout.setVisibility(View.VISIBLE);
            } else {
                navBarLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    //刷新
    @Override
    public void onRefresh() {
        // page must return to 1 before reloadAll, because the album request that follows the tag
        // load would otherwise append to the old list.
        page = 1;
        reloadAll();
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        String tagId = albumTagAdapter.getSelectedTagId();
        loadAlbums(tagId);
    }

    private void initScrollStateTracker() {
        // Glide requests are paused whenever the album grid is dragging or settling and resumed
        // once it is idle, so images are not loaded mid-scroll.
        albumRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.d(" RecyclerView 停止滑动 ", LogTag.TAG);
                    Glide.with(getContext()).resumeRequests();
                } else { // 滑动中
                    LogUtils.d(" RecyclerView滑动中... ", LogTag.TAG);
                    Glide.with(getContext()).pauseRequests();
                }
            }
        });
    }

    @Override
    public void setListener() {
        setOnClick(R.id.aiNailLayout, this);
        setOnClick(R.id.patterDIYLayout, this);
        setOnClick(R.id.videoTutorialsLayout, this);
        setOnClick(R.id.qrcodeIv, this);
        setOnClick(R.id.titleText, this);
        setOnClick(R.id.checkinIv, this);
        setOnClick(R.id.checkinAnimIv, this);
        deviceLogoutLayout.setOnClickListener(this);
        albumTagAdapter.setOnItemClickListener(new ClickEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tag tap starts the selected tag from page 1, so the response replaces the grid
                // instead of appending to it.
                page = 1;
                String tagId = albumTagAdapter.getSelectedTagId();
                loadAlbums(tagId);
            }
        });
    }

    @Override
    public void initData() {
        UmengStatistics.logEvent(getContext(), "anjou_main_all");
        // A network-change bus event triggers a full reload; the subscription is handed to
        // addSubscription instead of being kept here.
        addSubscription(RxBus.getInstance().toObservable("rxbus_network_change", null).subscribe(o -> {
            //网络发生变化时，刷新访问
            reloadAll();
        }));
        reloadAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTerminalStatus();
        if (wasLogined == false && isLogined(false)) {
            reloadAll();
            wasLogined = isLogined(false);
        } else {
            wasLogined = isLogined(false);
            if (bannerAdapter.getCount() == 0) loadBanners();
            if (albumTagAdapter.getItemCount() == 0) loadAlbumTags();
            if (albumTagAdapter.getItemCount() > 0 && albumAdapter.getItemCount() == 0) {
                page = 1;
                loadAlbums(albumTagAdapter.getSelectedTagId());
            }
            checkSignToday();
        }
    }

    /**
     * A logged-out user and a null or false answer both lead to the unsigned state, which shows
     * the animated check-in icon.
     */
    private void checkSignToday(){
        if (!isLogined(false)) {
            showCheckinState(false);
            return;
        }
        ((MBasePresenter) mPresenter).signToday(new SuccessCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean == null || !aBoolean) {
                    showCheckinState(false);
                } else {
                    showCheckinState(true);
                }
            }
        });
    }

    /**
     * In the signed state the static icon is shown and the GIF view is cleared with resource 0. In
     * the unsigned state the GIF is started only when its view is currently GONE, so repeated
     * calls do not reload a GIF that is already playing.
     */
    private void showCheckinState(boolean signed) {
        if (signed) {
            checkinIv.setImageResource(R.drawable.home_check_icon);
            checkinIv.setVisibility(View.VISIBLE);

            checkinAnimIv.setVisibility(View.GONE);
            checkinAnimIv.setImageResource(0);
        } else {
            if(checkinAnimIv.getVisibility() == View.GONE) {
                checkinIv.setVisibility(View.GONE);
                checkinAnimIv.setVisibility(View.VISIBLE);
                ImageLoader.loadGifWithCallback(getContext(), R.drawable.signin, checkinAnimIv, Integer.MAX_VALUE, null);
            }
        }
    }

    private void reloadAll() {
        // Offline, it only ends the pull-to-refresh indicator so that it does not spin forever.
        if (!hasNetwork()) {
            refreshFinished();
            return;
        }
        loadBanners();
        refreshTerminalStatus();
        // Albums are not requested here directly; loadAlbumTags requests them once the tags
        // arrive.
        loadAlbumTags();
        checkSignToday();
    }

    private void loadAlbumTags() {
        //AlbumTag
        ((MBasePresenter) mPresenter).loadAlbumTagList(o -> {
            if (o == null) return;
            List<AlbumTag> albumTagList = (List<AlbumTag>) o;
            // A synthetic first tag with id "0" is inserted; loadAlbums turns that id into a null
            // tag, so this entry requests albums without a tag filter. Inserting at index 0
            // requires the presenter's list to be mutable.
            AlbumTag recommendTag = new AlbumTag();
            recommendTag.id = "0";
            recommendTag.tagName = getContext().getString(R.string.home_album_recommend);
            albumTagList.add(0, recommendTag);
            if (albumTagList.size() > 0) {
                albumTagAdapter.setDataList(albumTagList);
                albumTagAdapter.ensureSelection();
                page = 1;
                loadAlbums(albumTagAdapter.getSelectedTagId());
            }
        });
    }

    private void refreshTerminalStatus() {
        // Passing a null callback only updates the visibility of the device status layout.
        checkTerminalStatus(null);
    }

    /**
     * Logged out, it hides the device layout and returns without calling the callback. Otherwise,
     * success shows the layout and reports true, while failure hides it, reports false and logs an
     * analytics event. onClick uses that answer to choose between the scan-login screen and a
     * toast.
     */
    private void checkTerminalStatus(SuccessCallback<Boolean> callback) {
        if (!isLogined(false, null)) {
            deviceLogoutLayout.setVisibility(View.GONE);
            return;
        }
        ((MBasePresenter) mPresenter).terminalStatus(false, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                deviceLogoutLayout.setVisibility(View.VISIBLE);
                if (callback != null) callback.onSuccess(true);
            }

            @Override
            public void onFailed(String failedCode, String msg) {
                deviceLogoutLayout.setVisibility(View.GONE);
                if (callback != null) callback.onSuccess(false);
                UmengStatistics.logEvent(getContext(), "anjou_sync_account");
            }
        });
    }

    private void loadBanners() {
        ((BannerPresenter) mPresenter).loadBanners(o -> {
            bannerAdapter.setBanners((List<Banner>) o);
            // A null banner list counts as zero, which clears the dots and leaves auto-scroll
            // unstarted.
            int count = o == null ? 0 : ((List<Banner>) o).size();
            updateIndicators(count);
        });
    }

    private void loadAlbums(String tagId) {
        // The recommend tag "0" is sent as a null tag id, so its page request carries no tag
        // filter.
        if (tagId != null && tagId.equals("0")) {
            tagId = null;
        }
        // Captured before the asynchronous call so the response is matched to the page it asked
        // for, even if page changes meanwhile.
        final int loadPage = page;
        ((MBasePresenter) mPresenter).loadAlbumList(page, pageSize, tagId, new ResultCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData responseData) {
                refreshFinished();
                List<Album> albumList = (List<Album>) responseData.data;
                // Page 1 replaces the list; later pages are appended. page only moves forward
                // after a full page arrives, so any pull-to-refresh or tag change must set page
                // back to 1 before calling this. The answer's own page decides, not the shared field.
                if (loadPage == 1) {
                    albumAdapter.setDataList(albumList);
                    scrollToAlbums();
                } else {
                    albumAdapter.addData((List<Album>) responseData.data);
                }
                // Example with pageSize 24: a full 24-item answer moves page to loadPage + 1 and
                // keeps load-more on. A 10-item or null answer leaves page alone, turns load-more
                // off and shows the bottom text.
                if (albumList == null || albumList.size() < pageSize) {//如果本页列表数据小于分页数量，表示没有更多数据
                    setLoadMore(false);
                    findViewById(R.id.bottomTv).setVisibility(View.VISIBLE);
                } else {
                    page = loadPage + 1;
                    setLoadMore(true);
                    findViewById(R.id.bottomTv).setVisibility(View.GONE);
                }
                // The empty-state image appears only when page 1 came back with nothing; any
                // content hides it again.
                if (page == 1 && (albumList == null || albumList.size() == 0)) {
                    String tips = getContext().getString(R.string.home_no_content);
                    showNoDateView(R.drawable.img_no_img, tips);
                } else {
                    hidNoDataView();
                }
            }

            // On failure the refresh indicator is stopped and the state is not changed.
            @Override
            public void onFailed(String failedCode, String msg) {
                refreshFinished();
            }
        });
    }

    /**
     * Acts only when the nav bar is showing, meaning the user had already scrolled past the tag
     * strip. It is posted so that it runs after the new list is applied. With two items or fewer
     * it returns to the top; otherwise it jumps to the offset measured in initView.
     */
    private void scrollToAlbums() {
        if (navBarLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (albumAdapter.getItemCount() <= 2) {
                    scrollView.scrollTo(0, 0);
                } else {
                    scrollView.scrollTo(0, albumTagLocation[1]);
                }
            }
        });
    }

    /**
     * Rebuilds one dp_7 square dot per banner, each with a left margin of twice that size, and
     * marks the first dot. Auto-scroll starts only the first time a non-empty banner list arrives,
     * because the flag is never cleared afterwards.
     */
    private void updateIndicators(int count) {
        indicatorLayout.removeAllViews();
        if (count > 0) {
            int size1 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_7);
            LinearLayout.LayoutParams params;
            ImageView itemView;
            for (int i = 0; i < count; i++) {
                itemView = new ImageView(getContext());
                params = new LinearLayout.LayoutParams(size1, size1);
                int size2 = size1 * 2;
                params.leftMargin = size2;
                itemView.setLayoutParams(params);
                indicatorLayout.addView(itemView);
            }
            selectIndicator(0);
        }
        if (count > 0 && autoScrollStarted == false) {
            autoScrollStarted = true;
            startBannerAutoScroll();
        }
    }

    /**
     * Set once by updateIndicators and never reset in this class, so later banner reloads do not
     * start a second rotation loop.
     */
    boolean autoScrollStarted = false;

    private void startBannerAutoScroll() {
        // Pending delayed tasks are cancelled before the next step is queued, and the queued task
        // re-arms itself every 3000 ms. Example with 4 banners: item 3 wraps to 0, and item 1
        // moves to 2.
        removeAllDelay();
        delay(3 * 1000, () -> {
            int currentItem = bannerViewPager.getCurrentItem();
            int nextPage;
            if (currentItem >= bannerAdapter.getCount() - 1) {//当前页是最后一页，切换到第一页
                nextPage = 0;
            } else {
                nextPage = currentItem + 1;
            }
            bannerViewPager.setCurrentItem(nextPage, true);
            startBannerAutoScroll(); //循环
        });
    }

    /**
     * The selected dot gets the white drawable and every other dot the gray one; onPageSelected
     * calls this for swipes and auto-scroll alike.
     */
    private void selectIndicator(int tabIndex) {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            int resid;
            if (tabIndex == i) {
                resid = R.drawable.circle_white_soild;
            } else {
                resid = R.drawable.circle_gray_soild;
            }
            ImageView indicatorView = (ImageView) indicatorLayout.getChildAt(i);
            indicatorView.setImageResource(resid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkinAnimIv:
            case R.id.checkinIv: {
                // The check-in page opens from the callback of the login check, once login is
                // confirmed.
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object o) {
                        WebViewModel webViewModel = new WebViewModel();
                        webViewModel.title = getString(R.string.found_checkin_title);
                        webViewModel.url = Html5Url.FOUND_CHECKIN_URL;
                        CheckinActivity.newInstance(getContext(), webViewModel);
                    }
                });
            }
            break;
            case R.id.aiNailLayout:
                startActivity(NailAIActivity.class);
                break;
            case R.id.deviceLogoutFL:
                // The device status is queried again on tap rather than relying on the layout
                // being visible, so a device that logged out in the meantime gets the toast.
                checkTerminalStatus(result -> {
                    if (result == true) {
                        ScanAuthLoginActivity.start(getContext(), "111", false);
                    } else {
                        ResultToast.makeToast(getContext(), getString(R.string.account_pad_has_logout)).setIconVisible(false).show();
                    }
                });
                break;
            case R.id.patterDIYLayout:
                UmengStatistics.logEvent(getContext(), "anjou_diy_gallery");
                UmengStatistics.logEvent(getContext(), "anjou_tag_diy");
                startActivity(DIYImageListActivity.class);
                break;
            case R.id.videoTutorialsLayout:
                UmengStatistics.logEvent(getContext(), "anjou_video_tutorial");
                startActivity(VideoListActivity.class);
                break;
            case R.id.qrcodeIv: {
                // Scanning needs a logged-in user and then camera permission from MainActivity;
                // the analytics event and scanner launch happen only after permission is granted.
                boolean b2 = isLogined();
                if (b2) {
                    ((MainActivity) getActivity()).requestCameraPermession(permissions -> {
                        UmengStatistics.logEvent(getContext(), "anjou_main_qrcode");
                        startActivity(ScanCodeActivity.class);
                    });
                }
            }
            break;
            case R.id.titleText:
                // Only a fast second tap on the title scrolls to the top; a single tap does
                // nothing.
                if (ClickUtils.isFastDoubleClick()) {
                    scrollToTop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        scrollView.scrollTo(0, 0);
        // A zero-velocity fling replaces any fling still running, so the jump to the top is not
        // carried onward by leftover motion.
        scrollView.fling(0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rapid repeat taps and taps on an empty grid are ignored.
        if (ClickUtils.isFastDoubleClick()) return;
        if (albumAdapter == null || albumAdapter.getItemCount() <= 0) {
            return ;
        }
        Album entity = albumAdapter.getItem(position);
        // When the details screen hands back an Album, only its like flag and like count are
        // copied into the list entity, and only that row is refreshed. The position is the one
        // captured at tap time.
        AlbumDetailsActivity.start(getActivity(), result -> {
            if (result == null || (result instanceof Album == false)) return;
            Album albumEntity = (Album) result;
            entity.booleanPraise = albumEntity.booleanPraise;
            entity.praiseNum = albumEntity.praiseNum;
            albumAdapter.notifyItemChanged(position);
        }, entity);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }

}
