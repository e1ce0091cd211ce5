package com.ixvevo.app.Utils.Views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BasePopWindow;

/**
 * Bottom sheet after editing a picture (DIY editor, AI try-on): save locally, add to favourites,
 * post to the community, or cancel. Each choice closes the sheet and calls the callback.
 */
public class DiySavePopupWindow extends BasePopWindow {

    /** The three choices of the sheet. */
    public interface ICallback {
        void save();

        void favorite();

        void submitCommunity();
    }

    /**
     * The callback is final so the anonymous listeners can capture it.
     */
    public DiySavePopupWindow(Activity context, final ICallback callback) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_diy_save, null);
        view.findViewById(R.id.saveTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs, so it is already closing when
                // the chosen action starts.
                dismiss();
                // A null callback is allowed; the click then only closes the sheet.
                if (callback != null) callback.save();
            }
        });
        view.findViewById(R.id.favoriteTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) callback.favorite();
            }
        });
        view.findViewById(R.id.communityTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) callback.submitCommunity();
            }
        });
        view.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setPopWindow(view);
    }
}
