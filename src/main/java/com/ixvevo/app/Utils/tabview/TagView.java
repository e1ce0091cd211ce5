package com.ixvevo.app.Utils.tabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag chip of a {@link TagContainerLayout}: rounded text with a light background.
 */
public class TagView extends TextView {

    /**
     * Clicks on the tags of a container; containerId is the id of the TagContainerLayout.
     */
    public interface OnTagClickListener {
        void onTagClick(int containerId, int position, String text);

        void onTagLongClick(int containerId, int position, String text);

        void onTagCrossClick(int containerId, int position);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(0xFF333333);
        // Padding is 12dp left and right and 5dp top and bottom. At density 2.0 that comes to 24px
        // and 10px.
        int h = dp(12), v = dp(5);
        setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF2F2F2);
        bg.setCornerRadius(dp(14));
        bg.setStroke(1, Color.TRANSPARENT);
        setBackground(bg);
    }

    private int dp(float value) {
        // The (int) cast truncates rather than rounds. For example, 5dp at density 1.5 is 7.5,
        // which becomes 7px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
