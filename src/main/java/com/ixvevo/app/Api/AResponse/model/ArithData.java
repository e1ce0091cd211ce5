/*
 * Holds one arithData string plus an image name and an image URL.
 */
package com.ixvevo.app.Api.AResponse.model;

import java.io.Serializable;

public class ArithData implements Serializable {

    public String arithData;
    public String iamgeName;
    public String imageUrl;

}
