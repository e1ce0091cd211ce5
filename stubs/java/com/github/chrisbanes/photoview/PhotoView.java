// Stand-in for PhotoView 2.x (com.github.chrisbanes:PhotoView, not served by any registry).
// Written from the app's callers: PreviewBigAdapter uses it only as an ImageView (layout params,
// click listener, tags, Glide target). Pinch and double-tap zoom are not part of this stand-in.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view for full-screen previews; behaves as a plain ImageView.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
