/*
 * Supplies recycled pages for image previews, reusing a passed view or inflating a new one. When
 * the image file reports a size, each page's rounded container keeps its layout width and takes a
 * height that follows the file's aspect ratio. DIY images load animated, and all others load
 * through the watermarked path.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Views.RoundFrameLayout;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.ViewpagerScale.RecyclingPagerAdapter;

public class PrintImagePreViewAdapter extends RecyclingPagerAdapter<ImageUrl> {

    public PrintImagePreViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_image_big_item,null);
        }
        // The position is stored both as the plain tag and under tag_first on the page and on its
        // image view, so any of them can be traced back to the item.
        view.setTag(position);
        ImageView imageview = (ImageView)view.findViewById(R.id.imageView);
        RoundFrameLayout layout = view.findViewById(R.id.roundLayout);
        view.setTag(R.id.tag_first,position);
        imageview.setTag(R.id.tag_first,position);

        ImageUrl image = getItem(position);
        int[] imageFileSize = image.getImageFileSize(mContext);
        // Resizing runs only when both file dimensions are positive; otherwise the container keeps
        // whatever height it already has.
        if(imageFileSize != null && imageFileSize[0]>0 && imageFileSize[1]>0){
            int width = layout.getLayoutParams().width;
            // Multiplying before dividing keeps integer precision: a width of 600 and a file of
            // 800 x 1200 give 600 * 1200 / 800 = 900.
            int height = width * imageFileSize[1]/imageFileSize[0];
            layout.getLayoutParams().height = height;
            Log.e("sss", position+"  width:"+width + "   height:"+height);
        }
        // DIY images take the animated loader without a watermark, and every other image takes the
        // watermarked loader.
        if(image.isDIYImage())
            ImageLoader.loadImageAnimated(mContext,image.getImage(),imageview,false);
        else
            ImageLoader.loadWatermarkedImage(mContext,image.getImage(),imageview);

        return view;
    }
}
