/*
 * Drives two image buttons that toggle horizontal and vertical mirroring and keeps one flag for
 * each. Each icon switches between pressed and normal drawables, and both flags are reported
 * together to a MirrorCallback after every toggle. setMirror and reset change flags and icons
 * without notifying the callback.
 */
package com.ixvevo.app.UI.Main.View;

import android.view.View;
import android.widget.ImageView;

import com.ixvevo.app.R;

public class MirrorControl extends BaseControl implements View.OnClickListener{
    private ImageView horizontalButton;
    private ImageView verticalButton;

    /**
     * Both flags start false, the same state reset restores.
     */
    private boolean horizontalMirror,verticalMirror;

    private MirrorCallback callback;

    public MirrorControl(View contentView){
        rootView = contentView;

        horizontalButton = rootView.findViewById(R.id.mirrorHorIv);
        verticalButton = rootView.findViewById(R.id.mirrorVerIv);

        horizontalButton.setOnClickListener(this);
        verticalButton.setOnClickListener(this);
    }

    public void setMirror(boolean horizontal,boolean vertical){
        horizontalMirror = horizontal;
        verticalMirror = vertical;
        refreshButtons();
    }

    /**
     * Each icon follows only its own flag; both buttons share the same pressed and normal drawable
     * pair.
     */
    private void refreshButtons(){
        if (horizontalMirror)
            horizontalButton.setImageResource(R.drawable.diy_btn_level_mirror_pre);
        else
            horizontalButton.setImageResource(R.drawable.diy_btn_level_mirror_nor);

        if (verticalMirror)
            verticalButton.setImageResource(R.drawable.diy_btn_level_mirror_pre);
        else
            verticalButton.setImageResource(R.drawable.diy_btn_level_mirror_nor);
    }

    public void setCallback(MirrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mirrorHorIv:
                //水平镜像
                if (callback != null) {
                    horizontalMirror = !horizontalMirror;
                    refreshButtons();
                    // Both flags are passed on every toggle, so the receiver gets the full mirror
                    // state rather than just the one that changed.
                    callback.onMirrorChanged(horizontalMirror,verticalMirror);
                }
                break;
            case R.id.mirrorVerIv:
                //垂直镜像
                if (callback != null) {
                    verticalMirror = !verticalMirror;
                    refreshButtons();
                    callback.onMirrorChanged(horizontalMirror,verticalMirror);
                }
                break;
            default:
                break;
        }
    }

    public void reset(){
        setMirror(false,false);
    }

    public interface MirrorCallback{
        void onMirrorChanged(boolean horizantal,boolean vertical);
    }
}
