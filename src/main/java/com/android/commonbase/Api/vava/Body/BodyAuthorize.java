package com.android.commonbase.Api.vava.Body;

/**
 * Body of the QR-code login authorisation: the scanned 32-character code.
 */
public class BodyAuthorize {
    public String qrcode;

    /**
     * The code is stored as given; no length or format check is made here.
     */
    public BodyAuthorize(String qrcode) {
        this.qrcode = qrcode;
    }
}
