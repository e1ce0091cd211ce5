/*
 * Runs a looping carousel of article images. When there are two or more urls it reports
 * Integer.MAX_VALUE pages and maps each pager position back to a real url index with a modulo.
 * Each image is fetched as a bitmap through Glide, and when it arrives the ViewPager passed to the
 * constructor is resized to the image's aspect ratio at full screen width. Taps report the real
 * index, which getImageUrl accepts.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ScreenUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Views.ResizableImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class BannerArticleAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private List<String> imageUrls;
    public ClickEvents.OnItemClickListener itemClickListener;
    /**
     * The pager whose height is rewritten each time a page's bitmap loads, so the last image to
     * finish loading decides the height.
     */
    private ViewPager viewPager;


    public BannerArticleAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }


    public void setOnItemClickListener(ClickEvents.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImageUrls(List<String> urls) {
        this.imageUrls = urls;
        notifyDataSetChanged();
    }

    /**
     * Number of actual urls, as opposed to getCount, which may be Integer.MAX_VALUE.
     */
    public int getRealCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    /**
     * Example: one url gives exactly 1 page with no looping, three urls give Integer.MAX_VALUE
     * pages and none gives 0.
     */
    @Override
    public int getCount() {
        if (imageUrls != null && imageUrls.size() > 0) {
            if (imageUrls.size() > 1) {
                return Integer.MAX_VALUE;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int p) {
        // Example: with three urls, pager position 7 maps to url index 1 because 7 % 3 = 1.
        final int position = p % getRealCount();
        final ResizableImageView holder = new ResizableImageView(context);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        // Height wraps its content and scaling is FIT_XY, so the bitmap is stretched to whatever
        // bounds the view ends up with.
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        holder.setLayoutParams(params);
        holder.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(holder, 0);
        holder.setOnClickListener(this);
        // The real index is stored rather than the pager position, so click listeners get a value
        // that works with getImageUrl.
        holder.setTag(R.id.tag_img, position);
        Glide.with(context).asBitmap().load(ImageLoader.resolveUrl(imageUrls.get(position))).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                holder.setImageBitmap(resource);
                // Example: a 1000 by 500 bitmap on a 1080 px wide screen gives 0.5 times 1080, a
                // height of 540 px.
                int height = (int) (((float) resource.getHeight() / (float) resource.getWidth()) * ScreenUtils.getScreenWidth(context));
                Log.i("psp", "height:" + height);

                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = height;
                viewPager.setLayoutParams(layoutParams);

            }
        });
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE rebuilds every created page when setImageUrls calls notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag(R.id.tag_img);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }

    public String getImageUrl(int index) {
        return imageUrls.get(index);
    }
}
