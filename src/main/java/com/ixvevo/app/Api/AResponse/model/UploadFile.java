/*
 * Uploaded file result: file name, URL and size as a long.
 */
package com.ixvevo.app.Api.AResponse.model;

public class UploadFile {

    public String fileName;
    public String fileUrl;
    public long size;

}
