/*
 * Full-screen dialog that pages through a list of ImageUrl in a ClipViewPager with a scaling page
 * transformer and shows an "n/total" counter. Every touch on page_container is forwarded to the
 * pager, and a tap that moves less than 10 px on both axes dismisses the dialog. Clicks on
 * rootView, buttonView and topLayout also dismiss it. The static showPreview helpers build and
 * show the dialog, and show widens the window to fill the screen.
 */
package com.ixvevo.app.UI.Home;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.PrintImagePreViewAdapter;
import com.ixvevo.app.Utils.ViewpagerScale.ClipViewPager;
import com.ixvevo.app.Utils.ViewpagerScale.ScalePageTransformer;

import java.util.List;

public class ImageAlbumPreViewDialog extends Dialog implements ViewPager.OnPageChangeListener,View.OnClickListener {
    /**
     * Where the last ACTION_DOWN landed, used to tell a tap from a swipe on ACTION_UP.
     */
    float downX;
    float downY;
    private List<ImageUrl> imageUrls;
    private PrintImagePreViewAdapter adapter;
    private TextView numberText;
    private ClipViewPager clipViewPager;
    private String label;
    private int startPosition;
    private boolean flag = false;

    /**
     * The counter text is built from startPosition directly, so it should be a valid index into
     * imageUrls.
     */
    public ImageAlbumPreViewDialog(@NonNull Activity context,List<ImageUrl> imageUrls,int startPosition) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.activity_image_preview_album);
        this.imageUrls = imageUrls;
        this.startPosition = startPosition;
        this.label = "";

        initViews();
    }

    public void initViews() {
        numberText = (TextView) findViewById(R.id.numberTv);
        clipViewPager = (ClipViewPager) findViewById(R.id.clipViewPager);
        clipViewPager.setPageTransformer(true, new ScalePageTransformer());

        adapter = new PrintImagePreViewAdapter(getContext());
        adapter.setData(imageUrls);

        clipViewPager.setAdapter(adapter);

        // Comes after setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter. The page listener is added after it, so this first jump fires no
        // onPageSelected, and the counter is set by hand below instead.
        clipViewPager.setCurrentItem(startPosition);
        // Keeps up to three pages on each side of the current one alive.
        clipViewPager.setOffscreenPageLimit(3);
        clipViewPager.addOnPageChangeListener(this);
        // A 50 px gap between neighbouring pages.
        clipViewPager.setPageMargin(50);

        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event, including the tap's own events, goes to the pager first, so swipes
                // anywhere in the container scroll it.
                clipViewPager.dispatchTouchEvent(event, false);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float moveDistanceX = Math.abs(event.getX() - downX);
                    float moveDistanceY = Math.abs(event.getY() - downY);
                    // Example: down at (100,200) and up at (105,206) gives dx 5 and dy 6, both
                    // under 10, so the dialog is dismissed. Up at (130,200) gives dx 30, so the
                    // event is only consumed.
                    if (moveDistanceX < 10 && moveDistanceY < 10) {
                        dismiss();
                        return v.onTouchEvent(event);
                    }

                    return true;
                }
                // Returning true for ACTION_DOWN is what keeps the MOVE and UP events coming to
                // this listener.
                return true;
            }
        });

        //点击这些区域关闭对话框
        findViewById(R.id.rootView).setOnClickListener(this);
        findViewById(R.id.buttonView).setOnClickListener(this);
        findViewById(R.id.topLayout).setOnClickListener(this);

        // Initial counter; for example, startPosition 0 with five images shows "1/5".
        int size = adapter.getCount();
        numberText.setText((startPosition + 1) + "/" + size);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buttonView || id == R.id.rootView || id == R.id.topLayout) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // The window size is changed after super.show and applied through setAttributes.
        super.show();
        //显示的时候，让其全屏显示
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    public static void showPreview(Activity context, List<ImageUrl> dataList) {
        showPreview(context, dataList, 0);
    }

    public static void showPreview(Activity context, List<ImageUrl> dataList, int startPosition) {
        ImageAlbumPreViewDialog dialog = new ImageAlbumPreViewDialog(context, dataList, startPosition);
        dialog.show();
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Rebuilds the counter on every page change; the third of five pages shows "3/5".
        int currentpostion = clipViewPager.getCurrentItem();
        int size = adapter.getCount();
        numberText.setText((currentpostion + 1) + "/" + size);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
