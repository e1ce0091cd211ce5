package com.ixvevo.app.Bean.WebBean;

import java.io.Serializable;

/**
 * A community block (board) to open, as sent by the community web page: {"blockId","title"}.
 */
public class BlockBean implements Serializable {
    /**
     * There are no setters, so both values are only read back here.
     */
    private String blockId;
    private String title;

    public String getBlockId() {
        return blockId;
    }

    public String getTitle() {
        return title;
    }
}
