/*
 * Pages through a list of image paths as full-screen zoomable PhotoViews, building a fresh view
 * for each page the ViewPager asks for. Each page stores its position as a tag under tag_img, and
 * the shared click handler reads that tag back to report which page was tapped. getItemPosition
 * returns POSITION_NONE, so after setImagePaths the ViewPager rebuilds every page instead of
 * keeping the old ones.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class PreviewBigAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private List<String> imagePaths;
    public ClickEvents.OnItemClickListener itemClickListener;
    public PreviewBigAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ClickEvents.OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }
    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set the pager has zero pages, so instantiateItem is not asked for any
        // position.
        return imagePaths!=null?imagePaths.size():0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView img = new PhotoView(context);
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
        img.setLayoutParams(layoutParams);
        // Inserted at index 0 of the container, and the same object is returned so destroyItem can
        // remove it later.
        container.addView(img,0);
        img.setOnClickListener(this);
        // The position is kept on the view because this single adapter-level listener cannot
        // otherwise tell which page was clicked.
        img.setTag(R.id.tag_img,position);
        ImageLoader.loadImageAnimated(context,imagePaths.get(position),img,false);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public String getImagePath(int position){
        return imagePaths.get(position);
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer stored by instantiateItem under tag_img.
        int position = (int) view.getTag(R.id.tag_img);
        if (itemClickListener!=null){
            itemClickListener.onItemClick(view,position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged after a new
        // path list reloads all visible pages.
        return POSITION_NONE;
    }
}
