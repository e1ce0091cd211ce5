package com.android.commonbase.Api.vava.Response;

/**
 * Response of the OTA service's get-access-token call; the same shape as AuthRespone.
 */
public class AuthResponeOTA extends AuthRespone {
}
