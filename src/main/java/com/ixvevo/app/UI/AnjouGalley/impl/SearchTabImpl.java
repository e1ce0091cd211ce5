/*
 * Hosts a two-tab search screen: one tab shows a SearchGalleyFragment and the other a
 * SearchAlbumFragment, both created with the keyword given to the constructor. tabIndex (0 for the
 * gallery tab, 1 for the album tab) and currentTab track which tab is selected. switchTab restyles
 * the tab headers, and showFragment swaps the fragment shown in contentLayout. Submitting a
 * keyword from the search field reloads and searches only the fragment on the current tab; the
 * other tab picks up the field's text when it is next selected. The header toggles between a
 * collapsed bar and an editing view with the keyboard shown.
 */
package com.ixvevo.app.UI.AnjouGalley.impl;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.Utils.TextChangeUtils;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.SearchAlbumFragment;
import com.ixvevo.app.UI.AnjouGalley.SearchGalleyFragment;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * 搜索画廊信息实现
 */
public class SearchTabImpl<T extends MBasePresenter> extends MBaseImpl<T> {
    //当前选中的标签
    RelativeLayout currentTab;
    private EditText searchEt;
    private TextView searchTv;
    /**
     * This is 0 while the gallery tab is selected and 1 for the album tab; click handling uses it
     * to ignore taps on the tab already shown.
     */
    private int tabIndex = 0;

    /**
     * Replaced by a new instance when its tab is selected while it is not added.
     */
    private SearchGalleyFragment galleyFragment;
    private SearchAlbumFragment albumFragment;

    private View searchView;
    private View searchBackView;
    private ImageView delIv;

    private View contentLayout;
    private String keyword;
    //初次进入时，需要跳转到那一页
    private int mode;

    /**
     * keyword seeds both fragments and the search text. mode == 1 opens the gallery tab first; any
     * other value opens the album tab.
     */
    public SearchTabImpl(Activity activity, String keyword, int mode) {
        super(activity, activity, false);
        this.keyword = keyword;
        this.mode = mode;
    }

    @Override
    public void initView() {
        searchView = findViewById(R.id.searchView);
        searchBackView = findViewById(R.id.searchBackView);
        searchView.setVisibility(View.GONE);
        searchBackView.setVisibility(View.VISIBLE);

        searchEt = findViewById(R.id.searchEt);
        searchTv = findViewById(R.id.searchTv);
        if (keyword != null) {
            searchEt.setText(keyword);
            searchTv.setText(keyword);
        }

        delIv = findViewById(R.id.delIv);
        // Built only for its effect on searchEt and delIv; the instance is not kept.
        new TextChangeUtils(searchEt, delIv);

        contentLayout = findViewById(R.id.contentLayout);

        // Both fragments are created up front with the same keyword, though only one is shown
        // here.
        galleyFragment = SearchGalleyFragment.newInstance(keyword);
        albumFragment = SearchAlbumFragment.newInstance(keyword);

        //mode为1时先显示图库，否则显示相册
        if (mode == 1) {
            // tabIndex is set before the first switchTab so that a later tap on the same tab is
            // ignored. currentTab is still null here, so no previous header gets reset.
            tabIndex = 0;
            switchTab((RelativeLayout) findViewById(R.id.singerLayout));
            showFragment(R.id.contentLayout, galleyFragment);
        } else {
            tabIndex = 1;
            switchTab((RelativeLayout) findViewById(R.id.albumLayout));
            showFragment(R.id.contentLayout, albumFragment);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        //监听事件
        setOnClick(R.id.backIv, this);
        setOnClick(R.id.closeTv, this);
        setOnClick(R.id.searchLayout, this);
        setOnClick(R.id.singerLayout, this);
        setOnClick(R.id.albumLayout, this);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // There is no emptiness check here: any trimmed text, including an empty one,
                // becomes the new keyword and is sent to the fragment.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString().trim();

                    keyword = content;
                    searchTv.setText(keyword);

                    searchView.setVisibility(View.GONE);
                    searchBackView.setVisibility(View.VISIBLE);

                    // Only the fragment on the current tab is reloaded and searched. The other
                    // fragment keeps its old results until its tab is selected, when it is
                    // searched with the field's text.
                    if (tabIndex == 0) {
                        //在图库标签下重新搜索
                        galleyFragment.reload();
                        galleyFragment.search(keyword);
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        //在相册标签下重新搜索
                        albumFragment.reload();
                        albumFragment.search(keyword);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Returns true for every action, marking each as handled.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeTv: {
                //关闭搜索
                searchBackView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(getActivity(), searchEt);
            }
            break;
            case R.id.backIv: {
                finish();
            }
            break;
            case R.id.searchLayout: {
                //搜索
                searchView.setVisibility(View.VISIBLE);
                searchBackView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                // Focus, cursor placement and keyboard are deferred through delay(100, ...), so
                // they follow the switch to the editing view.
                delay(100, new Runnable() {
                    @Override
                    public void run() {
                        searchEt.setSelection(searchEt.getText() == null ? 0 :
                                searchEt.getText().length());
                        searchEt.requestFocus();

                        KeyboardUtils.showKeyboard(searchEt, getContext());
                    }
                });
            }
            break;
            case R.id.singerLayout: {
                //图库信息
                if (tabIndex != 0) {
                    //切换到图库界面
                    tabIndex = 0;
                    switchTab((RelativeLayout) v);
                    // A fragment that is not added is replaced by a fresh one, so newInstance
                    // receives the field's current text.
                    if (!galleyFragment.isAdded()) {
                        galleyFragment = SearchGalleyFragment.newInstance(searchEt.getText().toString().trim());
                    }
                    showFragment(R.id.contentLayout, galleyFragment);
                    LogUtils.d("searchGalleyFragment show", LogUtils.TAG);
                    // search is called only when isAdded reports true after showFragment; a
                    // fragment that is not added at that point relies on the text it was created
                    // with.
                    if (galleyFragment.isAdded()) {
                        LogUtils.d("searchGalleyFragment added", LogUtils.TAG);
                        String searchTxt = searchEt.getText().toString().trim();
                        galleyFragment.search(searchTxt);
                    }
                }
            }
            break;
            case R.id.albumLayout: {
                //相册信息
                if (tabIndex != 1) {
                    //切换到相册界面
                    tabIndex = 1;
                    switchTab((RelativeLayout) v);
                    // Same pattern as the gallery tab, with tabIndex 1 and the album fragment.
                    if (!albumFragment.isAdded()) {
                        albumFragment = SearchAlbumFragment.newInstance(searchEt.getText().toString().trim());
                    }
                    showFragment(R.id.contentLayout, albumFragment);
                    LogUtils.d("searchAlbumFragment show", LogUtils.TAG);
                    if (albumFragment.isAdded()) {
                        LogUtils.d("searchAlbumFragment added", LogUtils.TAG);
                        String searchTxt = searchEt.getText().toString().trim();
                        albumFragment.search(searchTxt);
                    }
                }
            }
            break;
        }
    }

    /**
     * Expects each tab layout's first child to be its TextView and its second child to be the
     * red-dot view. The new tab is styled black with its dot shown, the previous tab grey with its
     * dot hidden, and then currentTab moves to the new tab. Callers pass a tab only when it
     * differs from the current one; if the same view were passed twice, it would end up styled as
     * unselected.
     */
    private void switchTab(RelativeLayout view) {
        try {
            TextView textView = (TextView) view.getChildAt(0);
            View redPoint = view.getChildAt(1);
            //切换到选中
            textView.setTextColor(
                    getContext().getResources().getColor(R.color.color_000000));
            redPoint.setVisibility(View.VISIBLE);
            //处理之前的Tab
            if (currentTab != null) {
                TextView recommendTv = (TextView) currentTab.getChildAt(0);
                View recommendRedIv = currentTab.getChildAt(1);
                recommendTv.setTextColor(
                        getContext().getResources().getColor(R.color.color_999999));
                recommendRedIv.setVisibility(View.GONE);
            }
            currentTab = view;
        } catch (Exception e) {
            // Any failure, such as a child of another type failing the cast, is logged, and
            // currentTab is left as it was.
            LogUtils.e(e.getMessage(), LogTag.DEFAULT);
        }
    }
}
