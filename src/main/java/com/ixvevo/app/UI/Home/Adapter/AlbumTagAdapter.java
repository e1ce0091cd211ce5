/*
 * Shows a row of album tags in a RecyclerView and tracks one selected tag by its id rather than by
 * its position. Tapping a row stores that tag's id and rebinds every row, so the selected one is
 * drawn bold, larger, darker and with its line view shown, and then passes the click to the item
 * listener from BaseAdapter1. ensureSelection repairs the id after the list changes by falling
 * back to the first tag.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.Model.Home.AlbumTag;
import com.ixvevo.app.R;

public class AlbumTagAdapter extends BaseAdapter1<AlbumTag, RecyclerView.ViewHolder> {
    /**
     * Id of the selected tag. It is null until it is set, ensured or clicked, and while it is null
     * no row is highlighted.
     */
    private String selectedTagId;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlbumTagHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public AlbumTagAdapter(Context context) {
        super(context);

    }

    public AlbumTagHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_home_album_tag, parent, false);
        return new AlbumTagHolder(view);
    }

    public void bindHolder(AlbumTagHolder holder, int position) {
        AlbumTag albumTag = getItem(position);
        holder.bindTag(albumTag);
    }

    /**
     * Rebinds all rows because both the old and the new selected row change style. An id that
     * matches no tag leaves every row unselected.
     */
    public void setSelectedTagId(String selectedId) {
        this.selectedTagId = selectedId;
        notifyDataSetChanged();
    }

    public String getSelectedTagId() {
        return selectedTagId;
    }

    /**
     * Changes only the field and does not notify, so a caller that needs the highlight redrawn
     * must refresh afterwards. An empty or null list leaves the id untouched.
     */
    public void ensureSelection() {
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(selectedTagId)) {
            selectedTagId = mDataList.get(0).id;
            return;
        }
        // Example: with tags A and B and a selected id "X", the loop finds no match, so the id
        // falls back to A's.
        for (AlbumTag albumTag : mDataList) {
            if (albumTag.id.equals(selectedTagId)) {
                return;
            }
        }
        selectedTagId = mDataList.get(0).id;
    }

    class AlbumTagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View lineView;
        private TextView nameView;

        public AlbumTagHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            lineView = itemView.findViewById(R.id.lineView);
            nameView = (TextView) itemView.findViewById(R.id.nameTv);
        }

        private void bindTag(final AlbumTag albumTag) {
            nameView.setText(albumTag.tagName);
            int lineVisible = View.GONE;
            // The same id comparison drives the line, colour, size and typeface below. A null
            // selection leaves every row in the unselected style.
            if (selectedTagId != null && selectedTagId.equals(albumTag.id)) {
                lineVisible = View.VISIBLE;
            }
            int textColor = mContext.getResources().getColor((selectedTagId != null && selectedTagId.equals(albumTag.id)) ? R.color.color_262626 : R.color.color_666666);
            int textDimen = mContext.getResources().getDimensionPixelSize(selectedTagId != null && selectedTagId.equals(albumTag.id) ? R.dimen.sp_18 : R.dimen.sp_15);
            // The dimension is already in pixels, so it is applied as COMPLEX_UNIT_PX to keep it
            // from being scaled a second time.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimen);
            int style = selectedTagId != null && selectedTagId.equals(albumTag.id) ? Typeface.BOLD : Typeface.NORMAL;
            Typeface typeface = Typeface.defaultFromStyle(style);
            nameView.setTypeface(typeface);
            nameView.setTextColor(textColor);
            lineView.setVisibility(lineVisible);
            Paint paint = new Paint();
            paint.setTextSize(nameView.getTextSize());
            Rect rect = new Rect(); //矩形
            paint.getTextBounds(albumTag.tagName, 0, albumTag.tagName.length(), rect);/**计算文字所在矩形，可以得到宽高 */

            ViewGroup.LayoutParams vlp = new FrameLayout.LayoutParams(rect.width(), mContext.getResources().getDimensionPixelSize(R.dimen.dp_3));
            ((FrameLayout.LayoutParams) vlp).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row as it is currently laid out. It is used both to read
            // the tag and to report the click.
            AlbumTag albumTag = getItem(getLayoutPosition());
            selectedTagId = albumTag.id;
            // A full refresh makes the previously selected row lose its highlight. The listener
            // runs after the id is updated, so it can already read the new value from
            // getSelectedTagId.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
