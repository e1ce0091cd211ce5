/*
 * Nail-suit album response with a flag, tags, suits and detected nails. getHandMoter wraps one
 * FingerBean per FingerModel in a new HandMoter, leaving fingers empty but non-null when
 * fingerList is null.
 */
package com.ixvevo.app.UI.AI.API.AResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NailSuitAblumsRes implements Serializable {

    public boolean nailSuitFlag;
    public List<Tag> tagList;
    public List<NailSuit> nailSuitList;
    public List<FingerModel> fingerList;

    public HandMoter getHandMoter() {
        HandMoter handMoter = new HandMoter();
        List<FingerBean> dataList = new ArrayList<>();
        if (fingerList != null) {
            for (int i = 0; i < fingerList.size(); i++) {
                FingerModel model = fingerList.get(i);
                dataList.add(model.getFingerBean());
            }
        }
        // The geometry is still unbuilt, so HandMoter.build must run with the drawing scale and
        // offsets first.
        handMoter.fingers = dataList;
        return handMoter;
    }


    /**
     * Unlike the AI response's model, size and angle arrive already numeric here and are copied
     * without parsing.
     */
    public static class FingerModel implements Serializable {
        public int fingerId;
        public String corners;// 四点坐标 A;B;C;D
        public String pts;// 指甲轮廓点坐标
        public int width;
        public int height;
        public double angle;
        public String edgePts;// 指甲边缘点

        public FingerBean getFingerBean() {
            FingerBean fingerBean = new FingerBean();
            fingerBean.fingerId = fingerId;
            fingerBean.corners = corners;
            fingerBean.pts = pts;
            fingerBean.width = width;
            fingerBean.height = height;
            fingerBean.angle = angle;
            fingerBean.edgePts = edgePts;
            return fingerBean;
        }
    }
}
