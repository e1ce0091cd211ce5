/*
 * Shows a region list whose first row is the current-location row, followed by ordinary region
 * rows. getItemViewType decides the layout by position alone, so row 0 always gets the location
 * layout and every other row the normal one. setDataList puts a location placeholder with id
 * LOCATION_ID at index 0 of the list passed in. setLocationStatus records the loading, success or
 * failure state and the located name, then redraws row 0. Normal rows mark the check by selected
 * id, or by selected name when no id is set. Every row tap goes to the item click listener.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.Api.AResponse.model.DataBean;
import com.ixvevo.app.R;

import java.util.List;

public class RegionAdapter extends BaseAdapter1<DataBean, RecyclerView.ViewHolder>
{
    /**
     * Id of the chosen region. When it is null or empty, bind compares selectedName instead.
     */
    private String selectedId;
    private String selectedName;
    /**
     * One of STATE_LOADING, STATE_SUCCESS or STATE_FAIL. It starts at 0, which matches none of
     * them, so row 0's status views stay as the layout or the last bind left them until a status
     * is set.
     */
    private int locationState;

    public final static int STATE_LOADING = 1001;
    public final static int STATE_SUCCESS = 1002;
    public final static int STATE_FAIL = 1003;
    /**
     * Id given to the location placeholder, so setSelectedId(LOCATION_ID_KEY) puts the check on
     * row 0.
     */
    public final static String LOCATION_ID_KEY = "LOCATION_ID";

    public RegionAdapter(Context context)
    {
        super(context);
    }

    /**
     * The ordinals serve as view types: ITEM_LOCATION is 0 and ITEM_NORMAL is 1.
     */
    public enum ItemType
    {
        ITEM_LOCATION, ITEM_NORMAL
    }

    @Override
    public void setDataList(List<DataBean> regionList) {
        super.setDataList(regionList);
        //当前位置
        DataBean currentArea = new DataBean();
        currentArea.setId(LOCATION_ID_KEY);//定位
        // regionList must be modifiable, because the caller's list is changed in place. For
        // example, [A, B] becomes [location, A, B].
        regionList.add(0, currentArea);
    }

    /**
     * Takes effect at the next bind. This method does not refresh, so the caller must notify the
     * adapter.
     */
    public void setSelectedId(String id)
    {
        this.selectedId = id;
    }

    /**
     * Used only while selectedId is empty. Like setSelectedId, it needs a later refresh to show.
     */
    public void setSelectedName(String name)
    {
        this.selectedName = name;
    }

    /**
     * Works even before data arrives: on an empty list it adds the placeholder so that row 0
     * exists. A null name keeps row 0's current name, so setLocationStatus(STATE_FAIL, null) only
     * switches the icons. Only row 0 is redrawn.
     */
    public void setLocationStatus(int status, String name)
    {
        this.locationState = status;

        //当前位置
        if (mDataList.size() == 0)
        {
            DataBean currentArea = new DataBean();
            currentArea.setId(LOCATION_ID_KEY);//定位
            mDataList.add(currentArea);
        }

        // Assumes row 0 is the location placeholder, which is where setDataList and the empty-list
        // branch put it.
        if (name != null)
            mDataList.get(0).setName(name);
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is an enum ordinal from getItemViewType. Any other value returns null.
        if (viewType == ItemType.ITEM_NORMAL.ordinal())
        {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_region_item, parent, false);
            return new ViewHolerNormal(mView);
        }
        else if (viewType == ItemType.ITEM_LOCATION.ordinal())
        {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_region_item_location, parent, false);
            return new ViewHolderLocation(mView);
        }
        else
        {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        if (holder instanceof ViewHolerNormal)
        {
            ViewHolerNormal holderItem = (ViewHolerNormal) holder;
            holderItem.nameText.setText(mDataList.get(position).getName());

            // The last row hides its divider line.
            if (position == mDataList.size() - 1)
            {
                holderItem.lineView.setVisibility(View.GONE);
            }
            else
            {
                holderItem.lineView.setVisibility(View.VISIBLE);
            }

            // With a selected id, rows match by id. Without one, a row matches when its name is
            // non-empty and equal to selectedName. For example, with selectedId null and
            // selectedName "X", only the row named "X" shows the check.
            if (!TextUtils.isEmpty(selectedId))
            {
                // Every normal item's id must be non-null here, or equals throws.
                if (mDataList.get(position).getId().equals(selectedId))
                {
                    holderItem.checkIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    holderItem.checkIcon.setVisibility(View.GONE);
                }
            }
            else
            {
                if (!TextUtils.isEmpty(mDataList.get(position).getName()) && mDataList.get(position).getName().equals(selectedName))
                {
                    holderItem.checkIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    holderItem.checkIcon.setVisibility(View.GONE);
                }
            }
        }
        else if (holder instanceof ViewHolderLocation)
        {
            // Loading shows only the spinner. Success shows the name text and the success icon.
            // Failure shows the fail text and the fail icon.
            if (locationState == STATE_LOADING)
            {
                ((ViewHolderLocation) holder).checkText.setVisibility(View.GONE);
                ((ViewHolderLocation) holder).checkFailText.setVisibility(View.GONE);
                ((ViewHolderLocation) holder).loadingIcon.setVisibility(View.VISIBLE);
                ((ViewHolderLocation) holder).failIcon.setVisibility(View.GONE);
                ((ViewHolderLocation) holder).checkIcon.setVisibility(View.GONE);
                ((ViewHolderLocation) holder).successIcon.setVisibility(View.GONE);
            }
            else if (locationState == STATE_SUCCESS)
            {
                ((ViewHolderLocation) holder).checkText.setVisibility(View.VISIBLE);
                ((ViewHolderLocation) holder).checkFailText.setVisibility(View.GONE);
                ((ViewHolderLocation) holder).loadingIcon.setVisibility(View.GONE);
                ((ViewHolderLocation) holder).failIcon.setVisibility(View.GONE);
                ((ViewHolderLocation) holder).successIcon.setVisibility(View.VISIBLE);

                // A null name keeps the text left from an earlier bind.
                if (mDataList.get(position).getName() != null)
                    ((ViewHolderLocation) holder).checkText.setText(mDataList.get(position).getName());
            }
            else if (locationState == STATE_FAIL)
            {
                ((ViewHolderLocation) holder).checkText.setVisibility(View.GONE);
                ((ViewHolderLocation) holder).checkFailText.setVisibility(View.VISIBLE);
                ((ViewHolderLocation) holder).loadingIcon.setVisibility(View.GONE);
                ((ViewHolderLocation) holder).failIcon.setVisibility(View.VISIBLE);
                ((ViewHolderLocation) holder).checkIcon.setVisibility(View.VISIBLE);
                ((ViewHolderLocation) holder).successIcon.setVisibility(View.GONE);
            }

            // This check runs after the state branches and overrides their checkIcon setting. In
            // every state, row 0's check shows only when its id equals selectedId.
            if (mDataList.get(position).getId().equals(selectedId))
            {
                ((ViewHolderLocation) holder).checkIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                ((ViewHolderLocation) holder).checkIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is always the location type, whatever item sits there.
        if (position == 0)
        {
            return ItemType.ITEM_LOCATION.ordinal();
        }
        return ItemType.ITEM_NORMAL.ordinal();
    }

    @Override
    public int getItemCount()
    {
        // The row count is the size of mDataList, which includes the placeholder when it is
        // present.
        return mDataList.size();
    }

    public class ViewHolderLocation extends RecyclerView.ViewHolder
    {
        private TextView checkText;
        private TextView checkFailText;
        private ImageView checkIcon;
        private ImageView loadingIcon;
        private ImageView failIcon;
        private ImageView successIcon;

        public ViewHolderLocation(View itemView)
        {
            super(itemView);
            checkText = (TextView) itemView.findViewById(R.id.tv_region_check);
            checkFailText = (TextView) itemView.findViewById(R.id.tv_region_check_fail);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_region_check);
            loadingIcon = (ImageView) itemView.findViewById(R.id.iv_region_loading);
            failIcon = (ImageView) itemView.findViewById(R.id.iv_region_fail);
            successIcon = (ImageView) itemView.findViewById(R.id.iv_region_success);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // There is no null check, so the item click listener must be set before rows
                    // are tapped.
                    mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                }
            });
        }
    }

    public class ViewHolerNormal extends RecyclerView.ViewHolder
    {
        private TextView nameText;
        private ImageView checkIcon;
        private View lineView;

        public ViewHolerNormal(View itemView)
        {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_region_check);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_region_check);
            lineView = itemView.findViewById(R.id.view_line);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                }
            });
        }
    }
}
