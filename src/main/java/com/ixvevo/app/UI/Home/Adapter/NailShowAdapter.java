/*
 * Binds NailShow items into cards that show a cover image, title, author, portrait and praise
 * count. Each cover fills half the screen width minus a margin, and its height follows the item's
 * rate. Tapping a card goes to the item click listener. Tapping the praise icon needs a logged-in
 * user, plays an animation and, if the show is not yet praised, sends a praise request through the
 * presenter. A successful reply updates the model in place and rebinds only that position.
 * Recycled holders drop their pending Glide loads.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Api.AResponse.model.Praise;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.MyUtil;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.listener.NailShowListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 *  秀我指甲
 */
public class NailShowAdapter extends BaseAdapter1<NailShow, RecyclerView.ViewHolder> {
    /**
     * Sends the praise requests whose callbacks update the bound models.
     */
    private MBasePresenter presenter;
    private NailShowListener listener;
    /**
     * Glide options built once in the constructor and shared by the portrait load and the cover
     * load.
     */
    private RequestOptions options;
    private MBaseImpl baseView;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from createHolder.
        bindHolder((NailShowHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createHolder(parent, viewType);
    }

    public NailShowAdapter(Context context, MBasePresenter presenter , MBaseImpl baseView) {
        super(context);
        this.presenter = presenter;
        this.baseView = baseView;
        // One flat colour serves as placeholder, fallback and error image, so missing or failed
        // images show a plain tile. Decoding is capped at a dp_200 square, and the memory cache is
        // skipped in favour of the disk cache.
        ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.color_F3F3F3));
        options = new RequestOptions()
                .placeholder(colorDrawable)
                .fallback(colorDrawable)
                .error(colorDrawable)
                .override(context.getResources().getDimensionPixelSize(R.dimen.dp_200),
                        context.getResources().getDimensionPixelSize(R.dimen.dp_200))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true);
    }

    public NailShowHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so layout params resolve, but not attached, because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_nail_show, parent, false);
        NailShowHolder holder = new NailShowHolder(view);
        return holder;
    }

    public void bindHolder(NailShowHolder holder, int position) {
        NailShow show = getItem(position);
        holder.bindShow(show);
    }

    private void praiseAlbum(Album album , final int position){
        // Sends the album id with a first argument of 1. On success it marks the album praised
        // with the string "true", bumps its count and rebinds the given position; the returned
        // Praise is only cast.
        presenter.albumPraise(1, album.albumsId, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                handlePraise((Praise)o);
            }

            public void handlePraise(Praise praise) {
                album.booleanPraise = "true";
                // The count is stored as a string, so it is parsed, incremented and turned back
                // into a string, for example "12" becomes "13".
                album.praiseNum = ""+(Integer.valueOf(album.praiseNum) + 1);
                notifyItemChanged(position);
            }
        });
    }

    /** 点赞指甲秀  **/
    private void praiseShow(final NailShow show , final int position){
        // Nothing in the model changes until the server replies, so the icon only stays pressed
        // after the rebind that follows a successful reply.
        presenter.nailShowPraise(show.id, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseRespone)o);
            }

            public void handleResponse(BaseRespone baseRespone) {
                // Only a stateCode equal to "200", ignoring case, counts as success; a null
                // response or a null or other code leaves the model untouched.
                if (baseRespone==null || baseRespone.stateCode==null
                        ||!baseRespone.stateCode.equalsIgnoreCase("200")){
                    return;
                }
                // The model is changed in place, and notifyItemChanged then rebinds so bindShow
                // shows the pressed icon and the new count.
                show.userPraise = true;
                show.praiseNum = ""+(Integer.valueOf(show.praiseNum) + 1);
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((NailShowHolder)holder);
    }

    /**
     * Clears Glide requests on the cover and on the praise icon, which may still be playing the
     * praise animation, so a reused holder does not receive a stale image, then defers to the base
     * recycling.
     */
    public void recycleHolder(@NonNull NailShowHolder holder) {
        ImageView imageView = holder.imageView;
        ImageView likeStatusView = holder.likeStatusView;
        if(imageView != null){
            Glide.with(mContext).clear(imageView);
        }
        if(likeStatusView != null){
            Glide.with(mContext).clear(likeStatusView);
        }
        super.onViewRecycled(holder);
    }

    /**
     * One listener serves both the whole card and the praise icon; onClick tells them apart by
     * view id.
     */
    class NailShowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView titleView;
        private ImageView headView;
        private TextView userNameView;
        private TextView likeNumberView;
        private ImageView likeStatusView;
        private TextView contentView ;

        public NailShowHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView)itemView.findViewById(R.id.imageView);
            titleView = (TextView)itemView.findViewById(R.id.titleTv);
            headView = (ImageView)itemView.findViewById(R.id.headIv);
            userNameView = (TextView)itemView.findViewById(R.id.usernameTv);
            likeNumberView = (TextView)itemView.findViewById(R.id.likeNumberTv);
            likeStatusView = (ImageView)itemView.findViewById(R.id.likeStatusIv);
            likeStatusView.setOnClickListener(this);
            contentView = itemView.findViewById(R.id.nailShowTv);
        }

        private void bindShow(final NailShow show) {

            //宽度一致，根据高宽比例缩放
            int width = (ScreenUtil.getScreenWidth(mContext)-mContext.getResources().getDimensionPixelSize(R.dimen.dp_42))/2;
            // Height is width divided by the rate, so the rate acts as width over height. If
            // (screen width - dp_42) / 2 gives 477 px and the rate is 0.75, the height is 636 px.
            int height = (int) (width/show.getRate());
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width,height));

            contentView.setText(AppApplication.getInstance().getString(R.string.found_same_nailshow));
            titleView.setText(show.content);
            userNameView.setText(show.creatorName);
            // praiseNum is passed as its raw string and formatted for display by MyUtil.
            likeNumberView.setText(MyUtil.formatPaiseAndShare(show.praiseNum));
            likeStatusView.setImageResource(show.userPraise?R.drawable.home_btn_praise_pre:R.drawable.home_btn_praise_nor);
            ImageLoader.loadImageWithOptions(mContext,show.creatorPortrait,headView,false,options);
            // Type 1 uses the image URL and type 2 the video cover URL; any other type loads
            // nothing into the cover view here.
            if(show.articleType == 1){
                ImageLoader.loadImageWithOptions(mContext,show.imagesFallsUrl,imageView,false,options);
            }else if(show.articleType == 2){
                ImageLoader.loadImageWithOptions(mContext,show.videoFallsUrl,imageView,false,options);
            }
        }

        @Override
        public void onClick(final View view) {
            // The item is looked up at click time by the current layout position, so it matches
            // the row even after items have moved.
            final NailShow show = getItem(getLayoutPosition());
            if(view.getId() != R.id.likeStatusIv){
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(view,getLayoutPosition());
                }
                return;
            }

            // A missing stored user sends the tap to the login screen. When that screen finishes,
            // every card is rebound so praise states can change.
            if(GreenDaoHelp.getUserInfo() == null){
                LoginActivity.launch(mContext, new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        notifyDataSetChanged();
                    }
                });
                return;
            }
            //点赞动画
            ImageLoader.loadResourceWithCallback(mContext,R.drawable.home_icon_refresh_norgif, (ImageView) view, new SuccessCallback() {
                @Override
                public void onSuccess(Object o) {
                    ((ImageView)view).setImageResource(R.drawable.home_btn_praise_pre);
                }
            });
            // The request is sent only when the show is not already praised, so repeated taps do
            // not raise the count again.
            if(!show.userPraise){
                praiseShow(show,getLayoutPosition());
            }
        }
    }

    public void setListener(NailShowListener listener){
        this.listener = listener;
    }

    /**
     * Removes the item by equality from the backing list and refreshes the whole list instead of
     * notifying a single removal.
     */
    public void removeImage(NailShow image){
        mDataList.remove(image);
        notifyDataSetChanged();

    }
}
