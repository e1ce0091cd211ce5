/*
 * Extends the platform MediaController so an optional action bar shows and hides with it. Views
 * added through addTemporaryView are made visible, shown with the controller, and then hidden and
 * forgotten on its next hide().
 */
package com.android.commonbase.Utils.Ijkplayer.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import java.util.ArrayList;

public class AndroidMediaController extends MediaController implements IjkMediaController {
    private ActionBar actionBar;
    /**
     * Views made visible through addTemporaryView, waiting to be hidden by the next hide().
     */
    private ArrayList<View> hiddenViews = new ArrayList<>();

    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController(context);
    }

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        initController(context);
    }

    public AndroidMediaController(Context context) {
        super(context);
        initController(context);
    }

    /**
     * Every constructor calls this, but it does nothing.
     */
    private void initController(Context context) {
    }

    /**
     * Brings the action bar into line with the controller at once; later show() and hide() keep it
     * in step.
     */
    public void setSupportActionBar(@Nullable ActionBar actionBar) {
        this.actionBar = actionBar;
        if (actionBar != null) {
            if (isShowing()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Each temporary view is hidden once and then dropped from the list.
        for (View view : hiddenViews) {
            view.setVisibility(View.GONE);
        }
        hiddenViews.clear();
    }

    @Override
    public void addTemporaryView(@NonNull View view) {
        // Showing the controller right after the view makes them appear together.
        hiddenViews.add(view);
        view.setVisibility(View.VISIBLE);
        show();
    }
}
