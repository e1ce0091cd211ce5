/*
 * Lays out Album cards in two equal columns, each with a cover sized to the album's aspect rate,
 * author name, avatar, like count and an optional AI button. The card, like icon and AI icon share
 * one click handler that dispatches on view id. The AI icon opens the AI screen for the album. The
 * like icon either sends a logged-out user to login or starts a praise request through the
 * presenter. Any other tap goes to the item click listener. Glide requests share one
 * RequestOptions and are cleared when a holder is recycled.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.Praise;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.NailAIActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.MyUtil;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.listener.NailShowListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class HomeAlbumAdapter extends BaseAdapter1<Album, RecyclerView.ViewHolder> {

    /**
     * Shared by the avatar and cover loads in bind().
     */
    private RequestOptions requestOptions;
    private MBasePresenter presenter;
    private MBaseImpl view;
    private NailShowListener soldOutListener;

    public HomeAlbumAdapter(Context context,MBasePresenter presenter,MBaseImpl view ) {
        super(context);
        this.presenter = presenter;
        this.view = view;
        // One 2048 by 2048 ARGB_8888 bitmap, about 16 MiB (2048 × 2048 × 4 bytes), is filled light
        // grey. It is shared as placeholder, fallback and error image for every request from this
        // adapter.
        Bitmap origin = Bitmap.createBitmap(2048, 2048, Bitmap.Config.ARGB_8888);
        origin.eraseColor(Color.parseColor("#F3F3F3"));
        BitmapDrawable placeholder = new BitmapDrawable(origin);

        // Decodes each image at a dp_200 square. All variants are cached on disk and the memory
        // cache is skipped, so every bind reloads from disk or network.
        requestOptions = new RequestOptions()
                .placeholder(placeholder)
                .fallback(placeholder)
                .error(placeholder)
                .override(context.getResources().getDimensionPixelSize(R.dimen.dp_200),
                        context.getResources().getDimensionPixelSize(R.dimen.dp_200))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true);

    }

    public AlbumViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_album, parent, false);
        return new AlbumViewHolder(view);

    }

    public void bindViewHolder(AlbumViewHolder holder, int position) {
        Album  item = getItem(position);
        holder.bind(item);
    }

    /**
     * Sends the praise with type 1 for this album. On success the album is marked praised and its
     * count is incremented in place, for example "12" becomes "13". The row at the position
     * captured at click time is then rebound. The returned Praise is not read. A non-numeric
     * praiseNum makes Integer.valueOf throw NumberFormatException.
     */
    private void praiseAlbum(Album album, int position) {
        presenter.albumPraise(1, album.albumsId, new SuccessCallback() {
            @Override public void onSuccess(Object data) {
                updatePraise((Praise) data);
            }
            public void updatePraise(Praise praise) {
                album.booleanPraise = "true";
                int praiseNum = Integer.valueOf(album.praiseNum);
                praiseNum = praiseNum + 1;
                album.praiseNum = "" + praiseNum;
                notifyItemChanged(position);
            }
        });
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView titleText;
        private ImageView coverImage;
        private ImageView headImage;
        private TextView usernameText;
        private TextView likeCountText;
        private ImageView likeStatusImage;
        private ImageView aiImage;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            coverImage = itemView.findViewById(R.id.imageView);
            titleText = itemView.findViewById(R.id.titleTv);
            headImage = itemView.findViewById(R.id.headIv);
            usernameText = itemView.findViewById(R.id.usernameTv);
            likeCountText = itemView.findViewById(R.id.likeNumberTv);
            likeStatusImage = itemView.findViewById(R.id.likeStatusIv);
            aiImage = itemView.findViewById(R.id.aiImageView);

            likeStatusImage.setOnClickListener(this);
            aiImage.setOnClickListener(this);
        }

        /**
         * Splits the screen width minus dp_42 into two columns and scales the height by dividing
         * by getRate(), so the rate acts as width over height. For example, a 1080 px screen with
         * dp_42 = 126 px gives a width of (1080 − 126) / 2 = 477. A rate of 0.75 then gives a
         * height of 636.
         */
        private void bind(Album item) {

            int screenWidth = ScreenUtil.getScreenWidth(mContext);
            int width = (screenWidth - mContext.getResources().getDimensionPixelSize(R.dimen.dp_42))/2;
            int height = (int)(width / item.getRate());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            coverImage.setLayoutParams(params);

            titleText.setText(item.albumsTitle);
            usernameText.setText(item.authorNickname);
            likeCountText.setText(MyUtil.formatPaiseAndShare(item.praiseNum));

            // The like icon reflects the album's own praise flag on every bind, so a rebind
            // replaces any animation left in the view.
            int imgId = item.isPraise() ? R.drawable.home_btn_praise_pre : R.drawable.home_btn_praise_nor;
            likeStatusImage.setImageResource(imgId);

            ImageLoader.loadImageWithOptions(
                    mContext, item.authorHeadPortrait, headImage, false, requestOptions);

            ImageLoader.loadImageWithOptions(
                    mContext, item.waterfallFlowUrl, coverImage, false, requestOptions);

            // The AI button shows only when nailSuitStatus is exactly 1.
            if(item.nailSuitStatus == 1){
                aiImage.setVisibility(View.VISIBLE);
            }else {
                aiImage.setVisibility(View.GONE);
            }
        }


        /**
         * One handler serves the card and both icons. The view id decides the action, and the card
         * itself falls to the default branch.
         */
        @Override public void onClick(final View view) {
            Album item = getItem(getLayoutPosition());

            switch (view.getId()) {
                case R.id.aiImageView:
                    NailAIActivity.startWithAlbum(mContext, item.albumsId);
                    break;
                case R.id.likeStatusIv:

                    // With no stored user the login screen opens. When it finishes, all rows are
                    // rebound so praise states refresh.
                    if (GreenDaoHelp.getUserInfo() == null) {
                        LoginActivity.launch(mContext, new BaseActivity.FinishCallback() {
                            @Override public void finish(Object data) {
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Plays the refresh animation in the like icon and swaps in the praised
                        // icon when loading reports success. The network request is sent only if
                        // the album is not already praised.
                        ImageLoader.loadResourceWithCallback(mContext, R.drawable.home_icon_refresh_norgif, (ImageView) view
                                ,new SuccessCallback() {
                                    @Override public void onSuccess(Object res) {
                                        ((ImageView) view).setImageResource(R.drawable.home_btn_praise_pre);
                                    }
                                });

                        if (!item.isPraise()) {
                            praiseAlbum(item, getLayoutPosition());
                        }
                    }

                    break;
                default:
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(view, getLayoutPosition());
                    }
                    break;
            }
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((AlbumViewHolder) viewHolder, i);
    }

    /**
     * Clears the cover and like-icon requests so a late image or animation does not land in a
     * reused holder. The avatar request is left alone.
     */
    @Override public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleViewHolder((AlbumViewHolder)holder);
    }

    public void recycleViewHolder(@NonNull AlbumViewHolder holder) {
        ImageView coverImage = holder.coverImage;
        ImageView likeStatusImage = holder.likeStatusImage;
        if (coverImage != null) {
            Glide.with(mContext).clear(coverImage);
        }

        if(likeStatusImage != null){
            Glide.with(mContext).clear(likeStatusImage);
        }
        // The base recycle hook runs after both Glide clears.
        super.onViewRecycled(holder);

    }

    public void setSoldOutListener(NailShowListener soldOutListener) {
        this.soldOutListener = soldOutListener;
    }

    public void removeImage(ImageUrl url) {
        mDataList.remove(url);
        notifyDataSetChanged();
    }
}
