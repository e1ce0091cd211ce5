/*
 * Wrapper holding a single integer share count named shareNum.
 */
package com.ixvevo.app.Api.AResponse.model;

public class Share {

    public int shareNum;

}
