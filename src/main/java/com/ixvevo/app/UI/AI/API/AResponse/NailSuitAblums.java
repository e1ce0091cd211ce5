/*
 * Album response with skin colour, nail shape and suits; mergeDataList returns that list itself,
 * so it is null when absent.
 */
package com.ixvevo.app.UI.AI.API.AResponse;

import java.util.List;

public class NailSuitAblums {

    public String id;
    public String skinColor;
    public String nailShape;
    public List<NailSuit> nailSuitList;

    public List<NailSuit> mergeDataList(){
        return nailSuitList;
    }


}
