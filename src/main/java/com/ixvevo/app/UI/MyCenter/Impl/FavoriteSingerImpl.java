/*
 * Shows favorited singer images in a four-column grid, paged from the presenter's collectionList
 * twenty at a time. requestSingers fetches one page: page 1 replaces the adapter data, later pages
 * append, and a full reply advances page and keeps load-more on. The "rxbus_refresh_favorite"
 * event runs loadSingers, which reloads everything already shown in one request. Removals send
 * CollectionImg entries, each an id plus a gallery type, to collectionRemove before the adapter
 * drops the items. Each successful page load posts an event that makes FavoritesImpl refresh its
 * edit controls.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.ixvevo.app.Api.ABody.BodyCollectionAccess.CollectionImg;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Other.Adapter.FavoriteSingerAdapter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.FavoriteListView;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;
import com.ixvevo.app.listener.NailShowListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FavoriteSingerImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements FavoriteListView {
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private FavoriteSingerAdapter adapter;
    /**
     * Next page to request; every full reload sets it back to 1, and only a reply that fills the
     * request advances it.
     */
    private int page = 1;
    /**
     * Whether the last load came back full, so load-more may be offered again after editing.
     */
    private boolean hasMore = true;
    /**
     * Items per page for requestSingers, and the rounding unit for the enlarged request in
     * loadSingers.
     */
    private int pageSize = 20;

    public FavoriteSingerImpl(Activity activity, Context context, boolean z) {
        super(activity, context, z);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void setView(View view) {
        // Stored first because initView resolves every child view through mView.
        this.mView = view;
        init();
    }

    @Override
    public void initView() {
        emptyLayout = (LinearLayout) mView.findViewById(R.id.ll_mycenter_empty);
        emptyImage = (ImageView) mView.findViewById(R.id.iv_mycenter_empty);
        emptyText = (TextView) mView.findViewById(R.id.tv_mycenter_empty);
        emptyImage.setImageResource(R.drawable.me_img_favorites_nor);
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_layout);
        // The layout manager is set here with 4 columns, matching the span of 4 given to the
        // spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8), true));
    }


    @Override
    public void onRefresh() {
        page = 1;
        // Page 1 makes the reply replace the list instead of appending to it.
        requestSingers();
    }

    @Override
    public void onLoadMore() {
        // page already points past the last full page, so this asks for the next one.
        requestSingers();
    }

    @Override
    public void initData() {
        // Created before requestSingers and setUnfavoriteListener, both of which use it.
        adapter = new FavoriteSingerAdapter(getContext());
        recyclerView.setAdapter(adapter);
        page = 1;
        requestSingers();
        setUnfavoriteListener();
        // Each event re-syncs the list through loadSingers, keeping as many items as are shown
        // now; the disposable goes to addSubscription.
        Disposable disposable = RxBus.getInstance().toObservable("rxbus_refresh_favorite", (Class) null).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                loadSingers();
            }
        });
        addSubscription(disposable);
        // Offline, the empty view shows at once; a later non-empty first page replaces it.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads from page 1 in one request sized to cover the items already shown, with at least one
     * page, rounded up to whole pages. Example: with 45 shown, size is 60; with 3 shown, it is 20.
     */
    private void loadSingers() {
        try {
            page = 1;
            int count = adapter.getDataList().size();
            // reload at least one page, or everything already shown
            int size = count < this.pageSize ? this.pageSize : (count + this.pageSize - 1) / this.pageSize * this.pageSize;
            ((MBasePresenter) mPresenter).collectionList(page, size, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The reply is taken as a list of ImageUrl; a null reply is allowed for below.
                    List<ImageUrl> it = (List<ImageUrl>) o;
                    refreshFinished();
                    if (page == 1) {
                        adapter.setDataList(it);
                        // The empty view is hidden for any first-page reply, even an empty one;
                        // the check further down shows it again in that case.
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        adapter.addData(it);
                    }
                    // This is checked against the requested size; the next page follows the
                    // whole pages already reloaded.
                    if (it != null && it.size() == size) {
                        // Example: size 60 with 60 items back gives page 60 / 20 + 1 = 4, so the
                        // next load-more asks for items 61 to 80.
                        page = size / pageSize + 1;
                        hasMore = true;
                        setLoadMore(true);
                    } else {
                        hasMore = false;
                        setLoadMore(false);
                    }
                    // A full reply has already moved page to at least 2, so only a null or empty
                    // first page reaches this.
                    if (page == 1 && (it == null || it.size() == 0)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        RxBus.getInstance().postByClass("rxbus_refresh_favorite_editordisable");
                    }
                }

                @Override
                public void onFailed(String str, String msg) {

                }


            });
        } catch (Exception exception) {
            // Exceptions raised while preparing or sending the request, such as from the cast of
            // the adapter's list size lookup, are saved instead of reaching the bus subscriber.
            CommonUtil.saveException(exception);
        }
    }

    /**
     * Handles a sold-out singer image reported by the adapter with a cancel/remove dialog. On
     * remove, the favorite is deleted on the server and then that single item is dropped from the
     * list, without a reload.
     */
    private void setUnfavoriteListener() {
        adapter.setSoldOutListener(new NailShowListener<ImageUrl>() {
            @Override
            public void onSoldOut(ImageUrl image) {
                String content = getContext().getResources().getString(R.string.setting_sorry_soldout);
                String label1 = getContext().getResources().getString(R.string.common_cancel);
                String label2 = getContext().getResources().getString(R.string.common_remove);
                CommonDialog commonDialog = showTwoBtnDialog("", content, label1, label2);
                commonDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(int button, BaseDialog dialog) {
                        dialog.dimissDialog();
                        if (button == 2) {
                            // collectionRemove takes a list, so the single image is wrapped with
                            // its id and gallery type.
                            List<CollectionImg> imgs = new ArrayList<>();
                            imgs.add(new CollectionImg(image.id, image.galleryType));
                            ((MBasePresenter) mPresenter).collectionRemove(imgs, new SuccessCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    adapter.removeItem(image);
                                }
                            });
                        }
                    }
                }).showDialog();
            }
        });
    }

    /**
     * Fetches page `page` of pageSize items. Example: if page 1 returns 20 items, page becomes 2
     * with load-more on; if it returns 12, page stays at 1 and load-more is turned off.
     */
    private void requestSingers() {
        ((MBasePresenter) mPresenter).collectionList(page, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                List<ImageUrl> it = (List<ImageUrl>) o;
                refreshFinished();
                if (page == 1) {
                    adapter.setDataList(it);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    adapter.addData(it);
                }
                if (it != null && it.size() == pageSize) {
                    page++;
                    hasMore = true;
                    setLoadMore(true);
                } else {
                    hasMore = false;
                    setLoadMore(false);
                }
                if (page == 1 && (it == null || it.size() == 0)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // Posted after every successful load, empty or not, so FavoritesImpl re-reads the
                // count and updates its edit controls.
                RxBus.getInstance().post("rxbus_refresh_favorite_editordisable", "");
            }

            @Override
            public void onFailed(String str, String msg) {
                // Only the indicator stops; page and list are unchanged, so a retry repeats the
                // same page.
                refreshFinished();
            }
        });
    }

    /**
     * Editing freezes refresh and load-more; on leaving edit mode, load-more returns only if the
     * last reply was full.
     */
    @Override
    public void setEditMode(boolean isEditMode) {
        adapter.setEditMode(isEditMode);
        setLoadMore(!isEditMode && hasMore);
        setRefresh(!isEditMode);
    }

    /**
     * Checked items as id and gallery-type pairs, ready for collectionRemove.
     */
    public List<CollectionImg> getSelectedImages() {
        return adapter.getSelectedImages();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void reload() {
        page = 1;
        requestSingers();
    }

    @Override
    public void setAllChecked(boolean checked) {
        adapter.selectAll(checked);
    }

    @Override
    public boolean isAllChecked() {
        return adapter.isAllSelected();
    }

    @Override
    public int getSelectedCount() {
        return adapter.getDataList().size();
    }

    /**
     * Makes no request and calls no callback when nothing is checked. On success the adapter drops
     * the checked items, the caller's callback runs, and an empty list triggers a fresh first-page
     * load.
     */
    public void removeSelected(SuccessCallback callback) {
        List<CollectionImg> singerCollections = getSelectedImages();
        if (singerCollections != null && singerCollections.size() > 0) {
            ((MBasePresenter) mPresenter).collectionRemove(singerCollections, new SuccessCallback() {
                @Override
                public void onSuccess(Object o) {
                    adapter.removeSelected();
                    callback.onSuccess(o);
                    if (adapter.getItemCount() == 0) {
                        page = 1;
                        requestSingers();
                    }
                }
            });

        }
    }
}
