/*
 * Wraps the FingerBean nails of one hand response, keeping skin colour and nail shape as text, and
 * applies each operation to every nail in list order.
 */
package com.ixvevo.app.UI.AI.API.AResponse;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.ixvevo.app.UI.AI.AModel.FingerModel;
import com.ixvevo.app.UI.AI.AModel.IDataChange;

import java.util.List;

public class HandMoter extends BaseRespone {
    public String skincolor;
    public String nailshape;
    public List<FingerBean> fingers;
    public float mScale;

    /**
     * Returns false and rebuilds nothing when there is no list or when scale equals the last one
     * built. mScale starts at 0, so a first call with 0 does nothing, and new offsets with an
     * unchanged scale are ignored.
     */
    public boolean build(float scale, float offsetX, float offsetY) {
        if (fingers == null || mScale == scale) return false;
        for (FingerBean fingerBean : fingers
                ) {
            fingerBean.build(scale, offsetX, offsetY);
        }
        mScale = scale;
        return true;
    }
    public FingerBean getFinger(String fingerId) {
        // The id is parsed with NumberUtils and matched against fingerId by linear search; the
        // first match wins, and null means no match.
        int number = NumberUtils.parseIntSafe(fingerId);
        for (int i = 0; i < fingers.size(); i++) {
            if (number == fingers.get(i).fingerId) {
                return fingers.get(i);
            }

        }
        return null;
    }

    public void setAddLength(float scale) {
        if (fingers != null)
            for (int i = 0; i < fingers.size(); i++) {

                fingers.get(i).setPullScale(scale);
            }
    }


    /**
     * 为每个指甲设置指甲模型
     */
    public void setFingerModel(FingerModel data, int fixMaskPx) {
        if (fingers != null)
            for (int i = 0; i < fingers.size(); i++) {

                fingers.get(i).setFingerModel(data, fixMaskPx);
            }
    }

    public void setDataChangeCallback(IDataChange dataChangeCallback) {
        if (fingers != null)
            for (int i = 0; i < fingers.size(); i++) {

                fingers.get(i).setDataChangeCallback(dataChangeCallback);
            }

    }
}
