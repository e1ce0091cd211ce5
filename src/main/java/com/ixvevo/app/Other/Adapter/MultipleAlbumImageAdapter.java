/*
 * Lets the user pick photos or videos from a phone album grid and numbers each pick by the order
 * it was chosen. Each PhoneAlbumImage carries its own check flag. selectedPositions keeps the
 * picked data positions in the order chosen, and imageCount and videoCount keep running totals.
 * toggleSelection, deselectPositions and clearSelection keep these three in step. A tap runs
 * canSelect to enforce the mixing and count rules, updates the state, renumbers the selected cells
 * and reports the new counts through SelectionListener, while getSelectedPaths and isVideoSelected
 * read the picks back in selection order.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.Bean.PhoneAlbumImage;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.CommonUtil.ToastUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取相册多选图片
 */
public class MultipleAlbumImageAdapter extends BaseAdapter1<PhoneAlbumImage, MultipleAlbumImageAdapter.ImageViewHolder> {
    private SelectionListener selectionListener;// 选择监听
    /**
     * Order matters: the 1-based slot of a position in this list is the number shown on that cell.
     */
    private List<Integer> selectedPositions = new ArrayList<>();// 保存所有已经选择的图片位置
    /**
     * Only controls whether the check box is visible when a cell is bound; setCheckMode does not
     * rebind, and taps toggle selection either way.
     */
    private boolean checkMode;// 选择模式,如果false,则隐藏选择框,false可以用作浏览模式
    /**
     * Caps both the image count checked in canSelect and the length of selectedPositions.
     */
    private int maxCount;// 最多可选数
    private int imageCount;
    private int videoCount;

    public MultipleAlbumImageAdapter(Context context, boolean checkMode, int maxCount) {
        super(context);
        this.checkMode = checkMode;
        this.maxCount = maxCount;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_multply_track_choose_pic, parent, false);
        return new ImageViewHolder(itemView);
    }

    public String getSelectedPaths() {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (int i = 0; i < selectedPositions.size(); i++) {
                int index = selectedPositions.get(i);
                PhoneAlbumImage rxImage = mDataList.get(index);
                String path = rxImage.path;
                if (stringBuffer.length() == 0) {
                    stringBuffer.append(path);
                } else {
                    stringBuffer.append("@@");
                    stringBuffer.append(path);
                }
            }
        } catch (Exception e) {
            return "";
        }
        return stringBuffer.toString();
    }

    /**
     * Decides from the first selection alone, which suffices because canSelect refuses to mix
     * videos with images.
     */
    public boolean isVideoSelected() {
        boolean result = false;
        if (mDataList != null) {
            int index = selectedPositions.get(0);
            PhoneAlbumImage rxImage = mDataList.get(index);
            if (rxImage.isVideo()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Counts the check flags across the whole list rather than reading selectedPositions.
     */
    public int countChecked() {
        int count = 0;
        for (PhoneAlbumImage data : mDataList) {
            if (data.isCheck()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bindImage(getItem(position), position);
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    /**
     * The strings are indices into selectedPositions, not data positions. They are sorted and
     * removed from the highest down so the lower indices stay valid: with selectedPositions [5, 8,
     * 12] and input {"0","2"}, 12 is removed first and then 5, leaving [8], which
     * refreshCheckNumbers then shows as 1.
     */
    public void deselectPositions(String[] selected) {
        if (null == selected || selected.length == 0) return;
        int[] positions = new int[selected.length];
        for (int i = 0; i < selected.length; i++) {
            if (!TextUtils.isEmpty(selected[i])) {
                int id = Integer.valueOf(selected[i]);
                positions[i] = id;
            }
        }
        Arrays.sort(positions);
        for (int i = 0; i < positions.length; i++) {
            int position = positions.length - 1 - i;
            int index = selectedPositions.get(positions[position]);
            // positions[position] is an int, so this is List.remove(int) and drops the entry at
            // that index, not the matching value.
            selectedPositions.remove(positions[position]);
            PhoneAlbumImage image = getItem(index);
            image.setCheck(false);
            if (image.isVideo()) {
                videoCount--;
            } else {
                imageCount--;
            }
            notifyItemChanged(index, R.id.checkNumTv);
        }
        refreshCheckNumbers();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(videoCount, imageCount, maxCount);
        }
    }

    /**
     * Resets every flag, the order list and both counters together, then rebinds all rows; the
     * listener is not told.
     */
    public void clearSelection() {
        if (mDataList != null) {
            for (PhoneAlbumImage image : mDataList) {
                image.setCheck(false);
            }
        }
        selectedPositions.clear();
        imageCount = 0;
        videoCount = 0;
        notifyDataSetChanged();
    }

    private int countCheckedImages() {
        if (mDataList == null) {
            return 0;
        }
        int count = 0;
        for (PhoneAlbumImage image : mDataList) {
            if (image.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Rules in order: a video is refused once any image is picked or when maxCount is under 9; an
     * image is refused once a video is picked; a second video is refused; an image is refused once
     * imageCount reaches maxCount. For example, with maxCount 9 and 9 images picked, a tenth image
     * shows the limit toast with 9 and returns false.
     */
    private boolean canSelect(PhoneAlbumImage image) {
        if (imageCount > 0) {
            if (image.isVideo()) {
                ToastUtil.show(mContext.getString(R.string.found_not_selected_together));
                return false;
            }
        }
        if (maxCount < 9) {
            if (image.isVideo()) {
                ToastUtil.show(mContext.getString(R.string.found_not_selected_together));
                return false;
            }
        }
        if (videoCount > 0) {
            if (!image.isVideo()) {
                ToastUtil.show(mContext.getString(R.string.found_not_selected_together));
                return false;
            }
        }

        if (videoCount > 0) {
            if (image.isVideo()) {
                ToastUtil.show(mContext.getString(R.string.found_select_video_one));
                return false;
            }
        }

        if (imageCount >= maxCount) {
            if (!image.isVideo()) {
                Toast.makeText(AppApplication.getInstance(), mContext.getString(R.string.found_most_9images,  maxCount), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores the add without notice once maxCount positions are stored.
     */
    private void addSelected(int index) {
        if (selectedPositions.size() >= maxCount) return;
        selectedPositions.add(index);
    }

    /**
     * Removes the first entry equal to the data position; the comparison unboxes the Integer, so
     * it matches by value.
     */
    private void removeSelected(int index) {
        if (selectedPositions.size() == 0) return;
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.get(i) == index) {
                selectedPositions.remove(i);
                break;
            }
        }
    }

    /**
     * Rebinds every selected cell so its number follows the current order after a pick is added or
     * removed.
     */
    private void refreshCheckNumbers() {
        for (int i = 0; i < selectedPositions.size(); i++) {
            int index = selectedPositions.get(i);
            notifyItemChanged(index, R.id.checkNumTv);
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelectionChanged(int videoNum, int imageNum, int maxNum);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView photoView;
        private ImageView checkView;
        private TextView numberView;
        private ImageView videoIconView;

        public ImageViewHolder(final View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.imageView);
            checkView = (ImageView) itemView.findViewById(R.id.checkIv);
            numberView = (TextView) itemView.findViewById(R.id.checkNumTv);
            videoIconView = (ImageView) itemView.findViewById(R.id.videoIv);
            itemView.setOnClickListener(this);
        }

        // 切换选择状态并更新视频/图片计数
        private void toggleSelection(int position, PhoneAlbumImage image) {
            boolean isCheck = image.isCheck();// 当前是否选择
            boolean result = false;
            if (!isCheck) {// 准备选择
                // 如果此时超过限制，则取消选择
                if (canSelect(image)) {
                    image.setCheck(true);
                    addSelected(position);
                    result = true;
                }
            } else {// 取消选择
                image.setCheck(false);
                removeSelected(position);
                result = true;
            }
            // The counters change only when the flag actually changed, by +1 for a new pick and -1
            // for a removal, so a refused pick leaves them untouched.
            if (result) {
                int number = image.isCheck() ? 1 : -1;
                if (image.isVideo()) {
                    videoCount+=number;
                } else {
                    imageCount+=number;
                }
            }
        }

        /**
         * The number is the 1-based index of this position in selectedPositions, so with [7, 3]
         * the cell at position 3 shows 2; unchecked cells are cleared.
         */
        public void bindImage(PhoneAlbumImage image, int position) {
            checkView.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            checkView.setImageResource(image.isCheck() ? R.drawable.camera_btn_selected_nor : R.drawable.diy_btn_unselected_nor);
            if (image.isCheck()) {
                for (int i = 0; i < selectedPositions.size(); i++) {
                    int index = selectedPositions.get(i);
                    if (index == position) {
                        numberView.setText((i + 1) + "");
                    }
                }
            } else {
                numberView.setText("");
            }
            // Paths are local files, so they are loaded through a file Uri.
            Uri uri = Uri.fromFile(new File(image.path));
            Glide.with(mContext).load(uri).into(photoView);
            videoIconView.setVisibility(image.isVideo() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            PhoneAlbumImage image = getItem(position);
            toggleSelection(position, image);
            // refreshCheckNumbers only reaches cells that are still selected, so the tapped cell
            // is rebound directly to show its new state, even when it was just deselected.
            refreshCheckNumbers();
            bindImage(image, position);
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(videoCount, imageCount,maxCount);
            }
            // The base adapter's item click fires after the selection update, on every tap
            // including refused picks.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }
}
