/*
 * Combines two quarter-turn buttons with a ProgressDIY dial that spans -90 to 90 degrees across
 * its range, and reports each rotation to a RotateCallback. The buttons send a fixed -90 or 90.
 * The dial sends its absolute angle while dragging and again on release.
 */
package com.ixvevo.app.UI.Main.View;

import android.view.View;
import android.widget.ImageView;

import com.ixvevo.app.R;

public class RotateControl extends BaseControl implements View.OnClickListener, ProgressDIY.ProgressChangeListener {

    private ImageView leftButton,rightButton;
    private ProgressDIY dial;
    private RotateCallback callback;

    public RotateControl(View contentView){
        rootView = contentView;

        rightButton = rootView.findViewById(R.id.rightRoateTv);
        leftButton = rootView.findViewById(R.id.leftRoateTv);
        dial = rootView.findViewById(R.id.valueDiybar);

        leftButton.setTag(0);
        rightButton.setTag(1);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        dial.setOnSeekBarChangeListener(this);
    }

    public void setCallback(RotateCallback callback) {
        this.callback = callback;
    }

    //设置当前刻度盘的位置
    public void setAngle(float angle){
        // For example, with max 100 an angle of 45 gives (45+90)/180*100 = 75; moving the dial
        // this way triggers no callback.
        float progress = (angle+90)/180*dial.getMax();
        dial.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftRoateTv:
                if (callback != null) {
                    // Buttons pass fromUser false and finally1 true, which is how the receiver
                    // tells them apart from dial drags.
                    callback.onRotateChanged(-90,false,true);
                }
                break;
            case R.id.rightRoateTv:
                if (callback != null) {
                    callback.onRotateChanged(90,false,true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(ProgressDIY progressDIY, float progress, boolean fromUser) {
        if (callback != null) {
            float center = (float) progressDIY.getMax()/2;
            // The inverse of setAngle: progress 75 with max 100 gives (75-50)/50*90 = 45 degrees,
            // and the dial's release flag becomes finally1.
            float targetDrop = (progress - center) / center * 90;
            callback.onRotateChanged(targetDrop,true,fromUser);
        }
    }

    public void reset(){
        // An angle of 0 puts the dial at its midpoint.
        setAngle(0);
    }

    public interface RotateCallback{
        void onRotateChanged(float progress,boolean fromUser,boolean finally1);
    }
}
