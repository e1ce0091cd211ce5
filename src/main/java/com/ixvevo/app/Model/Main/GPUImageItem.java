/*
 * Pairs a GPUImage filter with a progress value and feeds that value to a GpuAdjustHelper.Adjuster
 * built on the same filter. initProgress records the default and the max, setProgress turns
 * progress into a whole percentage for the adjuster, and hasChangeData and reset work against the
 * default.
 */
package com.ixvevo.app.Model.Main;

import com.android.commonbase.Utils.filter.GpuAdjustHelper;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageItem {
    private int type;
    public String name;
    public int resImg;
    private GPUImageFilter filter;

    private float progress;
    private float defaultProgress;
    private float max;
    private boolean hasChangeProgress;
    private GpuAdjustHelper.Adjuster adjuster;

    public GPUImageItem(String name, int resImg, GPUImageFilter filter) {
        this.name = name;
        this.resImg = resImg;
        this.filter = filter;
        adjuster = new GpuAdjustHelper.Adjuster(filter);

    }

    public float getMax() {
        return max;
    }

    public int getType() {
        return type;
    }

    public boolean hasChangeData(){
        return defaultProgress != progress;
    }
    public void initProgress(int value,int max){
        defaultProgress = value;
        setProgress(value, max);
    }
    /**
     * Scales the distance from the midpoint: 0.05 for type 4 and 0.8 for type 5; other types never
     * reach this through setProgress.
     */
    private float getOffsetPersent(){
        if (type == 4){
            return 0.05f;
        }else if (type ==5){
            return 0.8f;
        }
        return 1f;
    }

    /**
     * Example with max 100 and progress 75: type 4 gives (0.5 + 0.25 × 0.05) × 100 = 51.25, cast
     * to 51; type 5 gives 70; any other type gives 75.
     */
    public void setProgress(float progress,float max) {
        this.progress = progress;
        this.max = max;
        //类型4和5以中间值为中心按比例缩放
        int progres = (int) (type == 4 || type ==5 ? (0.5f + (progress / max - 0.5f)*getOffsetPersent()) * 100: progress / max *100);
        adjuster.apply(progres);
    }
    /**
     * Divides by the max stored by the two-argument overload or initProgress, so one of them must
     * run first.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        //类型4和5以中间值为中心按比例缩放
        int progres = (int) ((type == 4 || type == 5 ? 0.5f + (progress / max - 0.5f) * getOffsetPersent() : progress / max) * 100);
        adjuster.apply(progres);
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public float getProgress() {
        return progress;
    }

    public void reset() {
        this.progress = defaultProgress;
    }

    public void setType(int type) {
        this.type = type;
    }

}
