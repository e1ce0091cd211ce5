package com.ixvevo.app.Utils.Views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BasePopWindow;

/**
 * Bottom sheet to take a photo or pick one from the album. The two buttons
 * ({@code R.id.btn_take_photo}, {@code R.id.btn_pick_photo}) go to the listener; cancel closes.
 */
public class SelectPicPopupWindow extends BasePopWindow {

    private TextView mTakePhotoView;
    private TextView mPickPhotoView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
        mTakePhotoView = (TextView) view.findViewById(R.id.btn_take_photo);
        mPickPhotoView = (TextView) view.findViewById(R.id.btn_pick_photo);
        // Both buttons share one listener, which tells them apart by view id and must dismiss the
        // sheet itself.
        mTakePhotoView.setOnClickListener(listener);
        mPickPhotoView.setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setPopWindow(view);
    }

    /** Text of the 'pick from album' button. */
    public void setPickPhoneText(int resId) {
        // resId must be a string resource; this can be called any time after construction.
        mPickPhotoView.setText(resId);
    }

    /** Text of the 'take photo' button. */
    public void setTakePhoneText(int resId) {
        mTakePhotoView.setText(resId);
    }
}
