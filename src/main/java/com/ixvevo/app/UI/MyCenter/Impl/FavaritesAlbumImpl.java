/*
 * Shows the user's favorited albums in a two-column grid, paging them in from
 * AlbumCollectPresenter and reporting list changes on RxBus. requestAlbums fetches one page at a
 * time: page 1 replaces the adapter data, later pages append, and a full reply advances page and
 * keeps load-more on. loadAlbums runs on the "rxbus_refresh_favorite" event and instead reloads
 * everything already shown in one request. Edit mode freezes refresh and load-more while the
 * adapter handles selection. Removals go through the presenter first, and the adapter drops the
 * items only after the server confirms.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ixvevo.app.Api.AResponse.model.AlbumCollect;
import com.ixvevo.app.Other.Adapter.FavoriteAlbumAdapter;
import com.ixvevo.app.Presenter.Favorites.AlbumCollectPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.FavoriteListView;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;
import com.ixvevo.app.listener.NailShowListener;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FavaritesAlbumImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements FavoriteListView {
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private FavoriteAlbumAdapter adapter;
    /**
     * Next page number to request; every full reload resets it to 1, and only a reply that fills
     * the request advances it.
     */
    private int page = 1;
    /**
     * Items asked for per page by requestAlbums, and the unit that loadAlbums rounds its larger
     * request up to.
     */
    private int pageSize = 10;
    /**
     * Whether the last load came back full, so load-more may be offered again after editing.
     */
    private boolean hasMore = true;

    public FavaritesAlbumImpl(Activity activity, Context context, boolean z) {
        super(activity, context, z);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void setView(View view) {
        // The root is stored first because initView looks up every child view through mView.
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
        // The span count of 2 matches the two-column GridLayoutManager attached in initData; the
        // spacing is the dp_10 dimension converted to pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10), true));
    }


    @Override
    public void onRefresh() {
        // Starting over at page 1 makes the reply replace the list rather than append to it.
        page = 1;
        requestAlbums();
    }

    @Override
    public void onLoadMore() {
        // page already points past the last full page received, so this fetches the next one
        // without resetting anything.
        requestAlbums();
    }

    @Override
    public void initData() {
        // The adapter must exist before requestAlbums and setSoldOutListener, since both use it
        // and the reply callback writes into it.
        adapter = new FavoriteAlbumAdapter(getContext());
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        page = 1;
        requestAlbums();
        setSoldOutListener();
        // Each "rxbus_refresh_favorite" event re-syncs the list through loadAlbums, keeping as
        // many items as are shown now; the disposable is handed to addSubscription.
        Disposable disposable = RxBus.getInstance().toObservable("rxbus_refresh_favorite", (Class) null).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                loadAlbums();
            }
        });
        addSubscription(disposable);
        // Without a network the empty view shows at once; a later first page that has items hides
        // it again.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reloads from page 1 in a single request large enough to cover the items already on screen,
     * so a refresh from the bus does not shrink a list the user has scrolled through.
     */
    private void loadAlbums() {
        try {
            page = 1;
            // Example: with 35 items shown, size becomes 40; with 4 shown, size stays at the page
            // size of 10.
            int count = adapter.getDataList().size();
            // reload at least one page, or every whole page already shown
            final int size = count < this.pageSize ? this.pageSize : (count + this.pageSize - 1) / this.pageSize * this.pageSize;
            ((AlbumCollectPresenter) mPresenter).loadAlbumCollect(page, size, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The callback is untyped; the reply is taken to be a list of AlbumCollect and
                    // may be null, which the checks below allow for.
                    List<AlbumCollect> it = (List<AlbumCollect>) o;
                    refreshFinished();
                    // page was set to 1 before the request, so the reply replaces the whole list.
                    if (page == 1) {
                        adapter.setDataList(it);
                        if (it != null && it.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.addData(it);
                    }
                    // This is compared with the enlarged size; a full reply means more may follow,
                    // so the next request starts after the pages just reloaded.
                    if (it != null && it.size() == size) {
                        // Example: size 40 with 40 items back gives page 40 / 10 + 1 = 5, so the
                        // next load-more asks for items 41 to 50.
                        page = size / pageSize + 1;
                        hasMore = true;
                        setLoadMore(true);
                    } else {
                        hasMore = false;
                        setLoadMore(false);
                    }
                    // A full reply has already moved page to at least 2, so this runs only for a
                    // null or empty first page; the event lets FavoritesImpl disable its edit
                    // controls.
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
            // An exception raised while preparing or sending the request, such as a failed cast of
            // mPresenter, is saved here instead of reaching the bus subscriber.
            CommonUtil.saveException(exception);
        }
    }

    /**
     * Lets the user drop a sold-out album. The adapter reports it and a cancel/remove dialog
     * appears. Only the remove choice deletes the favorite, first on the server and then from the
     * list, with no reload.
     */
    private void setSoldOutListener() {
        adapter.setSoldOutListener(new NailShowListener<AlbumCollect>() {
            @Override
            public void onSoldOut(AlbumCollect ac) {
                String content = getContext().getResources().getString(R.string.setting_sorry_soldout);
                String label1 = getContext().getResources().getString(R.string.common_cancel);
                String label2 = getContext().getResources().getString(R.string.common_remove);
                CommonDialog commonDialog = showTwoBtnDialog("", content, label1, label2);
                commonDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(int button, BaseDialog dialog) {
                        // The dialog closes on either button before any action is taken.
                        dialog.dimissDialog();
                        // Button 2, the second label, means remove; any other button just cancels.
                        if (button == 2) {
                            ((MBasePresenter) mPresenter).albumCollectRemove(ac.albumsId, new SuccessCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    adapter.removeItem(ac);
                                }
                            });
                        }
                    }
                }).showDialog();
            }
        });
    }

    /**
     * Fetches page `page` of pageSize items. Example: if page 1 returns 10 items, page becomes 2
     * and load-more is enabled; if it returns 7, page stays at 1 and load-more is turned off.
     */
    private void requestAlbums() {
        ((AlbumCollectPresenter) mPresenter).loadAlbumCollect(page, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                List<AlbumCollect> it = (List<AlbumCollect>) o;
                refreshFinished();
                if (page == 1) {
                    adapter.setDataList(it);
                    if (it != null && it.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    }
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
                    RxBus.getInstance().post("rxbus_refresh_favorite_editordisable", "");
                }
                // Posted after every successful load so FavoritesImpl re-reads the item count and
                // updates its edit button.
                RxBus.getInstance().post("rxbus_refresh_favorite_all", "");
            }

            @Override
            public void onFailed(String str, String msg) {
                // Only the indicator stops; page and list stay as they were, so a retry asks for
                // the same page.
                refreshFinished();
            }


        });
    }


    /**
     * Editing turns off refresh and load-more so the list cannot change under a selection; leaving
     * edit mode re-enables load-more only if the last reply was full.
     */
    @Override
    public void setEditMode(boolean isEditMode) {
        adapter.setEditMode(isEditMode);
        setLoadMore(!isEditMode && hasMore);
        setRefresh(!isEditMode);
    }


    /**
     * Album ids of the checked items, the form that albumCollectRemove takes.
     */
    public List<String> getSelectedIds() {
        return adapter.getSelectedIds();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void reload() {
        page = 1;
        requestAlbums();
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
     * Removes the checked albums on the server; with nothing checked it returns without calling
     * callback. On success the adapter drops them, then the caller's callback runs, and an emptied
     * list triggers a fresh first-page load.
     */
    public void removeSelected(SuccessCallback callback) {
        List<String> albumIds = getSelectedIds();
        albumIds.size();
        getSelectedCount();
        if (albumIds != null && albumIds.size() > 0) {
            ((MBasePresenter) mPresenter).albumCollectRemove(albumIds, new SuccessCallback() {
                @Override
                public void onSuccess(Object o) {
                    adapter.removeSelected();
                    callback.onSuccess(o);
                    // Refetching page 1 when nothing is left either brings in further favorites or
                    // shows the empty view.
                    if (adapter.getItemCount() == 0) {
                        page = 1;
                        requestAlbums();
                    }
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads from page 1; the base handler runs for every result.
        if (resultCode == Activity.RESULT_OK) {
            page = 1;
            requestAlbums();
        }
    }
}
