package com.android.commonbase.MvpBase.UIBase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.R;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Dialog.dialogs.DialogManager;
import com.android.commonbase.Utils.Dialog.dialogs.LoadingDialog;
import com.android.commonbase.Utils.Dialog.dialogs.ResultToast;
import com.android.commonbase.Utils.Dialog.dialogs.ToastDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen controller ("Impl"): it wraps the Activity (and, for fragments, the root
 * view mView), and offers view lookup, the title bar, dialogs and toasts, navigation, the lifecycle
 * hooks, an Rx subscription bag and the presenter field T.
 */
public abstract class BaseUI<T> implements BaseView, ViewImpl, View.OnClickListener {

    /**
     * Request code of {@link #startActivityForResult(Class)}.
     */
    public static final int REQUEST_CODE = 0x100;

    /**
     * Set by the presenter when it is built with this view.
     */
    protected T mPresenter;

    /**
     * The title bar of the screen (layout_title_bar).
     */
    protected TitleBar mTitleType1;

    /**
     * Result callback handed over by the screen that opened this one.
     */
    public BaseActivity.FinishCallback mFinishListener;

    /**
     * Root view of a fragment screen; null for an activity screen.
     */
    protected View mView;

    private Activity mActivity;
    private Context mContext;
    private final DialogManager mDialogManager;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * @param isInit whether the subclass runs {@link #init()} from its constructor
     */
    public BaseUI(Activity activity, Context context, boolean isInit) {
        mActivity = activity;
        // With no context given, the activity serves as the context.
        mContext = context != null ? context : activity;
        // Dialogs need a window, so the manager prefers the activity and falls back to the context
        // only without one.
        mDialogManager = new DialogManager(activity != null ? activity : mContext);
        // The title bar looks its views up on each call, so it can be built before any view
        // exists.
        mTitleType1 = new TitleBar();
    }

    /**
     * Called by the presenter built with this view.
     */
    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    /**
     * Builds the screen: views, listeners, then data.
     */
    public void init() {
        // Listeners are set after initView and data is loaded last, so subclasses can rely on the
        // views found in initView.
        initView();
        setListener();
        initData();
    }

    public void initView() {
    }

    public void setListener() {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The view with the id, looked up in mView first and then in the activity.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // A fragment's root view is searched first, so its views win over views with the same id
        // elsewhere in the activity.
        if (mView != null) {
            View view = mView.findViewById(id);
            if (view != null) {
                return (V) view;
            }
        }
        // When the view is not found under mView, the lookup falls back to the activity's layout.
        if (mActivity != null) {
            return (V) mActivity.findViewById(id);
        }
        // With neither a root view nor an activity there is nothing to search.
        return null;
    }

    /**
     * Same as {@link #findViewById(int)}.
     */
    public <V extends View> V $(int id) {
        return findViewById(id);
    }

    @Override
    public void finish() {
        // A screen without an activity ignores finish.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void startActivity(Class<?> cls) {
        // Requires mActivity; a screen built without an activity cannot navigate.
        mActivity.startActivity(new Intent(mActivity, cls));
    }

    /**
     * Opens the activity for a result, which comes back through onActivityResult.
     */
    public void startActivityForResult(Class<?> cls) {
        // Every screen uses the same request code, so two such launches cannot be told apart by
        // the code alone.
        mActivity.startActivityForResult(new Intent(mActivity, cls), REQUEST_CODE);
    }

    /**
     * A short plain toast.
     */
    public void showToast(String msg) {
        // Uses mContext, which is the activity when no context was given.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A centred toast with the success or the failure icon and the message.
     */
    public void showToastTips(String msg, boolean isSuccess) {
        ResultToast.makeToast(getContext(), msg, Toast.LENGTH_SHORT, isSuccess).show();
    }

    /**
     * A centred toast with the success or the failure icon and the message, shown for duration
     * (Toast.LENGTH_SHORT, Toast.LENGTH_LONG or milliseconds).
     */
    public void showToastTips(String msg, boolean isSuccess, int duration) {
        // The duration is passed through as given, without being mapped to a Toast constant.
        ResultToast.makeToast(getContext(), msg, duration, isSuccess).show();
    }

    /**
     * A centred toast with the icon (drawable resource) and the message.
     */
    public void showToastTips(String msg, int iconRes) {
        ResultToast.makeToast(getContext(), msg, Toast.LENGTH_SHORT, iconRes).show();
    }

    /**
     * Tells the user there is no network; subclasses show their own message.
     */
    public void showNoNetworkDialog() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void hideLoadingDialog() {
        mDialogManager.dismissLoading();
    }

    @Override
    public void hideCommonDialog() {
        mDialogManager.dismissDialog();
    }

    @Override
    public CommonDialog showTwoBtnDialog(String title, String content, String leftBtnText, String rightBtnText) {
        return mDialogManager.showDialog(title, content, leftBtnText, rightBtnText);
    }

    @Override
    public CommonDialog showTwoBtnDialogDisable(String title, String content, String leftBtnText, String rightBtnText) {
        return mDialogManager.showDialogNotCancelable(title, content, leftBtnText, rightBtnText);
    }

    @Override
    public CommonDialog showOneBtnDialog(String title, String content, String btnText) {
        return mDialogManager.showDialog(title, content, btnText);
    }

    @Override
    public CommonDialog showOneBtnDialogDisable(String title, String content, String btnText) {
        return mDialogManager.showDialogNotCancelable(title, content, btnText);
    }

    @Override
    public LoadingDialog showLoading(String content) {
        return mDialogManager.showLoading(content);
    }

    @Override
    public LoadingDialog showLoadingDisable(String content) {
        return mDialogManager.showLoadingNotCancelable(content);
    }

    @Override
    public LoadingDialog showLoading() {
        return mDialogManager.showLoading();
    }

    @Override
    public LoadingDialog showLoadingDisable() {
        return mDialogManager.showLoadingNotCancelable();
    }

    /**
     * The animated (icon) loading dialog that back and outside touches do not close.
     */
    public LoadingDialog showLoadingAnimalDisable() {
        return mDialogManager.showSelfLoading();
    }

    @Override
    public ToastDialog showToastSuccess(String msg) {
        return mDialogManager.showSuccessToast(msg);
    }

    @Override
    public ToastDialog showToastWarn(String msg) {
        return mDialogManager.showWarningToast(msg);
    }

    @Override
    public ToastDialog showToastFail(String msg) {
        return mDialogManager.showErrorToast(msg);
    }

    @Override
    public void addSubscription(Disposable disposible) {
        // A null disposable is ignored instead of being added to the bag.
        if (disposible != null) {
            mCompositeDisposable.add(disposible);
        }
    }

    @Override
    public void unsubcrible() {
        // clear() disposes the current subscriptions but keeps the bag usable, so addSubscription
        // still works afterwards.
        mCompositeDisposable.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Drops the subscriptions and closes the dialogs of the screen.
     */
    @Override
    public void onDestroy() {
        // Subscriptions are dropped first, then the loading and other dialogs are closed. A
        // subclass overriding this should call super so none of them outlives the screen.
        unsubcrible();
        mDialogManager.dismissLoading();
        mDialogManager.dismissDialog();
    }

    @Override
    public void onConnectDevice() {
    }

    @Override
    public void onDisConnectDevice() {
    }

    /**
     * The title bar of the screen (ids of layout_title_bar). Views are looked up at each call, so
     * a screen without a title bar ignores the calls.
     */
    public class TitleBar {

        private View root() {
            // Each getter looks its view up again. A missing id gives null, and the setters then
            // do nothing.
            return findViewById(R.id.rl_title_bar_content);
        }

        private View leftLayout() {
            return findViewById(R.id.ll_title_left);
        }

        private ImageView leftImage() {
            return findViewById(R.id.iv_title_left);
        }

        private TextView titleText() {
            return findViewById(R.id.tv_title);
        }

        private View rightLayout() {
            return findViewById(R.id.ll_title_right);
        }

        private ImageView rightImage() {
            return findViewById(R.id.iv_title_right);
        }

        private TextView rightText() {
            return findViewById(R.id.tv_title_right);
        }

        public void setTitle(String title) {
            // A null title shows as empty text.
            TextView view = titleText();
            if (view != null) {
                view.setText(title);
            }
        }

        public void setTitle(String title, int color) {
            // Text first, then colour; both are skipped when the bar has no title view.
            setTitle(title);
            setTitleColor(color);
        }

        public void setTitleText(String title) {
            setTitle(title);
        }

        public void setTitleColor(int color) {
            TextView view = titleText();
            if (view != null) {
                view.setTextColor(color);
            }
        }

        /**
         * Shows the drawable as the left (back) icon.
         */
        public void setLeftIcon(Drawable drawable) {
            ImageView view = leftImage();
            if (view != null) {
                view.setImageDrawable(drawable);
                // Setting an icon also makes it visible, so an icon hidden earlier shows again.
                view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Another name for setLeftIcon; setLeftDrawable, setBackIcon and setBackDrawable behave
         * the same way.
         */
        public void setLeftImage(Drawable drawable) {
            setLeftIcon(drawable);
        }

        public void setLeftDrawable(Drawable drawable) {
            setLeftIcon(drawable);
        }

        public void setBackIcon(Drawable drawable) {
            setLeftIcon(drawable);
        }

        public void setBackDrawable(Drawable drawable) {
            setLeftIcon(drawable);
        }

        public void setLeftListener(View.OnClickListener listener) {
            // Clicks go to the whole left area when the layout exists, and otherwise to the icon
            // alone.
            View view = leftLayout() != null ? leftLayout() : leftImage();
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }

        public void setLeftVisibility(int visibility) {
            // Acts on the left layout only. Without that layout nothing changes, even if the icon
            // exists.
            View view = leftLayout();
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public void setLeftImageVisibility(int visibility) {
            View view = leftImage();
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        /**
         * Shows the drawable as the right icon.
         */
        public void setRightImage(Drawable drawable) {
            ImageView view = rightImage();
            if (view != null) {
                view.setImageDrawable(drawable);
                // As on the left, setting the icon also makes it visible.
                view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * setRightIcon and setRightDrawable are other names for setRightImage.
         */
        public void setRightIcon(Drawable drawable) {
            setRightImage(drawable);
        }

        public void setRightDrawable(Drawable drawable) {
            setRightImage(drawable);
        }

        /**
         * Shows the text on the right.
         */
        public void setRightText(String text) {
            TextView view = rightText();
            if (view != null) {
                view.setText(text);
                // Setting the text also makes it visible.
                view.setVisibility(View.VISIBLE);
            }
        }

        public void setRightTextColor(int color) {
            TextView view = rightText();
            if (view != null) {
                view.setTextColor(color);
            }
        }

        public void setRightListener(View.OnClickListener listener) {
            View view = getRightView();
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }

        /**
         * The clickable right part of the bar.
         */
        public View getRightView() {
            // The right layout when present, otherwise the icon. The right text alone is never
            // returned.
            return rightLayout() != null ? rightLayout() : rightImage();
        }

        public void setRightVisibility(int visibility) {
            // Acts on the right layout only. Without that layout nothing changes, even if the icon
            // or text exists.
            View view = rightLayout();
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public void setRightTextVisibility(int visibility) {
            View view = rightText();
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public void setRightIconVisibility(int visibility) {
            View view = rightImage();
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public void setRightImageVisibility(int visibility) {
            // Another name for setRightIconVisibility.
            setRightIconVisibility(visibility);
        }

        public void setBackgroundColor(int color) {
            View view = root();
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }

        public void setBarColor(int color) {
            // Another name for setBackgroundColor; both colour the bar's root view when present.
            setBackgroundColor(color);
        }
    }
}
