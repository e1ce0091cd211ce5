/*
 * Holds a single public appType string and has no behaviour of its own.
 */
package com.android.commonbase.Api.vava.Response;

public class PadLoginState {
    public String appType;
}
