package com.ixvevo.app.Utils.Views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BasePopWindow;

/**
 * Bottom share sheet: WeChat, Weibo, QQ, save image and close. Every button click goes to the
 * listener given by the screen, which tells them apart by view id.
 */
public class SharePopupWindow extends BasePopWindow {

    private View mSaveView;

    public SharePopupWindow(Activity context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        // closeIv also goes to the listener rather than to dismiss, so the listener closes the
        // sheet.
        int[] ids = {R.id.weixinTv, R.id.weiboTv, R.id.qqTv, R.id.saveTv, R.id.closeIv};
        for (int id : ids) {
            View button = view.findViewById(id);
            // Ids missing from the layout are skipped.
            if (button != null) button.setOnClickListener(listener);
        }
        mSaveView = view.findViewById(R.id.saveTv);
        setPopWindow(view);
    }

    /** Shows or hides the 'save image' button. */
    public void setSaveEnable(boolean enable) {
        // GONE rather than INVISIBLE, so the other buttons take up its space.
        if (mSaveView != null) mSaveView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
