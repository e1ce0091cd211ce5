/*
 * Request body whose public taskType field starts at 16 unless reassigned.
 */
package com.ixvevo.app.Api.Found;

public class BodyTask {

    /**
     * taskType : 16
     */

    public int taskType = 16;
}
