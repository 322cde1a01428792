package com.garberix.framework.xsjframework.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * base64工具类
 */
public class Base64Util {

    private final static Logger logger = LoggerFactory.getLogger(Base64Util.class);

    /**
     * One shared Base64 instance, used by all the static methods.
     */
    private final static Base64 base64 = new Base64();

    /**
     * 标准base64加密
     * @param plaintext
     *      待加密明文
     * @return
     *      加密结果
     * @throws UnsupportedEncodingException
     */
    public static String encode(String plaintext) throws UnsupportedEncodingException {
        return base64.encodeToString(plaintext.getBytes("UTF-8"));
    }

    /**
     * url-safe base64加密
     * @param plaintext
     *      待加密明文
     * @return
     *      加密结果
     */
    public static String encodeUrlSafe(String plaintext) throws UnsupportedEncodingException {
        // URL-safe form uses '-' and '_' and has no '=' padding or line breaks.
        return Base64.encodeBase64URLSafeString(plaintext.getBytes("UTF-8"));
    }

    /**
     * 标准base64加密
     * @param plaintextByteArray
     *      待加密明文字节数组
     * @return
     *      加密结果
     */
    public static String encodeForByteArray(byte [] plaintextByteArray) {
        return base64.encodeToString(plaintextByteArray);
    }

    /**
     * url-safe base64加密
     * @param plaintextByteArray
     *      待加密明文字节数组
     * @return
     *      加密结果
     */
    public static String encodeUrlSafeForByteArray(byte [] plaintextByteArray) {
        return Base64.encodeBase64URLSafeString(plaintextByteArray);
    }

    /**
     * base64解密
     * @param ciphertext
     *      待解密密文
     * @return
     *      解密结果
     * @throws UnsupportedEncodingException
     */
    public static String decode(String ciphertext) throws UnsupportedEncodingException {
        // Input must be UTF-8 text once decoded, otherwise characters are replaced.
        return new String(base64.decode(ciphertext), "UTF-8");
    }

    /**
     * base64解密
     * @param ciphertext
     * @return
     */
    public static byte[] decodeToByteArray(String ciphertext) {
        return base64.decode(ciphertext);
    }

}
