/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.garberix.framework.xsjframework.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * md5工具类
 */
public class Md5Util {

    /**
     * md5加密
     * @param plaintext
     *      明文
     * @return
     *      密文
     */
    public static String encode(String plaintext) throws UnsupportedEncodingException {
        return DigestUtils.md5Hex(plaintext.getBytes("UTF-8"));
    }

}
