package com.ixvevo.app.UI.Community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Views.TouchImageView;
import com.ixvevo.app.Bean.WebBean.ImagePreviewBean;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

public class ImageShowActivity extends AppCompatActivity {

    private RelativeLayout rootLayout;
    private TouchImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.rl_imagepreview);
            imageView = (TouchImageView) findViewById(R.id.iv_imagepreview);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            ImagePreviewBean imagePreviewBean = (ImagePreviewBean) getIntent().getExtras().getSerializable("imagePreviewBean");
            ImageLoader.loadImageDefault(this, imagePreviewBean.getUrl(), imageView);

            imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    finish();
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    public static void start(Context context, ImagePreviewBean imagePreviewBean) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imagePreviewBean", imagePreviewBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
