package com.android.commonbase.Utils.Utils;

/**
 * Same MD5 helper as {@link Md5Utils}, under the name some callers use.
 */
public class EncryptUtils extends Md5Utils {
}
