/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.garberix.framework.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.digest.DigestUtils;

public class XSMd5Util {
    public static String encode(String plaintext) throws UnsupportedEncodingException {
        return DigestUtils.md5Hex(plaintext.getBytes("UTF-8"));
    }
}
