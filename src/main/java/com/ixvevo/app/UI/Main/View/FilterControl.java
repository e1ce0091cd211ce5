/*
 * Links a ProgressDIY slider and a value label to one filter setting, converting between slider
 * position and displayed value by mode. It forwards throttled changes to a FilterCallback.
 * applyValue sets mode and position from outside, and drags report back through onProgressChanged.
 */
package com.ixvevo.app.UI.Main.View;

import android.view.View;
import android.widget.TextView;

import com.ixvevo.app.R;

public class FilterControl extends BaseControl implements ProgressDIY.ProgressChangeListener{
    private TextView valueText;
    private ProgressDIY progressBar;
    private int mode;
    long lastUpdateTime = 0;
    private FilterCallback callback;


    public FilterControl(View contentView){
        rootView = contentView;

        //调色
        progressBar = rootView.findViewById(R.id.progressBarFilter);
        progressBar.setOnSeekBarChangeListener(this);

        //显示调整的数值
        valueText = rootView.findViewById(R.id.filterValueTv);
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    /**
     * Mode 8 shows the value as given; other modes subtract half the slider maximum, so with max
     * 100 a value of 70 reads "20".
     */
    private void updateValueText(float value){
        if (mode == 8) {
            valueText.setText(String.valueOf((int)value));
        }else {
            float progress1 = value-((float)progressBar.getMax()/(float)2);
            valueText.setText(String.valueOf((int)progress1));
        }
    }

    public void applyValue(int mode,float value){
        this.mode = mode;
        updateValueText(value);
        if (mode == 8) {
            // In mode 8 the value is an offset from the midpoint, so with max 100 a value of -20
            // puts the slider at 30.
            float progress1 = value+((float)progressBar.getMax()/(float)2);
            progressBar.setProgress(progress1);
        }else {
            progressBar.setProgress(value);
        }
    }

    @Override
    public void onProgressChanged(ProgressDIY progressDIY, float progress, boolean fromUser) {
        // Flooring makes label and callback move in whole units. For example, 73.6 becomes 73 and
        // is shown as "23" in either mode, then sent as 23 in mode 8 or as 73 otherwise.
        progress = (float) Math.floor(progress);
        if (mode == 8) {
            float progress1 = progress-((float)progressBar.getMax()/(float)2);
            updateValueText(progress1);
        }else {
            updateValueText(progress);
        }

        if (mode == 8) {
            progress = progress-((float)progressBar.getMax()/(float)2);
        }

        //最多每50毫秒回调一次，松手时立即回调
        if (System.currentTimeMillis()-lastUpdateTime > 50 || fromUser) {
            lastUpdateTime = System.currentTimeMillis();
            if (callback != null) {
                callback.onFilterChanged(progress,fromUser);
            }
        }
    }

    public void reset(){
        // Mode 4 at half the maximum centres the slider and shows "0".
        mode = 4;
        applyValue(mode,progressBar.getMax()/2.0F);
    }

    //渲染回调
    public interface FilterCallback{
        void onFilterChanged(float progress,boolean fromUser);
    }
}
