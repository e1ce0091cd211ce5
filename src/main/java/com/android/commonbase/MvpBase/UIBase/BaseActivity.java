package com.android.commonbase.MvpBase.UIBase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Dialog.dialogs.DialogManager;

/**
 * Root activity of the app: sets the content layout from {@link #getContentLayoutId()}, keeps the
 * activity in the {@link ActivityStack}, closes on a swipe from the left edge, and offers the
 * intent-extra and dialog helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Result handed back from one screen to the one that opened it.
     */
    public interface FinishCallback {
        void finish(Object result);
    }

    /**
     * Callback handed to a screen, told the result of its work.
     */
    public interface ActivityCallback {
        void onResult(Object result);
    }

    private SwipeBackLayout mSwipeBackLayout;
    private DialogManager mDialogManager;

    /**
     * The layout set as content in onCreate; 0 sets none.
     */
    public abstract int getContentLayoutId();

    /**
     * Builds the screen; called by the subclasses once the content is set.
     */
    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every activity joins the stack here and leaves it in onDestroy. The two calls must stay
        // paired, or finished activities stay listed.
        ActivityStack.getInstance().addActivity(this);
        // Built here but attached only in onPostCreate, after the subclass has set its content.
        mSwipeBackLayout = new SwipeBackLayout(this);
        int layoutId = getContentLayoutId();
        // A layout id of 0 leaves setting the content to the subclass.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * The String extra of the launch intent under key, or null.
     */
    public String getString(String key) {
        // The intent is read at each call, so a later setIntent changes what this returns.
        return getIntent().getStringExtra(key);
    }

    /**
     * The int extra of the launch intent under key, or 0.
     */
    public int getInt(String key) {
        // A missing extra and a stored 0 both give 0.
        return getIntent().getIntExtra(key, 0);
    }

    /**
     * Opens the activity of the given class.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * Turns closing by a swipe from the left edge on or off.
     */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    /**
     * Created on first use, so an activity that never shows a dialog builds no manager.
     */
    private DialogManager getDialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(this);
        }
        return mDialogManager;
    }

    /**
     * A two-button dialog that back and outside touches do not close; shown by showDialog().
     */
    public CommonDialog showTwoBtnDialogDisable(String title, String content, String leftBtnText, String rightBtnText) {
        return getDialogManager().showDialogNotCancelable(title, content, leftBtnText, rightBtnText);
    }
}
