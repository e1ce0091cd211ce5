package com.ixvevo.app.UI.Home.editor;

import com.ixvevo.app.UI.Main.View.state.PointState;

import java.util.Map;

/**
 * DIY 编辑状态快照
 */
public class EditState {
    public int mode;                              // 操作模式 (0=裁切, 1=滤镜)
    public int cutIndex;
    public int filterIndex;
    public boolean keyCutOn;                      // 一键抠图 开/关

    public float ratioValue;
    public float rotateAngle;
    public int mirrorFlag;
    public int filterType;
    public int filterLevel;

    public float cropRatio;
    public float cropAngle;

    public Map<String, PointState> cutValues;     // 裁切子项状态
    public Map<String, Float> filterValues;       // 滤镜子项状态

    public EditState(int mode, int cutIndex, int filterIndex, boolean keyCutOn, float ratioValue, float rotateAngle, int mirrorFlag, int filterType, int filterLevel, float cropRatio, float cropAngle, Map<String, PointState> cutValues, Map<String, Float> filterValues) {
        this.mode = mode;
        this.cutIndex = cutIndex;
        this.filterIndex = filterIndex;
        this.keyCutOn = keyCutOn;
        this.ratioValue = ratioValue;
        this.rotateAngle = rotateAngle;
        this.mirrorFlag = mirrorFlag;
        this.filterType = filterType;
        this.filterLevel = filterLevel;
        this.cropRatio = cropRatio;
        this.cropAngle = cropAngle;
        this.cutValues = cutValues;
        this.filterValues = filterValues;
    }
}
