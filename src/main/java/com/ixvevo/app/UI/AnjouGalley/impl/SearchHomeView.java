/*
 * Search landing screen: picture tags and album keywords come from a TagPresenter, and either a
 * typed query or a tapped tag opens AnjouSearchActivity with a type code, 1 for pictures and 2 for
 * albums. initView wires the tag containers, the search field and its clear button. initData loads
 * both tag lists and shows the offline state. The retry button reloads both lists, and closeTv
 * finishes the screen.
 */
package com.ixvevo.app.UI.AnjouGalley.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.ClearButtonHelper;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Model.Home.ClassTag;
import com.ixvevo.app.Presenter.Album.TagPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.AnjouSearchActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.tabview.TagContainerLayout;
import com.ixvevo.app.Utils.tabview.TagView;

import java.util.List;

public class SearchHomeView<T extends MBasePresenter> extends MBaseImpl<T> implements TagView.OnTagClickListener {

    private Button searchButton;
    EditText searchEdit;
    ImageView clearButton;

    private TagContainerLayout pictureTags, albumTags;
    private LinearLayout contentLayout, emptyLayout;

    public SearchHomeView(Activity mActivity) {
        super(mActivity, mActivity, false);
    }

    @Override
    public void initView() {
        pictureTags = (TagContainerLayout) findViewById(R.id.tabPicture);
        albumTags = (TagContainerLayout) findViewById(R.id.tabAlbum);
        pictureTags.setOnTagClickListener(this);
        albumTags.setOnTagClickListener(this);

        contentLayout= (LinearLayout) findViewById(R.id.contentLayout);
        emptyLayout= (LinearLayout) findViewById(R.id.ll_search_empty);
        searchButton=(Button)findViewById(R.id.btn_search_empty);
        // The retry button gets this listener directly, and onClick dispatches on its id.
        searchButton.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.searchEt);
        clearButton = (ImageView) findViewById(R.id.delIv);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search; text that is empty after
                // trimming is ignored. Returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)){
                        // 1 = picture search
                        AnjouSearchActivity.start(getContext(),key, 1);
                    }
                }
                return false;
            }
        });

        // The listener shows the clear button only while the field holds text.
        new ClearButtonHelper(searchEdit,clearButton).addListener(new ClearButtonHelper.OnTextChangedListener() {
            @Override public void onTextChanged(String text) {
                if (TextUtils.isEmpty(text)){
                    clearButton.setVisibility(View.GONE);
                }else{
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setListener() {
        setOnClick(R.id.closeTv,this);
    }

    @Override
    public void initData() {
        //加载搜索TAG
        ((TagPresenter)mPresenter).loadTags(new SuccessCallback() {
            @Override public void onSuccess(Object data) {
                handleTags((List<ClassTag>)data);
            }

            public void handleTags(List<ClassTag> list){
                pictureTags.setTags(list);
            }
        });
        //加载 Album 搜索TAG
        ((TagPresenter)mPresenter).loadSearchKeywords(new SuccessCallback() {
            @Override public void onSuccess(Object data) {
                handleTags((List<ClassTag>)data);
            }

            public void handleTags(List<ClassTag> list){
                albumTags.setTags(list);
            }
        });

        // Offline at start shows the empty layout and then the no-network dialog; neither request
        // is skipped.
        if(!NetworkUtils.isConnected(getContext())){
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        if (!NetworkUtils.isConnected(getContext())) {
            showNoNetworkDialog();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search_empty:
                //retry
                if (!NetworkUtils.isConnected(getContext())) {
                    showNoNetworkDialog();
                    return;
                }

                //重新加载搜索TAG
                ((TagPresenter)mPresenter).loadTags(new SuccessCallback() {
                    @Override public void onSuccess(Object data) {
                        handleTags((List<ClassTag>)data);
                    }

                    public void handleTags(List<ClassTag> list){
                        pictureTags.setTags(list);
                        // Only the picture-tag reload hides the empty layout, and it does so on
                        // the UI thread, so the album keywords arriving alone leave it visible.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override public void run() {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                });
                //重新加载 Album 搜索TAG
                ((TagPresenter)mPresenter).loadSearchKeywords(new SuccessCallback() {
                    @Override public void onSuccess(Object data) {
                        handleTags((List<ClassTag>)data);
                    }

                    public void handleTags(List<ClassTag> list){
                        albumTags.setTags(list);
                    }
                });
                break;
            // closeTv is registered in setListener and simply ends the screen.
            case R.id.closeTv:
                finish();
                break;
        }
    }

    @Override
    public void onTagClick(int containerId,int position, String text) {
        // 1 = picture search, 2 = album search
        int type = (containerId == R.id.tabPicture) ? 1 : 2;
        //跳转到搜索界面
        AnjouSearchActivity.start(getContext(),text,type);

        // Each container logs its own analytics event, matching the type chosen above, so any
        // container other than tabPicture counts as album search.
        if(containerId == R.id.tabPicture){
            UmengStatistics.logEvent(getContext(), "anjou_tag_1");
        }else{
            UmengStatistics.logEvent(getContext(), "anjou_tag_album");
        }
    }

    /**
     * Long presses and cross taps on tags do nothing on this screen.
     */
    @Override
    public void onTagLongClick(int containerId,final int position, final String text) {

    }
    @Override
    public void onTagCrossClick(int containerId,final int position) {
    }
}
