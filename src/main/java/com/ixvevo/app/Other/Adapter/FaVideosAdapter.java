/*
 * Shows favorited videos from mDataList as half-width cards with cover, title, formatted duration
 * and a choose icon, plus an edit mode for picking items. inflateViewHolder sizes each card from
 * the screen width, and bindItem draws it and reports errors to CommonUtil.saveException. In edit
 * mode a tap flips the bean's choose flag, updates selectedList and allSelected and posts an RxBus
 * event; outside it a tap opens PlayVideoActivity. setEditMode(false) and toggleSelectAll clear or
 * fill the selection.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.ScreenUtils;
import com.android.commonbase.Utils.Utils.TimeUtils;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoRespone;
import com.ixvevo.app.Bean.WebBean.PlayVideoBean;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.PlayVideoActivity;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FaVideosAdapter extends BaseAdapter1<FavoriteVideoRespone.DataBeanX.DataBean, RecyclerView.ViewHolder> {

    // 编辑模式标志位
    private boolean editMode;
    /**
     * Set directly by toggleSelectAll and clearSelection, and recomputed by the click handler by
     * comparing the selected count with the item count.
     */
    private boolean allSelected;
    // 存放选中的位置的数据
    private List<FavoriteVideoRespone.DataBeanX.DataBean> selectedList = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        bindItem(viewHolder,position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder viewHolder = inflateViewHolder(parent,viewType);
        return viewHolder;
    }

    public FaVideosAdapter(Context context) {
        super(context);
    }

    //设置编辑模式
    public void setEditMode(boolean editMode) {
        // No notify call is made here, so rows show or hide their choose icons only after the
        // caller refreshes the adapter.
        this.editMode = editMode;
        if (!editMode){
            clearSelection();
        }
    }
    //清空已选择的数据
    private void clearSelection(){
        // Only beans currently in selectedList are unflagged, so the flags and the list must
        // already agree for every item to end up unchosen.
        for (FavoriteVideoRespone.DataBeanX.DataBean dataBean : selectedList){
            dataBean.setChoose(false);
        }
        allSelected = false;
        selectedList.clear();
    }
    public List<FavoriteVideoRespone.DataBeanX.DataBean> getSelectedList(){
        // Returns the field itself, so changes made by the caller alter the adapter's own
        // selection.
        if (selectedList == null){
            selectedList = new ArrayList<>();
        }
        return selectedList;
    }
    /**
     * Only flags and the list change here; rows redraw once the caller notifies the adapter. With
     * an empty mDataList the select branch still sets allSelected to true.
     */
    public void toggleSelectAll() {
        //切换全选状态
        if (allSelected){
            clearSelection();
        }else {
            // Sets the choose flag on every bean in mDataList and puts each one in selectedList.
            selectedList.clear();
            for (FavoriteVideoRespone.DataBeanX.DataBean dataBean : mDataList){
                dataBean.setChoose(true);
                selectedList.add(dataBean);
            }
            allSelected = true;
        }

    }

    public boolean isAllSelected() {
        return allSelected;

    }

    public FaVideosAdapter.VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_favorites_video_item, parent, false);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.fl_favorites_item_video);
        // The card takes half of the screen width left after two dp_3 margins and dp_27. For
        // example, a 1080 px screen with dp_3 at 9 px and dp_27 at 81 px gives 1080 - 18 - 81 =
        // 981, and 981 / 2 truncates to 490.
        float screenWidth = ScreenUtils.getScreenWidth(parent.getContext()) - parent.getContext().getResources().getDimension(R.dimen.dp_3) *2 - parent.getContext().getResources().getDimension(R.dimen.dp_27);
        int view_width = (int) (screenWidth/2);
        // Height stays WRAP_CONTENT; the left and bottom margins come from dp_3 and dp_6, each
        // truncated to whole pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) parent.getContext().getResources().getDimension(R.dimen.dp_3);
        layoutParams.bottomMargin = (int) parent.getContext().getResources().getDimension(R.dimen.dp_6);
        layout.setLayoutParams(layoutParams);
        FaVideosAdapter.VideoViewHolder viewHolder = new FaVideosAdapter.VideoViewHolder(view);
        return viewHolder;
    }

    public void bindItem(FaVideosAdapter.VideoViewHolder holder, int position) {
        try {
            FavoriteVideoRespone.DataBeanX.DataBean item = mDataList.get(position);
            ImageLoader.loadImageAnimated(mContext, item.getCoverUrl(), holder.coverView, false);
            holder.titleView.setText(item.getTitle());

            // Both branches run on every bind because holders are recycled; without one, a row
            // could keep the previous item's icon visibility or image.
            if (editMode){
                holder.chooseIcon.setVisibility(View.VISIBLE);
            } else {
                holder.chooseIcon.setVisibility(View.GONE);
            }
            if (item.isChoose()){
                holder.chooseIcon.setImageResource(R.drawable.login_icon_agreement_pre);
            } else {
                holder.chooseIcon.setImageResource(R.drawable.login_icon_agreement_nor);
            }
            // A separate try so a bad duration string only skips the duration text, after cover,
            // title and icon are already set.
            try {
                holder.durationView.setText(TimeUtils.formatDuration(Integer.parseInt(item.getPlayDuration())));
            } catch (Exception e) {
                CommonUtil.saveException(e);
            }

        }catch (Exception e){
            CommonUtil.saveException(e);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout containerLayout;
        private ImageView chooseIcon, coverView;
        private TextView titleView;
        private TextView durationView;

        public VideoViewHolder(View view) {
            super(view);
            containerLayout = (FrameLayout) view.findViewById(R.id.fl_favorites_item_video);
            chooseIcon = (ImageView) view.findViewById(R.id.iv_favorites_video_choose);
            coverView = (ImageView) view.findViewById(R.id.iv_favorites_item_video);
            titleView = (TextView) view.findViewById(R.id.tv_favorites_item_video);
            durationView = (TextView) view.findViewById(R.id.tv_favorites_item_video_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editMode at the moment of the tap decides whether the card starts playback
                    // or toggles its selection.
                    if (!editMode) {
                        PlayVideoBean videoBean = new PlayVideoBean();
                        videoBean.setMovieId(mDataList.get(getLayoutPosition()).getId());
                        PlayVideoActivity.start(mContext, videoBean, new BaseActivity.FinishCallback() {
                            @Override
                            public void finish(Object object) {
                            }
                        });
                    }else {
                        FavoriteVideoRespone.DataBeanX.DataBean dataBean = mDataList.get(getLayoutPosition());
                        // The flag is flipped before notifyItemChanged so the rebind it schedules
                        // draws the new icon.
                        dataBean.setChoose(!dataBean.isChoose());
                        notifyItemChanged(getLayoutPosition());
                        if (!dataBean.isChoose()) {
                            // Removal uses the list's equals lookup and drops the first match.
                            selectedList.remove(dataBean);
                        } else {
                            selectedList.add(dataBean);
                        }
                        // Example: with 4 videos and 3 chosen, choosing the fourth makes both
                        // sizes 4, so allSelected becomes true; unchoosing any one makes it false
                        // again.
                        if (getSelectedList().size()==mDataList.size()){
                            allSelected = true;
                        }else {
                            allSelected = false;
                        }
                        // The same tag as the topic list is posted after every edit-mode tap, with
                        // an empty payload.
                        RxBus.getInstance().post((Object) "rxbus_refresh_favorite_all", (Object) "");
                    }
                }
            });
        }
    }
}
