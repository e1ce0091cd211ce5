/*
 * Describes one cut option by type, name and image resource, with an optional PointState whose x
 * the float setValue changes and reset restores; both do nothing until a PointState is attached.
 */
package com.ixvevo.app.Model.Main;

import com.ixvevo.app.UI.Main.View.state.PointState;

public class CutItem {
    public int type = 0;
    public String name;
    public int resImg;
    public PointState value;
    public CutItem(int type, String name,int resImg){
        this.type = type;
        this.name = name;
        this.resImg =  resImg;
    }
    public void setValue(PointState value) {
        this.value = value;
    }
    public void setValue(float x) {
        if (value!=null){
            value.x = x;
        }
    }
    public void reset(){
        if (value!=null){
            value.restore();
        }
    }
}
