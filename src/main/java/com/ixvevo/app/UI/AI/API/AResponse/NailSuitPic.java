/*
 * Suit list response whose mergeDataList puts the album's own suit first and the others after it,
 * skipping whichever is null and never returning null.
 */
package com.ixvevo.app.UI.AI.API.AResponse;

import java.util.ArrayList;
import java.util.List;

public class NailSuitPic {

    public NailSuit nailSuit4Ablums;
    public List<NailSuit> nailSuitList;

    public List<NailSuit> mergeDataList() {
        List<NailSuit> list = new ArrayList<>();
        if (nailSuit4Ablums != null) list.add(nailSuit4Ablums);
        if (nailSuitList != null) list.addAll(nailSuitList);
        return list;
    }


}
