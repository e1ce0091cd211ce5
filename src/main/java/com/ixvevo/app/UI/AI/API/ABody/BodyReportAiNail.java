/*
 * Plain holder of a nail report's ids, picture URLs and input picture size and name.
 */
package com.ixvevo.app.UI.AI.API.ABody;

public class BodyReportAiNail {

    public String id;
    public String binaryPicUrl;
    public String inputPicUrl;
    public int inputPicWidth;
    public int inputPicHeight;
    public String inputPicName;
}
