/*
 * Pages album banner images in a ViewPager. Each page is a center-cropped ImageView built on
 * demand and loaded from its BannerImg url. Each page stores its index as a view tag, so a tap
 * reports that index to the item click listener, and getBannerImg maps it back to the data.
 * Replacing the list through setBannerImgs rebuilds every page.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.Api.AResponse.model.AlbumDetail;
import com.ixvevo.app.R;

import java.util.List;

public class BannerAlbumAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private List<AlbumDetail.BannerImg> bannerImgs;
    public ClickEvents.OnItemClickListener itemClickListener;

    public BannerAlbumAdapter(Context context) {
        this.context = context;
    }


    public void setOnItemClickListener(ClickEvents.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBannerImgs(List<AlbumDetail.BannerImg> bannerImgs) {
        this.bannerImgs = bannerImgs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means zero pages, so the pager can be attached before any data arrives.
        return bannerImgs != null ? bannerImgs.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView holder = new ImageView(context);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        holder.setLayoutParams(params);
        holder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(holder, 0);
        holder.setOnClickListener(this);
        // onClick reads this tag back to find the index. The view holds no reference to the
        // BannerImg itself.
        holder.setTag(R.id.tag_img, position);
        ImageLoader.loadImageAnimated(context, bannerImgs.get(position).url, holder, false);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page on
        // notifyDataSetChanged, so a new list is always redrawn.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag(R.id.tag_img);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }

    /**
     * Expects an index as reported by onClick. There is no bounds or null check, so an index
     * outside the list throws.
     */
    public AlbumDetail.BannerImg getBannerImg(int index) {
        return bannerImgs.get(index);
    }
}
