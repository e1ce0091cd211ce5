/*
 * Shows nearby shops, optionally preceded by search results, as one list that mixes title rows and
 * shop rows. Each item's own type field picks its view type. Callers supply nearShops and
 * searchResults through setNearShops, appendNearShops, setSearchResults and clearSearchResults.
 * refreshItems rebuilds mDataList from those two lists and inserts title items made by
 * ShopInfo.build. Title rows set their text and colours by type. Shop rows show name, distance and
 * address, styled black for type typeShopItem and white for any other type. Phone and route icon
 * taps go to the OnShopActionListener with the row's shop, and other row taps go to the item click
 * listener.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.Api.AResponse.model.ShopInfo;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.MBaseImpl;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoAdapter extends BaseAdapter1<ShopInfo, RecyclerView.ViewHolder>
{
    // 定义标题类型
    public int typeSearchTitle = 1;
    /**
     * These values must match each item's ShopInfo.type and the literals refreshItems passes to
     * ShopInfo.build. The type 2 header is inserted only when a search returns nothing.
     */
    public int typeSearchResult = 2;
    public int typeShopItem = 3;
    public int typeNearTitle = 4;
    public int typeOther = 5;
    /**
     * Null means no search is active, so refreshItems shows only nearby shops. An empty list means
     * a search ran and found nothing.
     */
    private List<ShopInfo> searchResults = null;
    /**
     * Kept apart from mDataList so refreshItems can rebuild the rows whenever the search state
     * changes.
     */
    private List<ShopInfo> nearShops = new ArrayList<>();
    private MBaseImpl presenter;
    private OnShopActionListener listener;

    public ShopInfoAdapter(Context context, MBaseImpl presenter)
    {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each item's type must be one of the values above. 5, or any unknown value, falls through
        // to the shop layout in onCreateViewHolder.
        ShopInfo item = getItem(position);
        return item.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == typeSearchTitle)
        {
            View titleView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shopinfo_near_title, parent, false);
            return new TitleViewHolder(titleView);
        }
        else if (viewType == typeSearchResult)
        {
            // The search-result type reuses the title layout, and TitleViewHolder.bind styles it
            // differently.
            View titleView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shopinfo_near_title, parent, false);
            return new TitleViewHolder(titleView);
        }
        else if (viewType == typeShopItem)
        {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shopinfo_near, parent, false);
            return new ShopViewHolder(itemView);
        }
        else if (viewType == typeNearTitle)
        {
            View titleView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shopinfo_near_title, parent, false);
            return new TitleViewHolder(titleView);
        }
        // typeShopItem, typeOther and any other type get the shop row.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shopinfo_near, parent, false);
        return new ShopViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ShopInfo item = getItem(position);
        // Title holders come only from types 1, 2 and 4, and every other type gets a
        // ShopViewHolder, matching onCreateViewHolder.
        if (holder instanceof TitleViewHolder)
        {
            ((TitleViewHolder) holder).bind(item);
        }
        else
        {
            ((ShopViewHolder) holder).bind(item);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleText;

        public TitleViewHolder(View itemView)
        {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.titleTv);
        }

        public void bind(ShopInfo shopInfo)
        {
            // Type 2 gets a black background with white text. Types 1 and 4 get a white background
            // with grey text.
            if (shopInfo.type == typeSearchTitle)
            {
                itemView.setBackgroundColor(Color.WHITE);
                titleText.setText(R.string.uc_near_shop_search);
                titleText.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            }
            else if (shopInfo.type == typeSearchResult)
            {
                itemView.setBackgroundColor(Color.BLACK);
                titleText.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                titleText.setText(R.string.uc_near_shop_search_result);
            }
            else if (shopInfo.type == typeNearTitle)
            {
                itemView.setBackgroundColor(Color.WHITE);
                titleText.setText(R.string.uc_near_shop);
                titleText.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            }
        }
    }

    class ShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView shopNameText;
        private TextView distanceText;
        private TextView addressText;
        private ImageView phoneIcon;
        private ImageView routeIcon;
        /**
         * Shop from the last bind, passed to the action listener on icon taps.
         */
        private ShopInfo shop;

        public ShopViewHolder(View itemView)
        {
            super(itemView);
            this.shopNameText = (TextView) itemView.findViewById(R.id.shopNameTv);
            this.distanceText = (TextView) itemView.findViewById(R.id.distanceTv);
            this.addressText = (TextView) itemView.findViewById(R.id.addressTv);
            this.phoneIcon = (ImageView) itemView.findViewById(R.id.phoneIv);
            this.routeIcon = (ImageView) itemView.findViewById(R.id.openIv);
            itemView.setOnClickListener(this);
            phoneIcon.setOnClickListener(this);
            routeIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // Icon ids choose the action. The row itself falls to the default branch.
            switch (view.getId())
            {
                case R.id.openIv:
                {
                    if (listener != null)
                    {
                        listener.onRouteClick(shop);
                    }
                    break;
                }
                case R.id.phoneIv:
                {
                    if (listener != null)
                    {
                        listener.onPhoneClick(shop);
                    }
                    break;
                }
                default:
                {
                    // The null check lets rows be tapped before an item click listener is set.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                }
            }
        }

        public void bind(ShopInfo shopInfo)
        {
            this.shop = shopInfo;
            shopNameText.setText(shop.shopName);
            distanceText.setText(shop.getDistance());
            addressText.setText(shop.address);

            // Both branches set every colour and icon because holders are reused across rows of
            // different types.
            if (shopInfo.type == typeShopItem)
            {
                itemView.setBackgroundColor(Color.BLACK);
                shopNameText.setTextColor(Color.WHITE);
                addressText.setTextColor(Color.WHITE);
                phoneIcon.setImageResource(R.drawable.phone_icon);
                routeIcon.setImageResource(R.drawable.route_icon);
            }
            else
            {
                itemView.setBackgroundColor(Color.WHITE);
                shopNameText.setTextColor(Color.BLACK);
                addressText.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                phoneIcon.setImageResource(R.drawable.phone_icon_nor);
                routeIcon.setImageResource(R.drawable.route_icon_nor);
            }
        }
    }

    public List<ShopInfo> getNearShops()
    {
        return nearShops;
    }

    /**
     * No search gives [nearby title, nearby shops...]. An empty search gives [search title, type 2
     * header, nearby title, nearby shops...]. A search that returns r1 and r2 gives [search title,
     * r1, r2, nearby title, nearby shops...]. The literals 1, 2 and 4 equal typeSearchTitle,
     * typeSearchResult and typeNearTitle.
     */
    public void refreshItems()
    {
        if (searchResults == null)
        {
            mDataList.clear();
            mDataList.add(ShopInfo.build(4));
            if (nearShops != null)
            {
                mDataList.addAll(nearShops);
            }
        }
        else
        {
            mDataList.clear();
            if (searchResults.size() == 0)
            {
                mDataList.add(ShopInfo.build(1));
                mDataList.add(ShopInfo.build(2));
                mDataList.add(ShopInfo.build(4));
                mDataList.addAll(nearShops);
            }
            else
            {
                mDataList.add(ShopInfo.build(1));
                mDataList.addAll(searchResults);
                mDataList.add(ShopInfo.build(4));
                mDataList.addAll(nearShops);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not alter nearShops. Null clears the nearby shops.
     */
    public void setNearShops(List<ShopInfo> shops)
    {
        this.nearShops.clear();
        if (shops != null)
        {
            this.nearShops.addAll(shops);
        }
        this.refreshItems();
        notifyDataSetChanged();
    }

    /**
     * Appends to both nearShops and the visible rows without a rebuild, so new shops land at the
     * end of whatever is shown. shops must not be null.
     */
    public void appendNearShops(List<ShopInfo> shops)
    {
        if (nearShops == null)
        {
            this.nearShops = new ArrayList<>();
        }
        this.nearShops.addAll(shops);
        this.mDataList.addAll(shops);
        notifyDataSetChanged();
    }

    /**
     * An empty list, unlike null, shows the search headers with no results. Passing null has the
     * same effect as clearSearchResults.
     */
    public void setSearchResults(List<ShopInfo> searchShops)
    {
        this.searchResults = searchShops;
        this.refreshItems();
    }

    public void clearSearchResults()
    {
        this.searchResults = null;
        this.refreshItems();
    }

    /**
     * Receives phone and route taps. While it is null, those taps do nothing.
     */
    public void setShopActionListener(OnShopActionListener listener)
    {
        this.listener = listener;
    }

    public interface OnShopActionListener
    {
        void onPhoneClick(ShopInfo shop);

        void onRouteClick(ShopInfo shop);
    }
}
