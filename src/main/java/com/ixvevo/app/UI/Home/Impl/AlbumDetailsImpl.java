/*
 * Drives the album detail screen. It reads the album from the launching intent, then loads its
 * detail, comments, recommendations and related articles through the album presenter, filling a
 * color banner, a picture strip, an HTML description and the counters from the results. Clicks,
 * comment-row callbacks, keyboard layout events and text changes all arrive at this one object,
 * which shares the current detail, the comment page, the reply target and the pending share
 * between them. Pictures are unlocked by sharing: the share popup records a channel, and the next
 * onResume submits it, which clears the lock and may finish a deferred collect. initView must run
 * before initData, because every request uses the album id that initView reads from the intent.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ClickUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.share.StatisticsUtils;
import com.ixvevo.app.Api.ABody.BodyCommentReport;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.Api.AResponse.model.AlbumDetail;
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Api.AResponse.model.Praise;
import com.ixvevo.app.Api.AResponse.model.Share;
import com.ixvevo.app.Api.AResponse.model.WebViewModel;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Presenter.Album.AlbumPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Html5Activity;
import com.ixvevo.app.UI.Home.Adapter.AlbumCommentAdapter;
import com.ixvevo.app.UI.Home.Adapter.AlbumImageAdapter;
import com.ixvevo.app.UI.Home.Adapter.BannerAlbumAdapter;
import com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter;
import com.ixvevo.app.UI.Home.Adapter.NailShowAdapter;
import com.ixvevo.app.UI.Home.AlbumDetailsActivity;
import com.ixvevo.app.UI.Home.ImageAlbumPreViewDialog;
import com.ixvevo.app.UI.Home.editor.AlbumDetailView;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.UI.MyCenter.MultipleAlbumActivity;
import com.ixvevo.app.Utils.Base.BaseKeyboardActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.MyUtil;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.webview.Html5Url;
import com.ixvevo.app.Utils.webview.Html5Webview;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/************************************************************
 * @Title: 作品详情界面
 * @Description: 作品实现类
 ***********************************************************/

public class AlbumDetailsImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ViewPager.OnPageChangeListener, TextWatcher, ClickEvents.OnItemClickListener ,AlbumCommentAdapter.CommentActionListener,BaseKeyboardActivity.OnCYGlobalLayoutListener{

    private final String TAG =AlbumDetailsImpl.class.getSimpleName();

    /**
     * Album passed in under the "Album" intent extra. Its albumsId keys every request, and its
     * title, praise and collection fields are written back from the detail so that getAlbum
     * returns current values.
     */
    private Album album;
    /**
     * Set only by a detail load that returned a non-null picture list. Actions that need the
     * detail return early while it is still null.
     */
    private AlbumDetail albumDetail;
    private Html5Webview designWebview;
    private RecyclerView albumImageRecycler;
    private AlbumImageAdapter albumImageAdapter;

    private ViewPager bannerPager;
    private BannerAlbumAdapter bannerAdapter;
    private LinearLayout indicatorLayout;

    private ImageView authorImage;
    private TextView userNameTv;
    private TextView favoriteTv;
    private TextView dateTv;

    private RecyclerView commentRecycler;
    private TextView commentTv;
    private TextView commentMoreTv;
    private AlbumCommentAdapter commentAdapter;

    private EditText commentEt;
    private TextView sendBtn;

    private TextView shareCountTv;
    private ImageView shareIv;
    private LinearLayout shareLayout;

    private TextView praiseTv;
    private ImageView praiseIv;
    private LinearLayout praiseLayout;

    private RecyclerView recommendRecycler;//推荐
    private HomeAlbumAdapter recommendAdapter;
    private TextView recommendTv;

    private RecyclerView nailShowRecycler;
    private NailShowAdapter nailShowAdapter;
    private TextView nailShowLabel;

    /**
     * Share popup bound to the loaded detail; its callback hands back the chosen channel as an
     * Integer.
     */
    private AlbumDetailView sharePopup;
    private View shareView,commentView;

    /**
     * Requires a logged-in user and a loaded detail. Without a user it opens login and reloads
     * every section when login finishes. The popup only records the chosen channel and marks the
     * share as pending; the server is told nothing until onResume calls submitShare with that
     * channel.
     */
    private void handleShare() {

        StatisticsUtils.logEvent(getContext(),"anjou_share");
        if(GreenDaoHelp.getUserInfo() == null){
            LoginActivity.launch(getContext(), new BaseActivity.FinishCallback() {
                @Override
                public void finish(Object object) {
                    loadData("handlePraise Login finished");
                }
            });
            return;
        }
        if(albumDetail == null){
            return;
        }
        sharePopup.showPopwindow(new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                handleChannel((Integer) object);
            }

            void handleChannel(Integer channel){
                pendingShare = true;
                shareChannel = channel;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the dots in step with the banner, whether the page changed by a swipe or by the
     * auto-scroll timer.
     */
    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }

    /**
     * Passes the activity to the base implementation both as activity and as context.
     */
    public AlbumDetailsImpl(Activity activity) {
        super(activity, activity, false);
    }

    @Override
    public void initView() {
        // The album must be present in the launching intent under "Album". The loaders dereference
        // its albumsId, so without this extra the first request throws.
        album = (Album) getActivity().getIntent().getSerializableExtra("Album");
        mTitleType1.setTitle(getContext().getString(R.string.found_show_thesame_nail));
        mTitleType1.setLeftIcon(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));
        mTitleType1.setRightIcon(getContext().getResources().getDrawable(R.drawable.nav_btn_same_nor));

        mTitleType1.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button hands its work to isLogined as a callback, logs the tap event,
        // and then asks for storage permission before photos are picked.
        mTitleType1.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object o) {
                        StatisticsUtils.logEvent(getContext(),"album_detial_tap_same");
                        pickPhotosToPublish();
                    }
                });
            }
        });

        designWebview = $(R.id.designWebview);
        albumImageRecycler = $(R.id.albumImageRecyclerView);

        indicatorLayout = findViewById(R.id.indicatorLayout);
        bannerPager = findViewById(R.id.labumViewPager);
        // Registering this object as the page listener routes page changes into onPageSelected and
        // from there into selectIndicator.
        bannerPager.addOnPageChangeListener(this);
        bannerAdapter = new BannerAlbumAdapter(getContext());
        bannerPager.setAdapter(bannerAdapter);

        userNameTv = $(R.id.userNameTv);
        favoriteTv = $(R.id.favoriteIv);
        authorImage = $(R.id.authorImage);
        dateTv = $(R.id.dateTv);

        commentTv = $(R.id.commentTv);
        commentRecycler = $(R.id.commentRecyclerView);
        commentMoreTv = $(R.id.commentMoreTv);

        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(getContext());
        commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecycler.setLayoutManager(commentLayoutManager);
        commentAdapter = new AlbumCommentAdapter(getContext());
        // Reply and report taps on comment rows come back to onReply and onReport on this object.
        commentAdapter.setActionListener(this);
        commentRecycler.setAdapter(commentAdapter);

        commentEt = (EditText) findViewById(R.id.commentContentEt);
        commentEt.addTextChangedListener(this);

        sendBtn =  findViewById(R.id.sendBtn);
        // Send starts disabled and half transparent. afterTextChanged flips both once the trimmed
        // input is non-empty.
        sendBtn.setEnabled(false);
        sendBtn.setAlpha(0.5f);

        // These two bars swap in the bottom area: the comment input replaces the share and praise
        // bar while typing, and a keyboard hide swaps them back.
        shareView = findViewById(R.id.shareView);
        commentView = findViewById(R.id.commentView);

        praiseTv = $(R.id.praiseTv);
        praiseIv = $(R.id.praiseIv);
        praiseLayout = $(R.id.layoutPraise);

        shareCountTv = $(R.id.shareTv);
        shareIv = $(R.id.shareIv);
        shareLayout = $(R.id.layoutShare);

        // The share popup works inside albumShareView and gets this object as its host.
        sharePopup = new AlbumDetailView(findViewById(R.id.albumShareView),this);


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        // Horizontal strip of album pictures. Its item taps go to this class's onItemClick, which
        // decides between preview and unlock.
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        albumImageRecycler.setLayoutManager(layoutManager2);

        albumImageAdapter = new AlbumImageAdapter(getContext());
        albumImageRecycler.setAdapter(albumImageAdapter);
        albumImageAdapter.setOnItemClickListener(this);

        recommendTv = findViewById(R.id.recommendTv);
        recommendRecycler = findViewById(R.id.recommendRecyclerView);
        // Two-column staggered grid. The grid and its label only become visible once a non-empty
        // recommendation list arrives.
        StaggeredGridLayoutManager recommendManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recommendRecycler.setLayoutManager(recommendManager);
        recommendAdapter = new HomeAlbumAdapter(getContext(), (MBasePresenter) mPresenter,this);
        // Opens the detail screen for the tapped recommendation. When that screen finishes with an
        // Album, its praise flag and count are copied into the list item and only that row is
        // refreshed, so a praise made there shows here without a reload.
        recommendAdapter.setOnItemClickListener(new ClickEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Album rAlubm = recommendAdapter.getItem(position);
                AlbumDetailsActivity.start(getActivity(), new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object o) {
                        if(o != null && o instanceof Album){
                           Album album = (Album)o;
                           rAlubm.booleanPraise = album.booleanPraise;
                           rAlubm.praiseNum = album.praiseNum;
                           recommendAdapter.notifyItemChanged(position);
                        }
                    }
                },rAlubm);
            }
        });
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets dp_2 on all four sides, so two neighbouring cells are separated
                // by twice that amount.
                int px = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
                outRect.set(px,px,px,px);
            }
        });

        nailShowLabel = findViewById(R.id.nailShowTv);
        nailShowRecycler = findViewById(R.id.nailShowRecyclerView);
        StaggeredGridLayoutManager nailShowManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        nailShowRecycler.setLayoutManager(nailShowManager);
        nailShowAdapter = new NailShowAdapter(getContext(), (MBasePresenter) mPresenter,this);
        nailShowAdapter.setOnItemClickListener(new ClickEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NailShow nailShow = nailShowAdapter.getItem(position);
                // Builds the article page URL from the topic-detail base plus the article id and a
                // fixed comform=nearby query. For id 42 the tail is ?articleId=42&comform=nearby.
                String url = Html5Url.FOUND_TOPICDETAIL_URL+"?articleId="+nailShow.id+"&comform=nearby";
                WebViewModel model = new WebViewModel();
                model.url = url;
                Html5Activity.newInstance(getContext(), model);
            }
        });
        nailShowRecycler.setAdapter(nailShowAdapter);
        nailShowRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int px = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
                outRect.set(px,px,px,px);
            }
        });

        scrollView = findViewById(R.id.scrollview);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrolly, int i2, int oldScrolly) {
                // The delta is negative when the content scrolls back toward the top. A move from
                // 400 to 395 gives -5 and hides the keyboard, while jitter of 1 or 2 pixels leaves
                // it open.
                if((scrolly - oldScrolly) < -2){
                    KeyboardUtils.hideKeyboard(getActivity(),commentEt);
                }
            }
        });



    }

    private NestedScrollView scrollView ;

    private void pickPhotosToPublish() {
        String storagePermission = getContext().getResources().getString(R.string.common_store);
        String tipPremision = getContext().getResources().getString(R.string.common_nopermission,storagePermission);
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        AlbumDetailsActivity albumDetailsActivity = (AlbumDetailsActivity)getActivity();
        albumDetailsActivity.requestPermession(permissions.toArray(new String[0]), tipPremision, new BasePermissionActivity.PermissionCallback() {
            @Override
            public void onAgreen(String permission) {

            }

            @Override
            public void allHandled(int reCount, int frCount) {
                if(reCount > 0) {
                    MultipleAlbumActivity.launchWithTarget(getContext(),true,album,"publish",new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object o) {
                            if(o != null){
                                String path = ((String)o);
                                String[] pathArray = path.split("@@");
                                if(pathArray == null || pathArray.length == 0){
                                    return;
                                }
                                for(String p:pathArray){
                                    if(new File(p).exists()){
                                        Log.i("AlbumDetailsImpl","select file path:"+p);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onRefuse(String permission) {

            }
        });
    }

    @Override
    public void setListener() {
        // Every view registered here reports to onClick, which dispatches on the view id.
        setOnClick(R.id.backIv,this);
        setOnClick(R.id.favoriteIv,this);
        setOnClick(R.id.shareIv,this);
        setOnClick(R.id.praiseIv,this);
        setOnClick(R.id.commentMoreTv,this);
        setOnClick(R.id.saySomethingLayout,this);
        setOnClick(R.id.sendBtn,this);
    }

    @Override
    public void initData() {
        // Loads every section once. The same full reload runs again after a login started from
        // share, praise or collect.
        loadData("initData");
    }

    /**
     * Issues the four section requests one after another. Each callback fills only its own views,
     * so no section depends on another's result. The from label is only used for logging.
     */
    private void loadData(String from){
        LogUtils.debug("LoadData  from :"+from, LogTag.TAG);
        loadDetail();
        loadComments();
        loadRecommend();
        loadNailShows();
    }

    private void loadRecommend() {
        ((AlbumPresenter)mPresenter).loadRecommendedAlbums(album.albumsId, new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                showRecommend((List<Album>)object);
            }

            // A null or empty list leaves the section hidden. A later empty result does not hide a
            // section that is already shown.
            void showRecommend(List<Album> albums){
                if(albums != null && albums.size() > 0){
                    recommendTv.setVisibility(View.VISIBLE);
                    recommendRecycler.setVisibility(View.VISIBLE);
                    recommendAdapter.setDataList(albums);
                }
            }
        });
    }

    private void loadNailShows() {

        ((AlbumPresenter)mPresenter).loadAlbumArticles(album.albumsId, new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                showNailShows((List<NailShow>) object);
            }

            // Same rule as recommendations: the label and grid appear only for a non-empty list
            // and are never hidden again here.
            void showNailShows(List<NailShow> showList){
                if(showList != null && showList.size() > 0){
                    nailShowLabel.setVisibility(View.VISIBLE);
                    nailShowRecycler.setVisibility(View.VISIBLE);
                    nailShowAdapter.setDataList(showList);
                }
            }
        });
    }

    private void loadDetail() {

        ((AlbumPresenter)mPresenter).loadAlbumDetail(album.albumsId, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                showDetail((AlbumDetail) object);
            }

            // A detail without a picture list is ignored and the screen keeps its earlier state.
            // On acceptance the album title is synced, then counters, banner, pictures,
            // description and share popup are bound in that order. bindPictures and
            // bindDescription read the field, so it must be assigned before they run.
            void showDetail(AlbumDetail detail){
                if(detail != null && detail.pictureList != null){
                    albumDetail = detail;
                    album.albumsTitle = albumDetail.albumsTitle;
                    fillDetailViews();
                    bindColors(albumDetail);
                    bindPictures();
                    bindDescription();
                    sharePopup.bind(detail);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                // Only this one error code is handled, with a non-cancelable one-button dialog
                // showing the sold-out text; its button closes the screen. Any other failure is
                // left silent.
                if(code != null && code.equals("300017")){
                    showOneBtnDialog("", getString(R.string.setting_sorry_soldout),getString(R.string.common_ok_1)).setFinishListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(int actionType, BaseDialog dialog) {
                            finish();
                        }
                    }).setDialogCancelable(false).showDialog();
                }
            }
        });
    }

    /**
     * commentPage is the next page to request and starts at 1. It advances only after a full page
     * arrives and is reset to 1 after a comment is sent.
     */
    private int commentPage  = 1;
    private int commentPageSize = 5;
    /**
     * Page 1 replaces the list and later pages append to it. With 12 comments in total and a page
     * size of 5: page 1 returns 5, so the page moves to 2 and "show more" appears; page 2 returns
     * 5 and moves to 3; page 3 returns 2, and the more button is hidden and disabled.
     */
    private void loadComments() {
        ((AlbumPresenter)mPresenter).loadAlbumComments(album.albumsId, commentPage, commentPageSize, new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                showComments((ResponseData<List<AlbumComment>>) object);
            }

            void showComments(ResponseData< List<AlbumComment> > commentData){

                if(commentData == null){
                    return;
                }

                List<AlbumComment> datas =commentData.data;

                // The header count comes from the server's totalNum, not from the number of rows
                // shown.
                commentTv.setText(getContext().getResources().getString(R.string.comment_comment)+"(" + commentData.totalNum+")");

                if(commentPage == 1){
                    commentAdapter.setDataList(datas);
                }else{
                    commentAdapter.addData(datas);
                }

                if(datas!= null && datas.size() == commentPageSize){
                    commentPage ++;
                    commentMoreTv.setText(R.string.comment_show_more);
                    commentMoreTv.setEnabled(true);
                    commentMoreTv.setVisibility(View.VISIBLE);
                }else{
                    commentMoreTv.setVisibility(View.GONE);
                    commentMoreTv.setText(R.string.comment_nomore);
                    commentMoreTv.setEnabled(false);
                }

                // commentPage has already advanced after any full page, so this branch is reached
                // only when the first page came back empty. It shows the be-first-to-comment
                // placeholder.
                if(commentPage == 1 && (datas == null || datas.size() == 0)){
                    String dateName = getContext().getString(R.string.comment_be_first_comment);
                    showNoDateView(R.drawable.img_no_comment_nor,dateName);
                    commentMoreTv.setVisibility(View.GONE);
                }else{
                    hidNoDataView();
                }
            }
        });
    }


    /**
     * Fills in the author, the date and the formatted counters, and sets the favorite label from
     * allConnection. The praise button is disabled while hasPraise is true, so an album already
     * praised cannot be praised again from this screen.
     */
    private void fillDetailViews() {
        if(albumDetail != null){
            ImageLoader.loadImage(getContext(),albumDetail.authorHeadPortraitThumbnailUrl,authorImage);
            userNameTv.setText(albumDetail.authorNickname);
            dateTv.setText(albumDetail.createTime);
            praiseTv.setText(MyUtil.formatPaiseAndShare(albumDetail.praiseNum));
            shareCountTv.setText(MyUtil.formatPaiseAndShare(albumDetail.shareNum));
            if(albumDetail.allConnection){
                favoriteTv.setText(getString(R.string.diy_share_cancel_favorite));
            }else {
                favoriteTv.setText(getString(R.string.community_reply_num));
            }
            praiseIv.setEnabled(!albumDetail.hasPraise);
            if(albumDetail.hasPraise){
                praiseIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.home_btn_praise_pre));
            }else{
                praiseIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.home_btn_praise_nor));
            }
        }
    }


    /**
     * The banner shows the color list. A null list counts as zero entries, which builds no dots.
     */
    public void bindColors(AlbumDetail detail) {
       bannerAdapter.setBannerImgs(detail.ablumsColorDtoList);
        int count = detail.ablumsColorDtoList != null ? detail.ablumsColorDtoList.size() : 0;
        buildIndicators(count);
    }

    /**
     * 是否自动滚动了
     */
    boolean autoScrolling = false;

    /**
     * Dots are built only when there are two or more banner pages. Each dot is a dp_7 square with
     * a left margin of twice that width, and the first dot is selected. The autoScrolling flag
     * starts auto-scroll at most once per instance, even when the detail is loaded again.
     */
    private void buildIndicators(int count) {
        indicatorLayout.removeAllViews();
        if(count > 1){
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_7);
            for (int i = 0; i < count; i++) {
                ImageView pointImage = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width);
                layoutParams.leftMargin = width * 2;
                pointImage.setLayoutParams(layoutParams);
                indicatorLayout.addView(pointImage);
            }
            selectIndicator(0);
            if(!autoScrolling){
                autoScrolling = true;
                startAutoScroll();
            }
        }
    }

    /**
     * Every 3000 ms the banner moves one page forward, wrapping from the last page to 0; with 3
     * pages, page 2 goes to 0. Pending delays are cleared through removeAllDelay before
     * scheduling, and the method reschedules itself after each move.
     */
    private void startAutoScroll() {

        removeAllDelay();
        delay(3000,()->{
                int next = bannerPager.getCurrentItem();
                if(next >= (bannerAdapter.getCount()-1)){
                next = 0;
                }else {
                next ++;
                }
                bannerPager.setCurrentItem(next,true);
                startAutoScroll();
            });
    }

    /**
     * Paints the dot at the given position white and all others gray. A position beyond the dot
     * count leaves every dot gray, and with no dots nothing happens.
     */
    private void selectIndicator(int position) {
        int count = indicatorLayout.getChildCount();
        int res;
        for (int i = 0; i < count; i++) {
            if(position == i){
                res = R.drawable.circle_white_soild;
            }else {
                res = R.drawable.circle_gray_soild;
            }
            ((ImageView)indicatorLayout.getChildAt(i)).setImageResource(res);
        }
    }


    public void bindPictures() {
        // A lockStatus of 0 sets the hide-lock flag, which getHideLock later reports when a tap or
        // a collect has to choose between acting directly and asking for an unlock.
        albumImageAdapter.setHideLock(albumDetail.lockStatus == 0);
        albumImageAdapter.setDataList(albumDetail.pictureList);

    }

    public void bindDescription() {
        // MyUtil turns the description into HTML, which is loaded with no base URL as UTF-8 text.
        String data = MyUtil.getAlbumDescrib(albumDetail.albumsDescribe);
        designWebview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View view) {
        // Clicks inside the default fast-click interval are dropped before dispatch.
        if (ClickUtils.isFastClick(ClickUtils.DEFAULT_INTERVAL))
        {
            return;
        }
        switch (view.getId()){
            case R.id.backIv:
                finish();
                break;
            case R.id.favoriteIv:
                // With allConnection true the collection is removed. Otherwise toggleCollect runs,
                // which may first require a share to unlock the pictures.
                if(albumDetail != null){
                    if(albumDetail.allConnection){
                        removeCollection(albumDetail);
                    }else {
                        toggleCollect(albumDetail);
                    }
                }
                break;
            case R.id.shareIv:
                handleShare();
                break;
            case R.id.praiseIv:
                handlePraise();
                break;
            case R.id.commentMoreTv:
                loadComments();
                break;
            case R.id.saySomethingLayout:

                // Opening the input from the say-something area clears any reply target, so the
                // next send is a top-level comment. The click time is stored so that
                // onKeyboardHideNow ignores a hide arriving within 500 ms.
                if(isLogined()){
                    replyComment = null;
                    shareView.setVisibility(View.GONE);
                    commentView.setVisibility(View.VISIBLE);
                    commentEt.requestFocus();
                    lastSayClickTime = System.currentTimeMillis();
                    KeyboardUtils.showKeyboard(commentEt,getContext());
                }
                break;
            case R.id.sendBtn:
                if(isLogined()){
                    sendComment();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Blank or whitespace-only input is ignored. With no reply target the text is posted as an
     * album comment; otherwise it is sent as a reply of type "2", with replyComment's id as both
     * comment and reply id and its uid as the replied user. Both paths hide the keyboard, clear
     * the input and reload comments from page 1.
     */
    private void sendComment() {

        String text = commentEt.getText().toString().trim();
        if(TextUtils.isEmpty(text)){
            return;
        }

        if(replyComment == null){
            ((AlbumPresenter)mPresenter).addAlbumComment(album.albumsId, text, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    onCommentSent((BaseRespone)object);
                }

                void onCommentSent(BaseRespone respone){
                    KeyboardUtils.hideKeyboard(getActivity(),commentEt);
                    commentEt.setText("");
                    showNormalToast(getString(R.string.account_code_send_success));
                    commentPage = 1;
                    loadComments();
                }
            });
        }else{

            String commentId = replyComment.id;
            String replyId = replyComment.id;
            String repliedUid = replyComment.uid;

            ((AlbumPresenter)mPresenter).addAlbumsCommentReply(commentId, replyId, "2", repliedUid, text, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    onCommentSent((BaseRespone)object);
                }

                void onCommentSent(BaseRespone respone){
                    KeyboardUtils.hideKeyboard(getActivity(),commentEt);
                    commentEt.setText("");
                    showNormalToast(getString(R.string.account_code_send_success));
                    commentPage = 1;
                    loadComments();

                }
            });
        }

    }


    /**
     * Comment being replied to; null means a top-level comment. onReply sets it and the
     * say-something click clears it.
     */
    private AlbumComment replyComment;

    /**
     * Channel chosen in the share popup. It stays stored until the next onResume passes it to
     * submitShare.
     */
    private int shareChannel = 0;
     private boolean pendingShare = false; //待提交分享

    /**
     * Time of the last say-something click, compared against the current time in
     * onKeyboardHideNow.
     */
    long lastSayClickTime = 0L;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a returned intent carries an AlbumComment, that comment's reply count is updated in
        // the list. The request and result codes are not checked.
        if(data != null && data.hasExtra("AlbumComment")){
            AlbumComment replyComment = (AlbumComment)data.getSerializableExtra("AlbumComment");
            commentAdapter.updateReplyCount(replyComment);
        }
    }

    /**
     * Copies the current collection state from the detail into the album before returning it.
     * handlePraise already keeps the praise fields in step.
     */
    public Album getAlbum() {
        if(albumDetail != null){
            album.allConnection = albumDetail.allConnection;
        }
        return album;
    }

    @Override
    public void onReply(AlbumComment comment) {
        // Only for a logged-in user. The comment becomes the reply target, the comment bar is
        // shown and the input focused, and the keyboard is shown 100 ms later.
        if(!isLogined()){
            return;
        }

        replyComment = comment;
        shareView.setVisibility(View.GONE);
        commentView.setVisibility(View.VISIBLE);
        replyFocusPending = true;
        commentEt.requestFocus();
        delay(100, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(commentEt,getContext());
                replyFocusPending = false;
            }
        });
    }

    private boolean replyFocusPending = false;
    /**
     * 举报标签
     * @param comment
     */
    @Override
    public void onReport(AlbumComment comment) {
        // Only for a logged-in user. The activity's report popup returns a zero-based index, which
        // becomes a one-based complaint type: index 0 becomes type 1.
        if(!isLogined()){
            return;
        }
        // getContext must be a BaseNormalActivity, since the report popup is hosted there.
        BaseNormalActivity baseNormalActivity = (BaseNormalActivity)getContext();
        baseNormalActivity.showReportPop(new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                onReportSelected((Integer) object);
            }

            void onReportSelected(Integer index){
                int type = index + 1;
                reportComment(comment,type);
            }
        });
    }

    /**
     * Reports a top-level comment: replyType "1", an empty reply id and target user, plus the
     * comment's own album, id, author uid and content. The type is sent as a string, so 3 becomes
     * "3". Success only shows a toast.
     */
    public void reportComment(AlbumComment comment,int type) {
        BodyCommentReport body = new BodyCommentReport();
        body.albumsId = comment.albumsId;
        body.commentId = comment.id;
        body.replyId = "";
        body.replyType = "1";
        body.uid = comment.uid;
        body.toUid ="";
        body.content = comment.content;
        body.complaintType =""+type;
        ((AlbumPresenter)mPresenter).reportAlbumComment(body, new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                onReportSubmitted((BaseRespone)object);
            }

            void onReportSubmitted(BaseRespone respone){
                showNormalToast(getString(R.string.comment_submit_succeed));
            }
        });
    }

    @Override
    public void onKeyboardShowedNow(int scrollHeight, Rect visiableRect) {
        View contentView = findViewById(R.id.myContentView);
        int kyMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
        // Scrolls the content so the input sits above the keyboard. With scrollHeight 1800, a
        // visible bottom of 1000 and a dp_30 margin of 90 px, it scrolls to 1800 - (1000 - 90) =
        // 890.
        contentView.scrollTo(0,scrollHeight - (visiableRect.bottom - kyMargin));
        shareView.setVisibility(View.GONE);
        commentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHideNow() {

        // A hide reported within 500 ms of the say-something click, for example at 300 ms, is
        // ignored, so the freshly opened comment bar is not swapped back. A later hide resets the
        // scroll and restores the share bar.
        long time = System.currentTimeMillis() - lastSayClickTime;
        if(time < 500){
            return;
        }
        findViewById(R.id.myContentView).scrollTo(0,0);
        shareView.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The field's trimmed text decides the state, so input made only of spaces keeps Send
        // disabled.
        String text = commentEt.getText().toString().trim();
        if(TextUtils.isEmpty(text)){
            sendBtn.setEnabled(false);
            sendBtn.setAlpha(0.5f);
        }else{
            sendBtn.setEnabled(true);
            sendBtn.setAlpha(1.0f);
        }
    }

    /**
     * Marks the album collected on the server. On success it sets allConnection, switches the
     * favorite label to its cancel text and shows a toast.
     */
    private void addCollection(AlbumDetail albumDetail){
        StatisticsUtils.logEvent(getContext(),"anjou_collection_all");
        ((MBasePresenter)mPresenter).albumCollectAdd(albumDetail.albumsId, new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                albumDetail.allConnection = true;
                favoriteTv.setText(getString(R.string.diy_share_cancel_favorite));
                String success  = getContext().getString(R.string.diy_successfully_collect);
                showToastTips(success,true);
            }
        });
    }

    /**
     * Set when a collect is blocked by the lock, so that a successful share can finish the
     * collect. A picture tap clears it, because that tap asks for an unlock only in order to view.
     */
    private boolean needShareUnlock = false;
    /**
     * Only adds a collection. Without a user it asks for login and reloads everything afterwards.
     * With unlocked pictures it collects at once. Otherwise it sets needShareUnlock and shows the
     * unlock dialog, leaving the collect to submitShare.
     */
    private void toggleCollect(AlbumDetail albumDetail){

        if(this.albumDetail == null){
            return;
        }

        if(GreenDaoHelp.getUserInfo() == null){
            isLogined(new BaseActivity.FinishCallback() {
                @Override
                public void finish(Object object) {
                    loadData("collectionAddAll isLogined finished");
                }
            });
            return;
        }

        if(albumImageAdapter.getHideLock()){
            addCollection(albumDetail);
        }else{
            needShareUnlock = true;
            showUnlockDialog(new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    addCollection(albumDetail);
                }
            });
        }
    }

    private void showUnlockDialog(SuccessCallback callback){
        StatisticsUtils.logEvent(getContext(),"anjou_unlock_remind");
        // Two-button prompt. The dialog is dismissed first, and only an actionType of 2 from the
        // right button starts the share flow.
        showTwoBtnDialog("", getContext().getResources().getString(R.string.community_shanre_open),
                getContext().getResources().getString(R.string.common_cancel),
                getContext().getResources().getString(R.string.common_share))
                .setRightListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(int actionType, BaseDialog dialog) {
                        dialog.dimissDialog();
                        if(actionType == 2){
                           handleShare();
                        }
                    }
                })
                .showDialog();
    }

    private void removeCollection(AlbumDetail albumDetail){
        ((MBasePresenter)mPresenter).albumCollectRemove(albumDetail.albumsId, new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                albumDetail.allConnection = false;
                favoriteTv.setText(getString(R.string.community_reply_num));
                showToastTips(getString(R.string.diy_successfully_uncollect),true);
            }
        });
    }

    /**
     * Uses the same login gate as sharing. On success the local count is raised by one instead of
     * being fetched again; 9 praises show as the formatted value of 10. The count is mirrored into
     * album.praiseNum as a string with booleanPraise set to "true", and the button is disabled.
     */
    private void handlePraise(){
        if(GreenDaoHelp.getUserInfo() == null){
            LoginActivity.launch(getContext(), new BaseActivity.FinishCallback() {
                @Override
                public void finish(Object object) {
                    loadData("handlePraise Login finished");
                }
            });
            return;
        }
        if(albumDetail == null){
            return;
        }
        StatisticsUtils.logEvent(getContext(),"anjou_praise");
        ((MBasePresenter)mPresenter).albumPraise(1,albumDetail.albumsId, new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                showPraise((Praise) object);
            }

            void showPraise(Praise praise){
                String success  = getContext().getString(R.string.common_successfull);
                showToastTips(success,true);
                albumDetail.praiseNum ++;
                praiseTv.setText(MyUtil.formatPaiseAndShare(albumDetail.praiseNum));
                album.praiseNum = String.valueOf(albumDetail.praiseNum);
                praiseIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.home_btn_praise_pre));
                praiseIv.setEnabled(false);
                album.booleanPraise = "true";
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps on the picture strip. The item is logged as JSON first. While the pictures are
        // locked the tap only shows the unlock dialog, with needShareUnlock cleared so that a
        // resulting share does not also collect. When unlocked it opens the full preview at the
        // tapped position.
        ImageUrl imageUrl = (ImageUrl) albumImageAdapter.getItem(position);
        String temp = new Gson().toJson(imageUrl).toString();
        Log.i("AlbumDetails","" + temp);
        boolean hide = albumImageAdapter.getHideLock();
        if(!hide){
            needShareUnlock = false;
            showUnlockDialog(null);
        }else{
            ImageAlbumPreViewDialog.showPreview(getActivity(),albumDetail.pictureList,position);
        }
    }

    /**
     * Acts only when a channel was picked in the popup. pendingShare is cleared first, so a second
     * resume does not submit again. On success the share count rises by one, the pictures unlock,
     * and any collect deferred by toggleCollect is completed.
     */
    private void submitShare(int channel){
        if(pendingShare){
            pendingShare = false;
            String success2 = getContext().getString(R.string.common_shares_sucdess);
            showToastTips(success2,true);
            ((MBasePresenter)mPresenter).albumShare(albumDetail.albumsId, 1, channel, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    showShareResult((Share) object);
                }

                void showShareResult(Share share){
                    StatisticsUtils.logEvent(getContext(),"anjou_unlock_success");
                    String success  = getContext().getString(R.string.common_shares_sucdess);
                    Log.i("SHARE_LISTENER",success);
                    showToastTips(success,true);
                    albumDetail.shareNum ++;
                    shareCountTv.setText(MyUtil.formatPaiseAndShare(albumDetail.shareNum));
                    albumImageAdapter.setHideLock(true);

                    if(needShareUnlock){
                        needShareUnlock = false;
                        addCollection(albumDetail);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("SHARE_L","onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("SHARE_L","onResume");
        // Every resume tries to submit a pending share, so a share picked in the popup is recorded
        // once the screen is shown again.
        submitShare(shareChannel);
    }
}
