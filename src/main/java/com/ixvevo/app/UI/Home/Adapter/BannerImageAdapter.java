/*
 * Pages Banner items in a ViewPager as center-cropped ImageViews. A page shows a bundled drawable
 * when its banner has a positive imgId, and otherwise loads the url from getBannerImg. Each page
 * stores its index as a tag, so a tap reports it to the item click listener, and getBanner maps it
 * back to the Banner. setBanners rebuilds all pages.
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
import com.ixvevo.app.Api.AResponse.model.Banner;
import com.ixvevo.app.R;

import java.util.List;

public class BannerImageAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private List<Banner> banners;
    public ClickEvents.OnItemClickListener itemClickListener;

    public BannerImageAdapter(Context context) {
        this.context = context;
    }


    public void setOnItemClickListener(ClickEvents.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager can exist before the banners are set.
        return banners != null ? banners.size() : 0;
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
        // onClick reads this tag to learn which banner was tapped.
        holder.setTag(R.id.tag_img, position);
        // An imgId of zero or less means there is no local drawable. Example: imgId 0 takes the
        // remote loading path.
        if (banners.get(position).imgId > 0) {
            holder.setImageResource(banners.get(position).imgId);
        } else {
            ImageLoader.loadImageAnimated(context,banners.get(position).getBannerImg(),holder,false);
        }
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, so a new banner list
        // replaces the old images.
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
     * Takes the index reported by onClick. It expects setBanners to have been called, because the
     * list is read without a null check.
     */
    public Banner getBanner(int index) {
        return banners.get(index);
    }
}
