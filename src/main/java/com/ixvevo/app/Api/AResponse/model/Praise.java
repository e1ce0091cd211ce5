/*
 * Wrapper holding a single integer praise count named praiseNum.
 */
package com.ixvevo.app.Api.AResponse.model;

public class Praise {

    public int praiseNum;

}
