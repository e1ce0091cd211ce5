package com.android.commonbase.Api.vava.Response;

/**
 * Response of the "send verification code" calls; callers read only the envelope.
 */
public class CodeRespone extends BaseRespone {
}
