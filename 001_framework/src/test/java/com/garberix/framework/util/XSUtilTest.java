/*
 * Checks the Base64 and MD5 helpers against fixed strings and bytes, and the time helpers on
 * formatting and remaining lifetime.
 */
package com.garberix.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class XSUtilTest {

    @Test
    public void base64AndMd5() throws Exception {
        assertEquals("aGk/Pw==", XSBase64Util.encode("hi??"));
        // The URL-safe form swaps "/" for "_" and drops the "=" padding.
        assertEquals("aGk_Pw", XSBase64Util.encodeUrlSafe("hi??"));
        assertEquals("hi??", XSBase64Util.decode("aGk/Pw=="));
        assertEquals("5Lit5paH", XSBase64Util.encode("中文"));
        assertEquals("中文", XSBase64Util.decode("5Lit5paH"));
        // These bytes encode to "+" and "/" in the standard alphabet, which makes the URL-safe "-"
        // and "_" visible, and the decoder also accepts that unpadded URL-safe form.
        byte[] bytes = { (byte) 0xfb, (byte) 0xff };
        assertEquals("+/8=", XSBase64Util.encodeByteArray(bytes));
        assertEquals("-_8", XSBase64Util.encodeUrlSafeByteArray(bytes));
        assertArrayEquals(bytes, XSBase64Util.decodeToByteArray("-_8"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", XSMd5Util.encode("hello"));
    }

    @Test
    public void datesAndRestLifeTime() throws Exception {
        Date date = XSTimeUtil.str2Date("2020-01-02 03:04:05", XSTimeUtil.DATETIME_FORMAT);
        assertEquals("20200102030405", XSTimeUtil.date2Str(date, XSTimeUtil.TIMESTAMP_FORMAT));
        assertEquals("2020-01-02 03:04:05,000", XSTimeUtil.date2Str(date, XSTimeUtil.ACCURATETIME_FORMAT));
        // 120.7 s into a 300 s lifetime is reported as 180 s left; once past the lifetime the
        // result is 0, not negative.
        assertEquals(180, XSTimeUtil.restLifeTime(new Date(System.currentTimeMillis() - 120700), 300));
        assertEquals(0, XSTimeUtil.restLifeTime(new Date(System.currentTimeMillis() - 400000), 300));
    }
}
