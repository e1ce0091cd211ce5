/*
 * Holds one snapshot of the DIY editor: the mode, the selected cut and filter types, the key-cut
 * flag, scale, angle, ratio, direction and center values, and the two per-item value maps.
 * DiyEditor.restoreState reads the mode, types, flag and maps back, and HistoryStack keeps these
 * snapshots for undo and redo.
 */
package com.ixvevo.app.UI.Home.editor;

import com.ixvevo.app.UI.Main.View.state.PointState;

import java.util.Map;

/**
 * DIY 编辑状态快照
 */
public class EditState {
    public int mode;                              // 操作模式 (0=裁切, 1=滤镜)
    public int cutType;
    public int filterType;
    public boolean keyCutOn;                      // 一键抠图 开/关

    public float scale;
    public float angle;
    public int cropRatio;
    public int xDirection;
    public int yDirection;

    public float centerX;
    public float centerY;

    public Map<String, PointState> cutValues;     // 裁切子项状态
    public Map<String, Float> filterValues;       // 滤镜子项状态

    /**
     * The maps are stored as given and not copied, so later changes the caller makes to them show
     * up in this snapshot.
     */
    public EditState(int mode, int cutType, int filterType, boolean keyCutOn, float scale, float angle, int cropRatio, int xDirection, int yDirection, float centerX, float centerY, Map<String, PointState> cutValues, Map<String, Float> filterValues) {
        this.mode = mode;
        this.cutType = cutType;
        this.filterType = filterType;
        this.keyCutOn = keyCutOn;
        this.scale = scale;
        this.angle = angle;
        this.cropRatio = cropRatio;
        this.xDirection = xDirection;
        this.yDirection = yDirection;
        this.centerX = centerX;
        this.centerY = centerY;
        this.cutValues = cutValues;
        this.filterValues = filterValues;
    }
}
