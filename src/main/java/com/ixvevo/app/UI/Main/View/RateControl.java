/*
 * Presents six text options, each tagged with an int code: 0 for free, then 11, 43, 32, 23 and 34.
 * One option at a time is highlighted and its code remembered. Taps report the code to a
 * RateCallback, while setRate and reset change the highlight and the stored code without a
 * callback.
 */
package com.ixvevo.app.UI.Main.View;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvevo.app.R;

public class RateControl extends BaseControl implements View.OnClickListener{
    private TextView rateFreeText,rate11Text,rate43Text,rate32Text,rate23Text,rate34Text;
    private TextView selectedView;
    private int rate;
    private RateCallback callback;

    public RateControl(View contentView){
        rootView = contentView;

        rateFreeText = rootView.findViewById(R.id.rateFreeTv);
        rate11Text = rootView.findViewById(R.id.rate11Tv);
        rate43Text = rootView.findViewById(R.id.rate43Tv);
        rate32Text = rootView.findViewById(R.id.rate32Tv);
        rate23Text = rootView.findViewById(R.id.rate23Tv);
        rate34Text = rootView.findViewById(R.id.rate34Tv);

        // onClick reads these tags back as the rate, so each tag must match its case in setRate.
        rateFreeText.setTag(0);
        rate11Text.setTag(11);
        rate43Text.setTag(43);
        rate32Text.setTag(32);
        rate23Text.setTag(23);
        rate34Text.setTag(34);

        rateFreeText.setOnClickListener(this);
        rate11Text.setOnClickListener(this);
        rate43Text.setOnClickListener(this);
        rate32Text.setOnClickListener(this);
        rate23Text.setOnClickListener(this);
        rate34Text.setOnClickListener(this);

        // The free option starts highlighted, matching rate's default of 0.
        highlight(rateFreeText);
    }

    public void setCallback(RateCallback callback) {
        this.callback = callback;
    }

    /**
     * An unknown code is still stored and returned by getRate, but the highlight stays on the
     * previous option.
     */
    public void setRate(int i){
        rate = i;
        switch (i){
            case 0:
                highlight(rateFreeText);
                break;
            case 11:
                highlight(rate11Text);
                break;
            case 43:
                highlight(rate43Text);
                break;
            case 32:
                highlight(rate32Text);
                break;
            case 23:
                highlight(rate23Text);
                break;
            case 34:
                highlight(rate34Text);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks store the tapped rate, so getRate returns it.
        int i = (int)v.getTag();
        rate = i;
        if (callback != null) {
            callback.onRateSelected(i);
        }

        highlight((TextView) v);
    }

    /**
     * Returns the previous selection to grey text and the grey background, then gives tv black
     * text and the black background, so only one option looks selected.
     */
    private void highlight(TextView tv){
        Context mContext = tv.getContext();
        if (selectedView != null) {
            selectedView.setTextColor(mContext.getResources().getColor(R.color.color_979797));
            selectedView.setBackgroundResource(R.drawable.shape_trans_gray);
        }

        tv.setTextColor(mContext.getResources().getColor(R.color.color_000000));
        tv.setBackgroundResource(R.drawable.shape_trans_black);

        selectedView = tv;
    }

    public int getRate() {
        return rate;
    }

    public void reset(){
        setRate(0);
    }

    public interface RateCallback{
        void onRateSelected(int rate);
    }

}
