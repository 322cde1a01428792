/*
 * Wraps Commons Codec Base64, encoding strings as their UTF-8 bytes and decoding back to UTF-8
 * text; the byte-array variants skip the charset step.
 */
package com.garberix.framework.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XSBase64Util {

    private static final Logger logger = LoggerFactory.getLogger(XSBase64Util.class);
    
    /**
     * One codec instance serves all static calls.
     */
    private static final Base64 base64 = new Base64();
    
    public static String encode(String plaintext) throws UnsupportedEncodingException {
        return base64.encodeToString(plaintext.getBytes("UTF-8"));
    }
    
    /**
     * The URL-safe form uses - and _ in place of + and / and omits = padding.
     */
    public static String encodeUrlSafe(String plaintext) throws UnsupportedEncodingException {
        return Base64.encodeBase64URLSafeString(plaintext.getBytes("UTF-8"));
    }
    
    public static String encodeByteArray(byte[] plaintextByteArray) {
        return base64.encodeToString(plaintextByteArray);
    }
    
    public static String encodeUrlSafeByteArray(byte[] plaintextByteArray) {
        return Base64.encodeBase64URLSafeString(plaintextByteArray);
    }
    
    /**
     * Bytes that are not valid UTF-8 become replacement characters rather than raising an error.
     */
    public static String decode(String ciphertext) throws UnsupportedEncodingException {
        return new String(base64.decode(ciphertext), "UTF-8");
    }
    
    public static byte[] decodeToByteArray(String ciphertext) {
        return base64.decode(ciphertext);
    }
}
