/*
 * Serializable tag with two code strings, received in responses and sent in suit requests.
 */
package com.ixvevo.app.UI.AI.API.AResponse;

import java.io.Serializable;

public class Tag implements Serializable {
    public String tagArithCode;
    public String categoryArithEnName;

}
