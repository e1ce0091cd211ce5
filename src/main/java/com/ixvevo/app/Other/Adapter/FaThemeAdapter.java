/*
 * Shows favorited topics from mDataList with cover, title, browse and comment counts, and adds an
 * edit mode for picking items. In edit mode each row shows a choose icon drawn from the bean's
 * choose flag; taps flip that flag, keep selectedList and allSelected in step and post an RxBus
 * event, while toggleSelectAll selects or clears all items at once. Outside edit mode a tap opens
 * TopicDetailActivity, and leaving edit mode clears the selection.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.ixvevo.app.Api.FavoriteTheme.FavoriteThemeRespone;
import com.ixvevo.app.Bean.WebBean.ArticleBean;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.TopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class FaThemeAdapter extends BaseAdapter1<FavoriteThemeRespone.DataBeanX.DataBean, RecyclerView.ViewHolder> {

    // 编辑模式标志位
    private boolean editMode;
    /**
     * Set directly by toggleSelectAll and clearSelection, and recomputed by the click handler by
     * comparing the selected count with the item count.
     */
    private boolean allSelected;
    // 存放选中的位置的数据
    private List<FavoriteThemeRespone.DataBeanX.DataBean> selectedList = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        bindItem(viewHolder,position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThemeViewHolder viewHolder = inflateViewHolder(parent,viewType);
        return viewHolder;
    }

    public FaThemeAdapter(Context context) {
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
        for (FavoriteThemeRespone.DataBeanX.DataBean dataBean : selectedList){
            dataBean.setChoose(false);
        }
        allSelected = false;
        selectedList.clear();
    }
    /**
     * Returns the field itself, so changes made by the caller alter the adapter's own selection.
     */
    public List<FavoriteThemeRespone.DataBeanX.DataBean> getSelectedList(){
        if (selectedList == null){
            selectedList = new ArrayList<>();
        }
        return selectedList;
    }
    /**
     * Only flags and the list change here; rows redraw their icons once the caller notifies the
     * adapter. With an empty mDataList the select branch still sets allSelected to true.
     */
    public void toggleSelectAll() {
        //切换全选状态
        if (allSelected){
            clearSelection();
        }else {
            // Sets the choose flag on every bean and puts each of them in selectedList.
            selectedList.clear();
            for (FavoriteThemeRespone.DataBeanX.DataBean dataBean : mDataList){
                dataBean.setChoose(true);
                selectedList.add(dataBean);
            }
            allSelected = true;
        }

    }

    public boolean isAllSelected() {
        return allSelected;

    }

    public FaThemeAdapter.ThemeViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_favorites_theme_item, parent, false);
        FaThemeAdapter.ThemeViewHolder viewHolder = new FaThemeAdapter.ThemeViewHolder(view);
        return viewHolder;
    }

    public void bindItem(FaThemeAdapter.ThemeViewHolder holder, int position) {
        FavoriteThemeRespone.DataBeanX.DataBean item = mDataList.get(position);
        ImageLoader.loadImageAnimated(mContext, item.getTitlePicUrl(), holder.coverView, false);
        holder.titleView.setText(item.getTitle());
        holder.browseCountView.setText(item.getBrowseTimes());
        holder.replyCountView.setText(item.getCommentTimes());

        // Both branches run on every bind because holders are recycled; without one, a row could
        // keep the previous item's icon visibility or image.
        if (editMode){
            holder.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chooseIcon.setVisibility(View.GONE);
        }
        // The image is set even while the icon is hidden, so it is already right when edit mode is
        // turned on.
        if (item.isChoose()){
            holder.chooseIcon.setImageResource(R.drawable.login_icon_agreement_pre);
        } else {
            holder.chooseIcon.setImageResource(R.drawable.login_icon_agreement_nor);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout containerLayout;
        private ImageView chooseIcon, coverView;
        private TextView titleView, browseCountView, replyCountView;
        private LinearLayout bottomLayout;

        public ThemeViewHolder(View view) {
            super(view);
            containerLayout = (LinearLayout) view.findViewById(R.id.ll_favorites_item_theme);
            chooseIcon = (ImageView) view.findViewById(R.id.iv_favorites_item_theme);
            coverView = (ImageView) view.findViewById(R.id.iv_favorites_theme);
            titleView = (TextView) view.findViewById(R.id.tv_favorites_item_theme);
            bottomLayout = (LinearLayout) view.findViewById(R.id.ll_favorites_item_bottom);
            browseCountView = (TextView) view.findViewById(R.id.tv_favorites_item_browse);
            replyCountView = (TextView) view.findViewById(R.id.tv_favorites_item_reply);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editMode at the moment of the tap decides whether the row navigates or
                    // toggles its selection.
                    if (!editMode) {
                        ArticleBean themeBean = new ArticleBean();
                        themeBean.setArticleId(mDataList.get(getLayoutPosition()).getId());
                        TopicDetailActivity.newInstance(mContext, themeBean, new BaseActivity.FinishCallback() {
                            @Override
                            public void finish(Object object) {
                            }
                        });
                    }else {
                        FavoriteThemeRespone.DataBeanX.DataBean dataBean = mDataList.get(getLayoutPosition());
                        // The flag is flipped before notifyItemChanged so the rebind it schedules
                        // draws the new icon.
                        dataBean.setChoose(!dataBean.isChoose());
                        notifyItemChanged(getLayoutPosition());
                        if (!dataBean.isChoose()) {
                            selectedList.remove(dataBean);
                        } else {
                            selectedList.add(dataBean);
                        }
                        // Example: with 3 items and 2 chosen, tapping the third makes both sizes
                        // 3, so allSelected becomes true; tapping it again drops the count to 2
                        // and the flag to false.
                        if (getSelectedList().size()==mDataList.size()){
                            allSelected = true;
                        }else {
                            allSelected = false;
                        }
                        // Posted after every edit-mode tap with an empty payload, so subscribers
                        // to this tag can re-read isAllSelected.
                        RxBus.getInstance().post((Object) "rxbus_refresh_favorite_all", (Object) "");
                    }
                }
            });
        }
    }
}
