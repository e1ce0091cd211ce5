/*
 * AI response whose nail sizes and angle arrive as text. getHandMoter turns each FingerModel into
 * a FingerBean and wraps them in a new HandMoter, with an empty list when fingerList is null.
 */
package com.ixvevo.app.UI.AI.API.AResponse;

import com.android.commonbase.Utils.Utils.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NailSuitAblumsAIRes implements Serializable {
    public String stateCode;
    public List<FingerModel> fingerList;
    public String sourceImg;
    public String grayImg;
    public String skincolor;

    /**
     * The beans hold only the raw point strings, so the HandMoter needs build before any geometry
     * exists, and its mScale starts at 0.
     */
    public HandMoter getHandMoter(){
        HandMoter handMoter = new HandMoter();
        List<FingerBean> dataList = new ArrayList<>();
        if (fingerList != null) {
            for (int i = 0; i < fingerList.size(); i++) {
                FingerModel model = fingerList.get(i);
                dataList.add(model.getFingerBean());
            }
        }
        handMoter.fingers = dataList;
        return handMoter;
    }
    public static class FingerModel implements Serializable {
        public int fingerId;
        public String corners;// 四点坐标 A;B;C;D
        public String pts;// 指甲轮廓点坐标
        public String width;
        public String height;
        public String angle;
        public String edgePts;// 指甲边缘点

        public FingerBean getFingerBean() {
            FingerBean fingerBean = new FingerBean();
            fingerBean.fingerId = fingerId;
            fingerBean.corners = corners;
            fingerBean.pts = pts;
            // Concatenating with "" hands NumberUtils the text "null" rather than a null reference
            // when width is missing.
            fingerBean.width = NumberUtils.parseIntSafe("" + width);
            fingerBean.height = NumberUtils.parseIntSafe("" + height);
            // Angle is parsed as a float and widened into the bean's double field.
            fingerBean.angle = NumberUtils.parseFloatSafe(angle);
            fingerBean.edgePts = edgePts;
            return fingerBean;
        }
    }
}
