/*
 * Shows the images of one collected album in a four-column grid built from its galleryList, with a
 * right title button that opens the album's details screen. When that screen finishes with an
 * Album whose allConnection flag is false, this screen reports RESULT_OK to its caller and closes.
 * Tapping an image opens a preview dialog over the album's image URLs, starting at the tapped
 * position.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.AlbumCollect;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Other.Adapter.FavoriteAlbumPicAdapter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.AlbumDetailsActivity;
import com.ixvevo.app.UI.Home.ImageAlbumPreViewDialog;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;

import java.util.List;

public class AlbumPicturesImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ClickEvents.OnItemClickListener {

    private RecyclerView picList;
    private FavoriteAlbumPicAdapter picAdapter;
    private AlbumCollect albumCollect;

    public AlbumPicturesImpl(Activity activity, AlbumCollect albumCollect) {
        // Passes the activity as both the activity and the context, which the Activity cast in
        // onItemClick relies on.
        super(activity, activity, false);
        this.albumCollect = albumCollect;
    }


    @Override
    public void initView() {

        mTitleType1.setTitle(getString(R.string.uc_view_album_pic));
        mTitleType1.setLeftIcon(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));
        mTitleType1.setRightText(getString(R.string.uc_view_album));

        picList = (RecyclerView) findViewById(R.id.rv_layout);
        picList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        picList.addItemDecoration(new GridSpacingItemDecoration(4 ,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8),true));

    }

    @Override
    public void setListener() {
        mTitleType1.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Album carrying only the collected album's id is what the details screen
                // receives.
                Album album = new Album();
                album.albumsId = albumCollect.albumsId;
                AlbumDetailsActivity.start(getActivity(), new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        // Only an Album result with allConnection false ends this screen; any
                        // other result, including null, leaves it open.
                        if (object != null && object instanceof Album) {
                            if (!((Album) object).allConnection) {
                                getActivity().setResult(Activity.RESULT_OK);
                                AlbumPicturesImpl.this.finish();
                            }
                        }
                    }
                }, album);

            }
        });
    }

    @Override
    public void initData() {
        // The adapter is built here rather than in initView, so picList must already be assigned
        // by initView before this runs.
        picAdapter = new FavoriteAlbumPicAdapter(getContext());
        picAdapter.setDataList(albumCollect.galleryList);
        picList.setAdapter(picAdapter);
    }


    @Override
    public void onItemClick(View view, int position) {
        // The preview gets the whole album's URL list plus the tapped position as its starting
        // index.
        List<ImageUrl> imageUrls = albumCollect.getImageUrls();
        ImageAlbumPreViewDialog.showPreview((Activity) getContext(), imageUrls, position);
    }


    @Override
    public void onClick(View view) {

    }


}
