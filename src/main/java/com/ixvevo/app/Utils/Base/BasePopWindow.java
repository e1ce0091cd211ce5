/*
 * PopupWindow that dims the host activity's window while shown and restores full opacity on
 * dismiss. The context must be an Activity, because backgroundAlpha() casts it. Each show method
 * installs its own dismiss listener, replacing any listener set earlier. setPopWindow() gives
 * subclasses a full-width, focusable, outside-dismissable setup.
 */
package com.ixvevo.app.Utils.Base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixvevo.app.R;

public class BasePopWindow extends PopupWindow {

    protected Context mContext;

    public BasePopWindow(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The default dim is 0.7; the five-argument overload takes a custom value.
        backgroundAlpha(0.7f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        backgroundAlpha(0.7f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y, float alpha) {
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(alpha);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    public void backgroundAlpha(float bgAlpha) {
        // lp.alpha applies to the whole activity window. Exactly 1 clears FLAG_DIM_BEHIND, and any
        // other value sets it; for example, 0.7 gives a 70% opaque, dimmed window.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    protected void setPopWindow(View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, an outside touch that dismisses it, and a background drawable together let
        // taps outside close the popup, which then triggers the alpha restore.
        setFocusable(true);
        setAnimationStyle(getPopWindowAnim());
        // Translucent black background for the popup itself.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setOutsideTouchable(true);
        update();
    }

    /**
     * Override to change the show/dismiss animation that setPopWindow() applies.
     */
    protected int getPopWindowAnim() {
        return R.style.PopupAnimation;
    }
}
