/*
 * Runs a keyword image search through AlbumSearchPresenter.searchTag and fills a four-column grid
 * with the results, 24 per page. The keyword comes either from setKeyword or from the search
 * field's IME search action. setKeyword must be called before initView for the text to be
 * prefilled, and before initData for any load to happen. The header switches between a collapsed
 * bar (searchBackView plus the results) and an editing view (searchView) through onClick and the
 * editor listener. keyword and pageIndex are shared by loadData and its success callback, which
 * replaces or appends results, shows the total count for page 1 and decides whether load-more
 * stays on.
 */
package com.ixvevo.app.UI.AnjouGalley.impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.Utils.Utils.TextChangeUtils;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Presenter.Favorites.AlbumSearchPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.AnjouGalleyCollectActivity;
import com.ixvevo.app.UI.Home.Adapter.HomeImageAdapter;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.FullyGridLayoutManager;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchResultImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ClickEvents.OnItemClickListener {
    //当前关键字
    private String keyword;
    //当前翻页情况
    private int pageIndex = 1;
    /**
     * This is the page size and also the full-page threshold: a reply of exactly 24 items keeps
     * load-more on.
     */
    private int pageSize = 24;
    private RecyclerView resultList;
    private LinearLayout emptyLayout;  //无数据布局
    private Button emptyButton;

    private HomeImageAdapter adapter;
    /**
     * Shows the total number of matches; its text is set only from first-page replies.
     */
    private TextView foundCountTv;
    private View contentLayout;

    private EditText searchEt;
    private TextView searchTv;
    private ImageView delIv;
    private View searchView;
    private View searchBackView;

    public SearchResultImpl(Activity activity) {
        super(activity, activity, false);
    }

    @Override
    public void initView() {
        searchEt = findViewById(R.id.searchEt);
        searchTv = findViewById(R.id.searchTv);
        delIv = findViewById(R.id.delIv);
        emptyLayout = findViewById(R.id.ll_search_empty);
        emptyButton = findViewById(R.id.btn_search_empty);

        // The prefill only happens if setKeyword ran before initView. Both the input field and the
        // collapsed label show the keyword.
        if (keyword != null) {
            searchEt.setText(keyword);
            searchTv.setText(keyword);
        }

        /*************************搜索布局*************************/
        //搜索
        searchView = findViewById(R.id.searchView);
        //搜索时，背后的布局+搜索图标
        searchBackView = findViewById(R.id.searchBackView);
        // Starts in the collapsed state, with the editing view hidden and the bar showing the
        // current keyword.
        searchView.setVisibility(View.GONE);
        searchBackView.setVisibility(View.VISIBLE);

        contentLayout = findViewById(R.id.contentLayout);
        foundCountTv = findViewById(R.id.foundCountTv);
        foundCountTv.setVisibility(View.VISIBLE);

        mView = this.getActivity().getWindow().getDecorView();

        //列表控件
        resultList = findViewById(R.id.rv_layout);
        resultList.setLayoutManager(new FullyGridLayoutManager(getContext(), 4));
        adapter = new HomeImageAdapter(getContext());
        adapter.setOnItemClickListener(this);
        resultList.setAdapter(adapter);
        resultList.addItemDecoration(new GridSpacingItemDecoration(4, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8), true));

        //如果网络不可用，显示空白布局
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next success replace the grid and rewrite the count text.
        this.pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Loads the page that the last full reply advanced pageIndex to.
        loadData();
    }

    @Override
    public void setListener() {
        //监听事件
        setOnClick(R.id.closeIv, this);
        setOnClick(R.id.backIv, this);
        setOnClick(R.id.likeIv, this);

        setOnClick(R.id.cancelTv, this);
        setOnClick(R.id.closeTv, this);
        setOnClick(R.id.searchLayout, this);
        setOnClick(R.id.btn_search_empty, this);

        // Acts only on the keyboard's search action, but returns true for every action, marking
        // each as handled.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString().trim();
                    // Blank or whitespace-only text is ignored, leaving the current keyword and
                    // results in place.
                    if (!TextUtils.isEmpty(content)) {
                        //根据搜索结果进行搜索内容替换
                        keyword = content;
                        searchTv.setText(keyword);
                        //切换到搜索页面
                        searchView.setVisibility(View.GONE);
                        searchBackView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        //重新搜索

                        pageIndex = 1;
                        // With pageIndex back at 1, the reply replaces the previous keyword's
                        // results instead of being appended to them.
                        loadData();
                    }
                }
                return true;
            }
        });

        // Shows delIv only while the field holds text. The check below covers text set in initView
        // before this listener was attached, such as the prefilled keyword.
        new TextChangeUtils(searchEt, delIv).setTextChangeListener(new TextChangeUtils.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                //根据内容设置删除按钮是否显示
                if (TextUtils.isEmpty(text)) {
                    delIv.setVisibility(View.GONE);
                } else {
                    delIv.setVisibility(View.VISIBLE);
                }
            }
        });

        if (searchEt.getText().toString().length() > 0) {
            delIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        //加载数据
        loadData();
        //如果无网络，弹出无网络提示框
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // loadData was already called above even when offline; the dialog is shown in
            // addition.
            showNoNetworkDialog();
        }
    }

    private void loadData() {
        // With no keyword, no request is made; nothing loads until setKeyword or a search action
        // supplies one.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ((AlbumSearchPresenter) mPresenter).searchTag(keyword, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                showResults((ResponseData<List<ImageUrl>>) object);
            }

            @Override
            public void onFailed(String code, String error) {
                // A failure only ends the refresh indicator; pageIndex and the results on screen
                // stay as they were.
                refreshFinished();
            }

            public void showResults(ResponseData<List<ImageUrl>> responseData) {
                // responseData.data may be null; the paging and empty checks below test for null
                // before reading its size.
                List<ImageUrl> imageUrls = responseData.data;

                emptyLayout.setVisibility(View.GONE);

                refreshFinished();
                //更新数据列表
                if (pageIndex == 1) {
                    adapter.setDataList(imageUrls);

                } else {
                    adapter.addData(imageUrls);
                }

                //默认绘图总数全部目前只有首页可以显示
                if (pageIndex == 1) {
                    // Counts what the adapter holds after setDataList, so the count line is
                    // visible only when page 1 produced at least one item. The text itself uses
                    // totalNum from the response, parsed with NumberUtils.parseIntSafe.
                    int count = adapter.getItemCount();

                    foundCountTv.setText(getContext()
                            .getResources().getString(R.string.home_related_pictures_android, NumberUtils.parseIntSafe(responseData.totalNum)));
                    foundCountTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                } else if (pageIndex > 1) {
                    // This runs before the increment below, so pageIndex is still the page just
                    // loaded; any later page hides the count line.
                    foundCountTv.setVisibility(View.GONE);
                }

                //翻页处理
                if (imageUrls != null && imageUrls.size() == pageSize) {
                    //还有其他分页数据
                    pageIndex++;
                    // Example with totalNum 57: page 1 brings 24 items, puts 57 into the count
                    // text and moves pageIndex to 2; page 2 brings 24, hides the count and moves
                    // pageIndex to 3; page 3 brings 9 and load-more turns off.
                    setLoadMore(true);
                } else {
                    setLoadMore(false);
                }

                //是否显示空白界面
                if (pageIndex == 1 && (imageUrls == null || imageUrls.size() == 0)) {
                    // This is checked after the increment, so only a short first page reaches
                    // here; an empty or null one shows the search-failed view.
                    String text = getContext().getString(R.string.home_can_not_search);
                    showNoDateView(R.drawable.img_search_failed, text);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three controls leave the editing view without searching, so the keyword and
            // results are unchanged.
            case R.id.closeIv:
            case R.id.cancelTv:
            case R.id.closeTv: {
                //关闭搜索
                searchBackView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(getActivity(), searchEt);
            }
            break;
            // Starts MainActivity instead of finishing this one.
            case R.id.backIv: {
                //返回主页
                startActivity(MainActivity.class);
            }
            break;
            case R.id.searchLayout: {
                //搜索
                searchView.setVisibility(View.VISIBLE);
                searchBackView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                // Cursor placement, focus and keyboard are deferred through delay(100, ...), so
                // they happen after the editing view has been switched on.
                delay(100, new Runnable() {
                    @Override
                    public void run() {
                        // Moves the cursor to the end of the existing text; a null text counts as
                        // length 0.
                        searchEt.setSelection(searchEt.getText() == null ? 0 :
                                searchEt.getText().length());
                        searchEt.requestFocus();

                        KeyboardUtils.showKeyboard(searchEt, getContext());
                    }
                });
            }
            break;
            case R.id.likeIv: {
                //打开收藏
                if (isLogined()) {
                    AnjouGalleyCollectActivity.start(getContext());
                }
            }
            break;
            case R.id.btn_search_empty: {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkDialog();
                } else {
                    // Retries with the current keyword and pageIndex; loadData returns at once if
                    // the keyword is empty.
                    loadData();
                }
            }
            break;
        }
    }

    /**
     * Only stores the keyword without loading; the next initData, refresh, load-more or retry uses
     * it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Requires the adapter's list to be an ArrayList, or the cast throws ClassCastException.
        showImagePreView((ArrayList<ImageUrl>) adapter.getDataList(), position);
    }
}
