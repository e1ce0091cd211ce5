/*
 * Drives the article detail screen. It reads an article id and a source tag from the launching
 * intent, then fetches the article, its author's profile, a paged comment list and a
 * recommended-articles grid through the presenter, binding each result into views looked up in
 * initView. The article's type decides whether an image ViewPager with dot indicators or a
 * VideoPlayView is shown. Its creatorId feeds the profile, follow and unfollow requests, so those
 * run only after loadData has succeeded. One bottom bar switches between a share/praise row and a
 * comment input, and curAlbumComment decides whether sending posts a top-level comment or a reply.
 */
package com.ixvevo.app.UI.Found.Impl;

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
import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ClickThrottle;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.Api.ABody.BodyArticleCommentReport;
import com.ixvevo.app.Api.ABody.BodyArticleId;
import com.ixvevo.app.Api.ABody.BodyFocusedUserId;
import com.ixvevo.app.Api.ABody.BodyUserId;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.ArticleComment;
import com.ixvevo.app.Api.AResponse.model.ArticleDetail;
import com.ixvevo.app.Api.AResponse.model.GroupId;
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Api.AResponse.model.UserDetail;
import com.ixvevo.app.Api.AResponse.model.WebViewModel;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.presenter.ArticlePresenter;
import com.ixvevo.app.UI.Found.ArticleDetailActivity;
import com.ixvevo.app.UI.Found.Html5Activity;
import com.ixvevo.app.UI.Found.Impl.ViewControl.VideoPlayView;
import com.ixvevo.app.UI.Found.UserDetailActivity;
import com.ixvevo.app.UI.Found.View.ArticleShareView;
import com.ixvevo.app.UI.Home.Adapter.ArticleCommentAdapter;
import com.ixvevo.app.UI.Home.Adapter.BannerArticleAdapter;
import com.ixvevo.app.UI.Home.Adapter.NailShowAdapter;
import com.ixvevo.app.UI.Home.AlbumDetailsActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.Base.BaseKeyboardActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.ToastUtil;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.webview.Html5Url;
import com.google.gson.Gson;

import java.util.List;

/**
 * One instance acts as the banner's page listener, the comment box's text watcher, the comment
 * adapter's reply/report listener and the host's keyboard listener. Every request casts mPresenter
 * to ArticlePresenter or MBasePresenter, so the presenter supplied for T has to be an
 * ArticlePresenter or those casts throw ClassCastException.
 */
public class ArticleDetailImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ViewPager.OnPageChangeListener,
        TextWatcher, ClickEvents.OnItemClickListener,
        ArticleCommentAdapter.ArticleReplyListener, BaseKeyboardActivity.OnCYGlobalLayoutListener {
    private final String TAG = "ArticleDetailImpl";
    private ImageView iv_title_left;
    private ImageView moreIv;
    private ImageView iv_mycenter_header;
    private TextView tv_usr_name;
    private TextView tv_usr_title;
    private ImageView iv_mycenter_level;
    private TextView tv_usr_medal;

    private TextView tv_title_right;
    /**
     * Title-middle block with the author's header, name, level and medal; kept INVISIBLE, so it
     * still holds its layout space, until showUgcInfo has profile data.
     */
    private View leveDegreeView;
    private TextView tv_content;
    /**
     * Hidden when the screen was opened with from equal to "issuelist".
     */
    private View moreLayout;
    private ImageView shareIv;
    private ImageView praiseIv;
    private LinearLayout saySomethingLayout;

    private TextView topicTv;
    private TextView locationTv;
    private TextView albumTv;
    private TextView shareTv;
    private TextView praiseTv;
    /**
     * shareView and commentView are alternative bottom bars; every path that changes one sets the
     * other to the opposite visibility.
     */
    private View shareView;
    private View commentView;
    private TextView timeTv;
    private LinearLayout indicatorLayout;
    private ViewPager bannerViewPager;
    private TextView commentTv;
    private RecyclerView commentRecyclerView;
    private TextView commentMoreTv;
    private EditText commentContentEt;
    private TextView sendBtn;
    private TextView nailShowTv;
    private RecyclerView nailShowRecyclerView;
    private NailShowAdapter nailShowAdapter;

    private BannerArticleAdapter mBannerArticleAdapter;
    private ArticleCommentAdapter articleCommentAdapter;

    /**
     * Null until loadData succeeds; the lifecycle forwards and onResume check it, while click
     * handlers read creatorId and topicId from it directly.
     */
    private ArticleDetail mArticleDetail;
    /**
     * Set by loadUserInfo; its attention flag is flipped locally after a follow or unfollow
     * succeeds, so the next tap on the follow button sends the opposite request.
     */
    private UserDetail mUserDetail;
    /**
     * Created only when articleType is 2, which is why onResume, onPause and onDestroy test the
     * type before forwarding to it.
     */
    private VideoPlayView mVideoPlayView;

    private String mArticleId;
    /**
     * Source tag from the intent; the value "issuelist" hides moreLayout and skips loading
     * recommendations.
     */
    private String mFrom;
    private NestedScrollView scrollview;
    private ArticleShareView articleShareView;
    private int shareType = 0;
    private boolean isShare = false;

    public ArticleDetailImpl(Activity activity) {
        super(activity, activity, false);
    }

    @Override
    public void setListener() {
        iv_title_left.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        iv_mycenter_header.setOnClickListener(this);
        tv_usr_name.setOnClickListener(this);
        tv_usr_title.setOnClickListener(this);
        iv_mycenter_level.setOnClickListener(this);
        tv_usr_medal.setOnClickListener(this);
        topicTv.setOnClickListener(this);
        locationTv.setOnClickListener(this);
        albumTv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        praiseIv.setOnClickListener(this);
        saySomethingLayout.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        commentMoreTv.setOnClickListener(this);
        // The more icon is registered by id through the base helper; moreIv refers to the same
        // view and only its visibility is managed here.
        setOnClick(R.id.iv_title_right, this);//更多
    }

    @Override
    public void initView() {
        // getStringExtra returns null for an absent extra, and mArticleId is sent to the article,
        // comment, praise, share and delete requests as it stands.
        mArticleId = getActivity().getIntent().getStringExtra("articleId");
        mFrom = getActivity().getIntent().getStringExtra("from");

        Log.i(TAG, "articleId:" + mArticleId);
        Log.i(TAG, "from:" + mFrom);


        leveDegreeView = findViewById(R.id.ll_title_middle);
        leveDegreeView.setVisibility(View.INVISIBLE);
        moreIv = (ImageView) findViewById(R.id.iv_title_right);
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);

        iv_mycenter_header = (ImageView) findViewById(R.id.iv_mycenter_header);
        tv_usr_name = (TextView) findViewById(R.id.tv_usr_name);
        tv_usr_title = (TextView) findViewById(R.id.tv_usr_title);
        iv_mycenter_level = (ImageView) findViewById(R.id.iv_mycenter_level);
        tv_usr_medal = (TextView) findViewById(R.id.tv_usr_medal);
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_content = (TextView) findViewById(R.id.tv_content);
        moreLayout = findViewById(R.id.moreLayout);

        // The null check comes first because mFrom may be absent from the intent; the same test
        // makes loadNailShowList return early.
        if (mFrom != null && mFrom.equals("issuelist")) {
            moreLayout.setVisibility(View.GONE);
        }

        topicTv = (TextView) findViewById(R.id.topicTv);
        locationTv = (TextView) findViewById(R.id.locationTv);
        albumTv = (TextView) findViewById(R.id.albumTv);
        shareTv = (TextView) findViewById(R.id.shareTv);
        praiseTv = (TextView) findViewById(R.id.praiseTv);
        shareIv = (ImageView) findViewById(R.id.shareIv);
        praiseIv = (ImageView) findViewById(R.id.praiseIv);
        saySomethingLayout = (LinearLayout) findViewById(R.id.saySomethingLayout);
        shareView = findViewById(R.id.shareView);
        commentView = findViewById(R.id.commentView);

        timeTv = (TextView) findViewById(R.id.timeTv);

        indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);
        bannerViewPager = (ViewPager) findViewById(R.id.articleViewPager);
        // Page changes reach onPageSelected, which recolours the dot indicators.
        bannerViewPager.addOnPageChangeListener(this);
        // onPageSelected reduces the position modulo getRealCount while autoScrollBanner wraps at
        // getCount, so the adapter's page count and image count are treated as separate values.
        mBannerArticleAdapter = new BannerArticleAdapter(getContext(), bannerViewPager);
        bannerViewPager.setAdapter(mBannerArticleAdapter);

        commentTv = (TextView) $(R.id.commentTv);
        commentRecyclerView = (RecyclerView) $(R.id.commentRecyclerView);
        commentMoreTv = (TextView) $(R.id.commentMoreTv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(layoutManager);
        articleCommentAdapter = new ArticleCommentAdapter(getContext());
        // Reply and report taps inside comment rows come back through onReply and onReport.
        articleCommentAdapter.setReplyListener(this);
        commentRecyclerView.setAdapter(articleCommentAdapter);

        commentContentEt = (EditText) findViewById(R.id.commentContentEt);
        commentContentEt.addTextChangedListener(this);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        // Starts disabled and half transparent; afterTextChanged enables it once the box holds
        // non-blank text.
        sendBtn.setEnabled(false);
        sendBtn.setAlpha(0.5f);

        nailShowTv = (TextView) findViewById(R.id.nailShowTv);
        nailShowRecyclerView = (RecyclerView) findViewById(R.id.nailShowRecyclerView);
        // Recommendations use a two-column vertical staggered grid.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        nailShowRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        nailShowAdapter = new NailShowAdapter(getContext(), (MBasePresenter) mPresenter, this);
        nailShowAdapter.setOnItemClickListener(new ClickEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NailShow nailShow = nailShowAdapter.getItem(position);
                // A tap opens the detail screen again for the tapped recommendation's id, passing
                // an empty third argument.
                ArticleDetailActivity.newInstance(getContext(), nailShow.id, "");
                UmengStatistics.logEvent(getContext(), "note_detial_tap_album");
            }
        });
        nailShowRecyclerView.setAdapter(nailShowAdapter);
        // Every item gets dp_2 on all four sides, so neighbours are 2 × dp_2 apart and the outer
        // edge keeps one dp_2. For example, if dp_2 resolves to 4 px, items sit 8 px apart.
        nailShowRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
                outRect.set(space, space, space, space);
            }
        });
        // The share panel wraps its own layout and later gets the article through showData and the
        // author through showUgcInfo.
        articleShareView = new ArticleShareView(findViewById(R.id.articleShareView), this);
    }

    @Override
    public void initData() {
        loadData();
        loadCommentList();
        loadNailShowList();
    }

    private void scrollToTop() {
        // Posting puts the scroll on the view's message queue, so it runs after the views bound in
        // the same pass have been laid out.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mArticleDetail != null) {
            if (mArticleDetail.articleType == 2) {
                mVideoPlayView.onResume();
            }
            loadUserInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mArticleDetail != null && mArticleDetail.articleType == 2)
            mVideoPlayView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mArticleDetail != null && mArticleDetail.articleType == 2)
            mVideoPlayView.onDestroy();
    }

    /**
     * Also called again when login finishes from the follow, praise or share paths. Failure only
     * logs, so the views keep whatever they showed before. Each successful call of type 2 builds a
     * new VideoPlayView and replaces the field.
     */
    private void loadData() {
        ((ArticlePresenter) mPresenter).getArticleDetail(new BodyArticleId(mArticleId),
                new ResultCallback<ArticleDetail>() {
                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e(TAG, "queryArticleDetail4Fr onFailed.");
                    }

                    @Override
                    public void onSuccess(ArticleDetail articleDetail) {
                        Log.i(TAG, "queryArticleDetail4Fr:" + new Gson().toJson(articleDetail));
                        mArticleDetail = articleDetail;
                        setUserData(articleDetail);
                        // loadUserInfo reads mArticleDetail.creatorId, so it has to follow the
                        // assignment above.
                        loadUserInfo();
                        Log.i(TAG, "imagesLitimgUrls:" + new Gson().toJson(articleDetail.imagesUrls));
                        tv_content.setText(articleDetail.content);
                        // Type 1 fills the banner, type 2 builds the video view, and any other
                        // value leaves both areas as they are.
                        if (articleDetail.articleType == 1) {//图片
                            findViewById(R.id.layoutVideo).setVisibility(View.GONE);
                            mBannerArticleAdapter.setImageUrls(articleDetail.imagesUrls);
                            // A null image list counts as zero, which leaves no indicator dots.
                            int count = articleDetail.imagesUrls != null ? articleDetail.imagesUrls.size() : 0;
                            addIndicatorView(count);
                        } else if (articleDetail.articleType == 2) {//视频
                            bannerViewPager.setVisibility(View.GONE);
                            findViewById(R.id.layoutVideo).setVisibility(View.VISIBLE);
                            mVideoPlayView = new VideoPlayView(getActivity(), findViewById(R.id.layoutVideo),
                                    ArticleDetailImpl.this, articleDetail);
                            mVideoPlayView.view.setVisibility(View.VISIBLE);
                        }
                        // The share panel receives the article whatever its type.
                        articleShareView.showData(mArticleDetail);
                    }
                });
    }

    private void loadNailShowList() {
        // Recommendations are not requested for the "issuelist" source.
        if (mFrom != null && mFrom.equals("issuelist"))
            return;
        ((ArticlePresenter) mPresenter).getRecommendArticles(new SuccessCallback<List<NailShow>>() {
            @Override
            public void onSuccess(List<NailShow> nailShows) {
                // The title and grid are shown only for a non-empty list; otherwise they keep
                // their layout visibility. scrollToTop still runs in both cases.
                if (nailShows != null && nailShows.size() > 0) {
                    nailShowTv.setVisibility(View.VISIBLE);
                    nailShowRecyclerView.setVisibility(View.VISIBLE);
                    nailShowAdapter.setDataList(nailShows);
                }
                scrollToTop();
            }
        });
    }

    /**
     * Rebuilds the dot row from scratch, so reloading the article does not duplicate dots. Zero or
     * one image leaves the row empty.
     */
    private void addIndicatorView(int count) {
        indicatorLayout.removeAllViews();
        if (count > 1) {
            // Dots are dp_7 square, and each has a left margin of twice that. For example, if dp_7
            // is 14 px, three images give three 14 px dots, each preceded by a 28 px gap.
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.dp_7);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.leftMargin = size * 2;
                imageView.setLayoutParams(layoutParams);
                indicatorLayout.addView(imageView);
            }
            selectIndicatorView(0);
        }
    }

    private void selectIndicatorView(int position) {
        // The dot at position gets the white drawable and all others gray; a position outside the
        // child range leaves every dot gray, and an empty row does nothing.
        int childCount = indicatorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int res = position == i ? R.drawable.circle_white_soild : R.drawable.circle_gray_soild;
            ImageView childAt = (ImageView) indicatorLayout.getChildAt(i);
            childAt.setImageResource(res);
        }
    }

    /**
     * Clears pending delayed tasks, then schedules one advance after 3000 ms that reschedules
     * itself. The loop continues until removeAllDelay is called again.
     */
    private void autoScrollBanner() {
        removeAllDelay();
        delay(3000, () -> {
            int currentItem = bannerViewPager.getCurrentItem();
            // Wraps to the first page from the last. For example, with getCount 3 and current item
            // 2, 2 >= 2 gives 0; from item 1 it gives 2.
            int nextItem = currentItem >= mBannerArticleAdapter.getCount() - 1 ? 0 : currentItem + 1;
            bannerViewPager.setCurrentItem(nextItem, true);
            autoScrollBanner();
        });
    }

    /**
     * Needs mArticleDetail to be non-null; both callers ensure this, through loadData's success
     * and onResume's guard. Failure only logs, and previously bound profile views stay as they
     * were.
     */
    private void loadUserInfo() {
        ((ArticlePresenter) mPresenter).getUserDetail(new BodyUserId(mArticleDetail.creatorId),
                new ResultCallback<UserDetail>() {
                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e(TAG, "aboutOtherUserExtInfo onFailed.");
                    }

                    @Override
                    public void onSuccess(UserDetail userDetail) {
                        Log.i(TAG, "aboutOtherUserExtInfo:" + new Gson().toJson(userDetail));
                        mUserDetail = userDetail;
                        showUgcInfo(mUserDetail);
                    }
                });
    }

    /**
     * Button text, style and the local attention flag change only after the server succeeds; on
     * failure the button is left unchanged. The styling matches the followed branch of
     * showUgcInfo.
     */
    private void attention() {
        ((ArticlePresenter) mPresenter).followUser(new BodyFocusedUserId(mArticleDetail.creatorId),
                new ResultCallback<GroupId>() {
                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e(TAG, "aboutOtherUserExtInfo onFailed.");
                    }

                    @Override
                    public void onSuccess(GroupId groupId) {
                        Log.i(TAG, "attention:" + new Gson().toJson(groupId));
                        ToastUtil.show(getString(R.string.found_attention_success));
                        tv_title_right.setText(R.string.found_disattention);
                        mUserDetail.attention = true;
                        tv_title_right.setBackground(getContext().getResources().getDrawable(R.drawable.shape_gray));
                        tv_title_right.setTextColor(getContext().getResources().getColor(R.color.black));
                        UmengStatistics.logEvent(getContext(), "note_detial_attention");
                    }
                });
    }

    /**
     * Mirror of attention, restoring the unfollowed style used by showUgcInfo.
     */
    private void cancelAttention() {
        ((ArticlePresenter) mPresenter).unfollowUser(new BodyFocusedUserId(mArticleDetail.creatorId),
                new ResultCallback<GroupId>() {
                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e(TAG, "aboutOtherUserExtInfo onFailed.");
                    }

                    @Override
                    public void onSuccess(GroupId groupId) {
                        Log.i(TAG, "attention:" + new Gson().toJson(groupId));
                        ToastUtil.show(getString(R.string.found_disattention_success));
                        tv_title_right.setText(R.string.found_attention);
                        mUserDetail.attention = false;
                        tv_title_right.setBackground(getContext().getResources().getDrawable(R.drawable.shape_trans_red));
                        tv_title_right.setTextColor(getContext().getResources().getColor(R.color.color_F47297));
                        UmengStatistics.logEvent(getContext(), "note_detial_unattention");
                    }
                });

    }

    private void handleAttention() {
        // With no stored user, login opens first and the article is reloaded when it finishes,
        // which in turn reloads the profile and the follow state. Otherwise the current attention
        // flag picks unfollow or follow.
        if (GreenDaoHelp.getUserInfo() == null) {
            LoginActivity.launch(getContext(), new BaseActivity.FinishCallback() {
                @Override
                public void finish(Object obj) {
                    loadData();
                }
            });
        } else {
            if (mUserDetail.attention)
                cancelAttention();
            else
                attention();
        }
    }

    /**
     * Binds the author profile. The level title is hidden for level "1". The follow button shows
     * the unfollow label on gray with black text when already followed, and the follow label on a
     * transparent red shape with pink text otherwise. The title-middle block is revealed last.
     */
    private void showUgcInfo(UserDetail userDetail) {
        checkMyArticle(userDetail);
        setLevel(userDetail.level);
        tv_usr_title.setText(userDetail.levelTitle);
        if (userDetail.level.equalsIgnoreCase("1")) {
            tv_usr_title.setVisibility(View.GONE);
        } else {
            tv_usr_title.setVisibility(View.VISIBLE);
        }
        tv_usr_medal.setText(getString(R.string.found_piece, userDetail.medalNum));
        if (userDetail.attention) {
            tv_title_right.setText(getString(R.string.found_disattention));
            tv_title_right.setBackground(getContext().getResources().getDrawable(R.drawable.shape_gray));
            tv_title_right.setTextColor(getContext().getResources().getColor(R.color.black));
        } else {
            tv_title_right.setText(getString(R.string.found_attention));
            tv_title_right.setBackground(getContext().getResources().getDrawable(R.drawable.shape_trans_red));
            tv_title_right.setTextColor(getContext().getResources().getColor(R.color.color_F47297));
        }
        leveDegreeView.setVisibility(View.VISIBLE);
        articleShareView.showUgcInfo(userDetail);
    }

    /**
     * Three cases: with no logged-in user, the follow button shows and the more icon hides. For
     * the viewer's own article, the more icon, which leads to delete, shows and the follow button
     * hides. For anyone else's article, the follow button shows.
     */
    private void checkMyArticle(UserDetail userDetail) {
        if (getUser() == null) {
            moreIv.setVisibility(View.GONE);
            tv_title_right.setVisibility(View.VISIBLE);
        } else {
            if (userDetail.isSelf) {
                moreIv.setVisibility(View.VISIBLE);
                tv_title_right.setVisibility(View.GONE);
            } else {
                moreIv.setVisibility(View.GONE);
                tv_title_right.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills header and counters from the article itself rather than the profile, so they appear
     * before the profile request returns.
     */
    private void setUserData(ArticleDetail articleDetail) {
        ImageLoader.loadImageWithResPlaceholder(getContext(), articleDetail.creatorPortraitLitimg, iv_mycenter_header, R.drawable.common_img_default_head_nor);
        tv_usr_name.setText(articleDetail.creatorName);
        shareTv.setText(articleDetail.shareNum);
        praiseTv.setText(articleDetail.praiseNum);
        if (articleDetail.userPraise)
            praiseIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.home_btn_praise_pre));
        else
            praiseIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.home_btn_praise_nor));

        // True when the topic or the address is shown, deciding whether their shared parent row
        // appears.
        boolean hasIcon = false;
        if (articleDetail.topicDetail != null) {
            topicTv.setVisibility(View.VISIBLE);
            topicTv.setText(articleDetail.topicDetail.title);
            hasIcon = true;
        } else {
            topicTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(articleDetail.address)) {
            locationTv.setVisibility(View.GONE);
        } else {
            locationTv.setVisibility(View.VISIBLE);
            locationTv.setText(articleDetail.address);
            hasIcon = true;
        }
        ((LinearLayout) locationTv.getParent()).setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        // The album label is independent of that row and shows whenever albumsTitle is non-empty.
        if (TextUtils.isEmpty(articleDetail.albumsTitle)) {
            albumTv.setVisibility(View.GONE);
        } else {
            albumTv.setVisibility(View.VISIBLE);
            albumTv.setText(articleDetail.albumsTitle);
        }
        timeTv.setText(articleDetail.getCreateTime());
    }

    /**
     * A null or empty level returns early and keeps the previous icon. Values "1" to "7" pick
     * matching icons, and any other string, such as "0" or "8", falls back to the level-one icon.
     */
    private void setLevel(String level) {
        if (TextUtils.isEmpty(level)) return;
        int levelResId;
        if (level.equalsIgnoreCase("1")) {
            levelResId = R.drawable.common_icon_lv_one_nor;
        } else if (level.equalsIgnoreCase("2")) {
            levelResId = R.drawable.common_icon_lv_two_nor;
        } else if (level.equalsIgnoreCase("3")) {
            levelResId = R.drawable.common_icon_lv_three_nor;
        } else if (level.equalsIgnoreCase("4")) {
            levelResId = R.drawable.common_icon_lv_four_nor;
        } else if (level.equalsIgnoreCase("5")) {
            levelResId = R.drawable.common_icon_lv_five_nor;
        } else if (level.equalsIgnoreCase("6")) {
            levelResId = R.drawable.common_icon_lv_six_nor;
        } else if (level.equalsIgnoreCase("7")) {
            levelResId = R.drawable.common_icon_lv_seven_nor;
        } else {
            levelResId = R.drawable.common_icon_lv_one_nor;
        }
        iv_mycenter_level.setImageDrawable(getContext().getResources().getDrawable(levelResId));
    }

    /**
     * commentPageIndex is the next page to request and is reset to 1 after a send; pages hold
     * commentPageSize items.
     */
    private int commentPageIndex = 1;
    private int commentPageSize = 5;

    /**
     * Page 1 replaces the list and later pages append. A full page is taken to mean more may
     * exist. For example, with 12 comments, page 1 returns 5 and the index becomes 2, page 2
     * returns 5 and it becomes 3, and page 3 returns 2, which hides the more button.
     */
    private void loadCommentList() {
        ((ArticlePresenter) mPresenter).getArticleCommentList(mArticleId, commentPageIndex, commentPageSize,
                new SuccessCallback<ResponseData<List<ArticleComment>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<ArticleComment>> responseData) {
                        if (responseData == null)
                            return;
                        List<ArticleComment> comments = responseData.data;
                        // The heading shows the server's totalNum, not the number of items loaded.
                        commentTv.setText(getContext().getResources().getString(R.string.comment_comment) + "(" + responseData.totalNum + ")");
                        // Read before the increment below, so it refers to the page that was just
                        // returned.
                        if (commentPageIndex == 1) {
                            articleCommentAdapter.setDataList(comments);
                        } else {
                            articleCommentAdapter.addData(comments);
                        }
                        if (comments != null && comments.size() == commentPageSize) {//显示加载更多按钮
                            commentPageIndex++;
                            commentMoreTv.setText(R.string.comment_show_more);
                            commentMoreTv.setEnabled(true);
                            commentMoreTv.setVisibility(View.VISIBLE);
                        } else {
                            commentMoreTv.setVisibility(View.GONE);
                            commentMoreTv.setText(R.string.comment_nomore);
                            commentMoreTv.setEnabled(false);
                        }

                        //评论没数据，显示一点东西
                        if (commentPageIndex == 1 && (comments == null || comments.size() == 0)) {
                            // Reached only when page 1 came back empty; a full page 1 has already
                            // moved the index to 2, and a short later page calls hidNoDataView
                            // instead.
                            String tips = getContext().getString(R.string.comment_be_first_comment);
                            showNoDateView(R.drawable.img_no_comment_nor, tips);
                            commentMoreTv.setVisibility(View.GONE);
                        } else {
                            hidNoDataView();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A second tap inside the throttle interval is dropped for every view handled here.
        if (ClickThrottle.isFastClick(ClickThrottle.DEFAULT_INTERVAL)) return;
        switch (v.getId()) {
            case R.id.commentMoreTv:
                loadCommentList();
                break;
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_title_right:
                deletePop(v);
                break;
            case R.id.saySomethingLayout:
                // Clearing curAlbumComment makes the next send post a top-level comment rather
                // than a reply.
                if (!isLogined()) return;
                curAlbumComment = null;
                shareView.setVisibility(View.GONE);
                commentView.setVisibility(View.VISIBLE);

                commentContentEt.requestFocus();
                // Recorded so onKeyboardHideNow can ignore a hide reported within 500 ms of this
                // keyboard request.
                showKeyboardTime = System.currentTimeMillis();
                KeyboardUtils.showSoftInput(commentContentEt, getContext());
                break;
            case R.id.tv_title_right:
                handleAttention();
                break;
            case R.id.sendBtn:
                if (!isLogined()) return;
                sendComment();
                break;
            case R.id.iv_mycenter_header:
            case R.id.tv_usr_name:
            case R.id.tv_usr_title:
            case R.id.iv_mycenter_level:
            case R.id.tv_usr_medal:
                WebViewModel webViewModel = new WebViewModel();
                // The author page opens as a web page, with creatorId passed as the userId query
                // parameter.
                webViewModel.url = Html5Url.FOUND_USER_DETAIL_URL + "?userId=" + mArticleDetail.creatorId;
                UserDetailActivity.newInstance(getContext(), webViewModel);
                UmengStatistics.logEvent(getContext(), "note_detial_tap_user");
                break;
            case R.id.topicTv:
                WebViewModel topicWebViewModel = new WebViewModel();
                topicWebViewModel.url = Html5Url.FOUND_TOPIC_URL + "?id=" + mArticleDetail.topicId;
                Log.i(TAG, "toTopicModel url:" + topicWebViewModel.url);
                Log.i(TAG, topicWebViewModel.url);
                Html5Activity.newInstance(getActivity(), topicWebViewModel);
                UmengStatistics.logEvent(getContext(), "note_detial_tap_topic");
                break;
            // Praise, share and the album link each check their own preconditions in their
            // helpers.
            case R.id.praiseIv:
                nailShowPraise();
                break;
            case R.id.shareIv:
                handleShare();
                break;
            case R.id.albumTv:
                goAlbumDetail();
                break;
        }
    }

    private void nailShowPraise() {
        // Same login-then-reload path as handleAttention.
        if (GreenDaoHelp.getUserInfo() == null) {
            LoginActivity.launch(getContext(), new BaseActivity.FinishCallback() {
                @Override
                public void finish(Object obj) {
                    loadData();
                }
            });
        } else {
            ((MBasePresenter) mPresenter).nailShowPraise(mArticleId, new SuccessCallback<BaseRespone>() {
                @Override
                public void onSuccess(BaseRespone baseRespone) {
                    showToastTips(getContext().getString(R.string.common_successfull), true);
                    // praiseNum is a numeric string incremented locally after success; for
                    // example, "12" becomes "13". The icon is then disabled, so praise only ever
                    // adds and cannot be undone here.
                    mArticleDetail.praiseNum = (Integer.valueOf(mArticleDetail.praiseNum) + 1) + "";
                    praiseTv.setText(mArticleDetail.praiseNum);
                    praiseIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.home_btn_praise_pre));
                    praiseIv.setEnabled(false);
                    UmengStatistics.logEvent(getContext(), "note_detial_praise");
                }
            });
        }
    }

    private void deletePop(View v) {
        // Reachable only from the more icon, which checkMyArticle shows only for the viewer's own
        // article. The popup action opens a confirm dialog, and the right button deletes the
        // article and closes the screen on success.
        showDeletePop(v, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tips = getContext().getString(R.string.ugc_confirm_delnote);
                String cancelStr = getContext().getString(R.string.common_cancel);
                String okStr = getContext().getString(R.string.comment_delete);

                showTwoBtnDialog("", tips, cancelStr, okStr).setRightClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(int position, BaseDialog dialog) {
                        ((ArticlePresenter) mPresenter).deleteArticle(mArticleId, new SuccessCallback<BaseRespone>() {
                            @Override
                            public void onSuccess(BaseRespone baseRespone) {
                                showToastTips(ArticleDetailImpl.this.getString(R.string.mymessage_delete_success), true);
                                finish();
                            }
                        });
                    }
                }).showDialog();
            }
        });
    }

    private void goAlbumDetail() {
        // Does nothing when the article has not loaded yet or has no album.
        if (mArticleDetail == null || mArticleDetail.albumsId == null)
            return;

        // For a sold-out album, a non-cancelable one-button dialog is shown, and its button closes
        // this screen instead of opening the album.
        if (mArticleDetail.isAlbumSoldOut()) {
            String tips = getString(R.string.setting_sorry_soldout);
            String content = getString(R.string.common_ok_1);
            showOneBtnDialog("", tips, content).setLeftClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(int position, BaseDialog dialog) {
                    finish();
                }
            }).setDialogCancelable(false).showDialog();
            return;
        }
        Album album = new Album();
        album.albumsId = mArticleDetail.albumsId;
        AlbumDetailsActivity.start(getActivity(), null, album);
        UmengStatistics.logEvent(getContext(), "note_detial_tap_relevancy_album");
    }

    private void handleShare() {
        if (GreenDaoHelp.getUserInfo() == null) {
            LoginActivity.launch(getContext(), new BaseActivity.FinishCallback() {
                @Override
                public void finish(Object obj) {
                    loadData();
                }
            });
        } else {
            // The popup returns the chosen share type; the share count changes only after the
            // server records the share, using the value returned by addShareNum.
            articleShareView.showPopwindow(new SuccessCallback<Integer>() {
                @Override
                public void onSuccess(Integer type) {
                    ((MBasePresenter) mPresenter).articleShared(mArticleId, type, new SuccessCallback<BaseRespone>() {
                        @Override
                        public void onSuccess(BaseRespone baseRespone) {
                            LogUtils.d("Shared Success", LogTag.TAG);
                            shareTv.setText(mArticleDetail.addShareNum());
                            UmengStatistics.logEvent(getContext(), "note_detial_share");
                        }
                    });
                }
            });
        }
    }

    /**
     * Null means the next send is a top-level comment. onReply sets it, and only the say-something
     * tap clears it, so it stays set after a reply is sent.
     */
    private ArticleComment curAlbumComment;

    private void sendComment() {
        // Trimmed to match afterTextChanged, so whitespace-only input is ignored here as well.
        String commentContent = commentContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            return;
        }
        if (curAlbumComment == null) {
            ((ArticlePresenter) mPresenter).addComment(mArticleDetail.id, commentContent,
                    new SuccessCallback<BaseRespone>() {
                        @Override
                        public void onSuccess(BaseRespone baseRespone) {
                            UmengStatistics.logEvent(getContext(), "note_detial_comment");
                            KeyboardUtils.hideSoftInput(getActivity(), commentContentEt);
                            commentContentEt.setText("");
                            showNormalToast(getString(R.string.account_code_send_success));

                            // Resetting to page 1 makes the reload replace the list instead of
                            // appending a page.
                            commentPageIndex = 1;
                            loadCommentList();
                        }
                    });
        } else {
            // The reply uses the target comment's id as both remark and reply id, type "2", and
            // the comment author's uid as recipient.
            String remark_id = curAlbumComment.id;
            String reply_id = curAlbumComment.id;
            String reply_type = "2";
            String to_uid = curAlbumComment.uid;
            String content = commentContent;

            ((MBasePresenter) mPresenter).addArticleCommentReply(remark_id, reply_id,
                    reply_type, to_uid, content,
                    new SuccessCallback<BaseRespone>() {
                        @Override
                        public void onSuccess(BaseRespone baseRespone) {
                            KeyboardUtils.hideSoftInput(getActivity(), commentContentEt);
                            commentContentEt.setText("");
                            showNormalToast(getString(R.string.account_code_send_success));

                            commentPageIndex = 1;
                            loadCommentList();
                        }
                    });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is reduced to an image index before colouring dots. For example, with 3
        // real images, page 4 lights dot 1.
        selectIndicatorView(position % mBannerArticleAdapter.getRealCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables send only for non-blank text, and restores full opacity when enabled.
        if (TextUtils.isEmpty(commentContentEt.getText().toString().trim())) {
            sendBtn.setEnabled(false);
            sendBtn.setAlpha(0.5f);
        } else {
            sendBtn.setEnabled(true);
            sendBtn.setAlpha(1f);
        }
    }

    @Override
    public void onReply(ArticleComment albumComment) {
        // Requires login. Records the reply target, switches to the comment bar, focuses the input
        // and shows the keyboard after 100 ms. showKeyboard stays true while that show is pending.
        if (!isLogined()) return;
        curAlbumComment = albumComment;
        shareView.setVisibility(View.GONE);
        commentView.setVisibility(View.VISIBLE);

        showKeyboard = true;
        commentContentEt.requestFocus();
        delay(100, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(commentContentEt, getContext());
                showKeyboard = false;
            }
        });
    }

    @Override
    public void onReport(ArticleComment articleComment) {
        // The chosen reason index is shifted by one before submitting. For example, reason 0 is
        // sent as complaint type 1.
        if (!isLogined()) return;

        ((BaseNormalActivity) getContext()).showReportPop(new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer reasonType) {
                int complaintType = reasonType + 1;
                submitReport(articleComment, complaintType);
            }
        });
    }

    public void submitReport(ArticleComment articleComment, int complaintType) {
        // Reports a top-level comment, so the reply fields are left empty and replyType is fixed
        // at "1". The server only gets a success toast; failure shows nothing here.
        BodyArticleCommentReport report = new BodyArticleCommentReport();
        report.articleId = articleComment.articleId;
        report.commentId = articleComment.id;
        report.replyId = "";
        report.replyType = "1";
        report.uid = articleComment.uid;
        report.toUid = "";
        report.content = articleComment.content;
        report.complaintType = complaintType + "";

        ((ArticlePresenter) mPresenter).reportComment(report, new SuccessCallback<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone baseRespone) {
                showNormalToast(ArticleDetailImpl.this.getString(R.string.comment_submit_succeed));
            }
        });
    }

    boolean hasScroll = false;
    /**
     * Set only by the say-something tap; it gates onKeyboardHideNow.
     */
    long showKeyboardTime = 0;

    @Override
    public void onKeyboardShowedNow(int parentBottom, Rect rect) {
        View myContentView = findViewById(R.id.myContentView);
        int dp30 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
        // Scrolls the content up by the distance from rect.bottom to parentBottom, minus dp_30 of
        // headroom. For example, with parentBottom 1920, rect.bottom 1100 and dp_30 = 90 px, it
        // scrolls 1920 − 1010 = 910 px.
        myContentView.scrollTo(0, parentBottom - (rect.bottom - dp30));
        shareView.setVisibility(View.GONE);
        commentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHideNow() {
        // A hide reported within 500 ms of the say-something tap is ignored, so the comment bar
        // stays up; later hides scroll back and restore the share bar.
        if ((System.currentTimeMillis() - showKeyboardTime) < 500) {
            return;
        }
        View myContentView = findViewById(R.id.myContentView);
        myContentView.scrollTo(0, 0);
        shareView.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.GONE);
    }

    /**
     * True between a reply tap and its delayed keyboard show.
     */
    private boolean showKeyboard = false;

    @Override
    public void onItemClick(View view, int position) {

    }
}
