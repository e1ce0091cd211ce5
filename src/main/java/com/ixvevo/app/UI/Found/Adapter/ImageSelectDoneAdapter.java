/*
 * Keeps the media the user has picked for a grid (images, or a single video), plus placeholder
 * entries recognised by isAddResource() that act as the add button; appendAddPic adds one built
 * from "add_image". checkToShowAddPic decides whether the placeholder should exist from the count
 * of real items. setDataList, setDatas, appendDatas and deleteItem call it after changing
 * mDataList. The appendDatas methods insert real items just before the placeholder. Taps on the
 * delete icon go to mDeleteListener, and other taps on a row go to the inherited item click
 * listener.
 */
package com.ixvevo.app.UI.Found.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.model.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageSelectDoneAdapter extends BaseAdapter1<Resource, ImageSelectDoneAdapter.ViewHolder> {

    private int curIndex;

    private ClickEvents.OnItemDeleteListener mDeleteListener;

    public ImageSelectDoneAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setOnItemDeleteLinstener(ClickEvents.OnItemDeleteListener listener) {
        mDeleteListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_select_done_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    //单个视频或已满9张时不显示添加按钮
    public void checkToShowAddPic() {
        // getDataSize ignores the placeholder. With 0 items the placeholder is added. With 1 video
        // it is removed. With 1 to 8 items that are not a lone video it is added. With 9 or more
        // it is removed.
        int tmpSize = getDataSize();
        if (tmpSize == 0) {
            appendAddPic();
        } else if (tmpSize == 1 && getItem(0).isVideo()) {
            removeAddPic();
        } else if (tmpSize < 9) {
            appendAddPic();
        } else {
            removeAddPic();
        }
    }

    //Context
    private Context mContext;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Resource data = getItem(position);

        // In this branch isAddResource() is true, so the delete icon is hidden, and the video
        // badge follows isVideo().
        if (data.isAddResource()) {
            holder.iconImage.setImageDrawable(AppApplication.getInstance().getDrawable(R.drawable.discover_icon_add_picture_nor));
            holder.deleteIcon.setVisibility(data.isAddResource()?View.GONE:View.VISIBLE);
            holder.videoIcon.setVisibility(data.isVideo()?View.VISIBLE:View.GONE);
        } else {
            // A real item shows the delete icon. A video loads its cover URL when one is set and
            // falls back to its file URL; an image loads its file URL.
            holder.deleteIcon.setVisibility(data.isAddResource()?View.GONE:View.VISIBLE);
            holder.videoIcon.setVisibility(data.isVideo()?View.VISIBLE:View.GONE);
            if (data.isVideo()) {
                if (!TextUtils.isEmpty(data.getCoverImgUrl())) {
                    ImageLoader.loadImage(mContext, data.getCoverImgUrl(), holder.iconImage);
                }else {
                    ImageLoader.loadImage(mContext, data.getFileUrl(), holder.iconImage);
                }
            }else {
                ImageLoader.loadImage(mContext, data.getFileUrl(), holder.iconImage);
            }
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //可以获取列表项中的view的引用
        ImageView iconImage;
        View deleteIcon;
        View videoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            videoIcon = itemView.findViewById(R.id.videoIcon);
            iconImage = itemView.findViewById(R.id.icon_image);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            deleteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            curIndex = getLayoutPosition();

            // One handler serves both the row and the delete icon, so the view id decides which
            // listener gets the position. Neither listener is null-checked, so both must be set
            // before use.
            if (v.getId() == R.id.deleteIcon) {
                mDeleteListener.onItemDelete(v, curIndex);
            } else {
                mOnItemClickListener.onItemClick(v, getLayoutPosition());
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that stops at the first placeholder; a null list gives false.
     */
    private boolean hasAddPic() {
        boolean had = false;
        if (mDataList == null) {
            return had;
        }
        for (Resource iconImageItem : mDataList) {
            if (iconImageItem.isAddResource()) {
                had = true;
                break;
            }
        }
        return had;
    }

    /**
     * Removes by adapter position, so the placeholder itself can be removed this way.
     * checkToShowAddPic then restores it when needed: deleting one of 9 images leaves 8, and 8 < 9
     * appends the add tile again.
     */
    public void deleteItem(int position) {
        mDataList.remove(position);
        checkToShowAddPic();
        notifyDataSetChanged();
    }

    /**
     * Returns early when a placeholder exists, so repeated calls add at most one. It needs a
     * non-null mDataList, because hasAddPic returns false for null and the add would then run.
     */
    public void appendAddPic() {
        if (hasAddPic()) {
            return;
        }
        mDataList.add(new Resource("add_image"));
        notifyDataSetChanged();
    }

    /**
     * Removes only the first placeholder found, and notifies even when none was there.
     */
    public void removeAddPic() {
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isAddResource()) {
                    mDataList.remove(i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * A list whose only entry is the placeholder counts as having no data. Two or more entries
     * always count as data.
     */
    public boolean hasData(){
        if (getItemCount()==0){
            return false;
        }else if (getItemCount()==1){
            return !getItem(0).isAddResource();
        }
        return true;
    }

    /**
     * Adopts the caller's list without copying it, so checkToShowAddPic adds or removes the
     * placeholder in that same list.
     */
    @Override
    public void setDataList(List<Resource> dataList) {
        mDataList = dataList;
        checkToShowAddPic();
        notifyDataSetChanged();
    }

    /**
     * Clears the existing list in place. It needs no notify of its own: after the clear no
     * placeholder remains, so checkToShowAddPic always ends in appendAddPic adding one or
     * removeAddPic, and both of those notify.
     */
    public void setDatas(List<String> imageList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }
        for (int i = 0; i < imageList.size(); i++) {
            String path = imageList.get(i);
            mDataList.add(new Resource(path));
        }
        checkToShowAddPic();
    }

    /**
     * The placeholder is ensured first so that each insert at size()-1 lands just before it. For
     * example, [a, add] with [b, c] becomes [a, b, add] and then [a, b, c, add]. checkToShowAddPic
     * then drops the placeholder once 9 real items are reached.
     */
    public void appendDatas(List<String> imageList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (!hasAddPic()) {
            appendAddPic();
        }
        for (int i = 0; i < imageList.size(); i++) {
            String path = imageList.get(i);
            mDataList.add(mDataList.size() - 1, new Resource(path));
        }
        checkToShowAddPic();
        notifyDataSetChanged();
    }

    public void appendDatas(String imageInfo) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // As above, the add tile must exist first, because the insert goes just before it.
        if (!hasAddPic()) {
            appendAddPic();
        }
        mDataList.add(mDataList.size() - 1, new Resource(imageInfo));
        checkToShowAddPic();
        notifyDataSetChanged();
    }

    /**
     * Reads the first entry, which is the video when the list holds a single video. It returns
     * null only when getItem yields null.
     */
    public int[] getCoverPicSize(){
        Resource resource = getItem(0);
        if (resource!=null){
           return resource.getCoverPicSize(mContext);
        }
        return null;
    }

    /**
     * Collects the file URLs of real items in list order; the result is empty for a null list.
     */
    public List<String> getImageList() {
        List<String> list = new ArrayList<>();
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (!mDataList.get(i).isAddResource()) {
                    list.add(mDataList.get(i).getFileUrl());
                }
            }
        }
        return list;
    }

    /**
     * Counts real items only; this count is the basis for the 9-item limit and the single-video
     * rule.
     */
    public int getDataSize() {
        int size = 0;
        if (mDataList != null) {
            for (Resource resource : mDataList) {
                if (!resource.isAddResource()) {
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * True only for exactly one real item, at index 0, that is a video.
     */
    public boolean isVideo() {
        return getDataSize()==1&&getItem(0).isVideo();
    }

    public String getCheckPics() {
        StringBuffer sb = new StringBuffer();
        for (Resource resource : mDataList) {
            if (!resource.isAddResource()) {
                if (sb.length() == 0) {
                    sb.append(resource.getFileUrl());
                } else {
                    sb.append("@@");
                    sb.append(resource.getFileUrl());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Keeps only entries whose file URL is in images; a null array removes every entry. For [a, b,
     * c] with images {a, c}, b is removed at i=1, and i-- makes the loop check c, which shifted
     * into index 1. checkToShowAddPic is not called here, so the placeholder is removed too unless
     * its URL is listed.
     */
    public void mergeImageData(String[] images){
        List<String> imageList = new ArrayList<>();
        if(images != null){
            imageList.addAll(Arrays.asList(images));
        }
        if(mDataList != null){
            for(int i = 0; i < mDataList.size(); i++){
                if(!imageList.contains(mDataList.get(i).getFileUrl())){
                    mDataList.remove(i);
                    i--;
                }
            }
        }
        notifyDataSetChanged();
    }


}
