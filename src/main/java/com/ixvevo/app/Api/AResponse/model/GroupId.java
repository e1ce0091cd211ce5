/*
 * Serializable wrapper around a single integer groupid field.
 */
package com.ixvevo.app.Api.AResponse.model;

import java.io.Serializable;

public class GroupId implements Serializable {

    public int groupid;

}
