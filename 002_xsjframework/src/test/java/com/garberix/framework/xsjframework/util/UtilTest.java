/*
 * Checks the static util helpers with fixed inputs: standard and URL-safe Base64 for text and
 * bytes, MD5 hex, date parse and format, remaining time-to-live, and the bounds of the random
 * generators.
 */
package com.garberix.framework.xsjframework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class UtilTest {

    @Test
    public void base64AndMd5() throws Exception {
        assertEquals("aGk/Pw==", Base64Util.encode("hi??"));
        // Compared with the line above, the URL-safe form writes "_" where the standard form has
        // "/", and it drops the "=" padding.
        assertEquals("aGk_Pw", Base64Util.encodeUrlSafe("hi??"));
        // A round trip of non-ASCII text, so encode and decode must use the same charset.
        assertEquals("中文", Base64Util.decode(Base64Util.encode("中文")));
        byte[] bytes = { (byte) 0xfb, (byte) 0xff };
        assertEquals("+/8=", Base64Util.encodeForByteArray(bytes));
        assertEquals("-_8", Base64Util.encodeUrlSafeForByteArray(bytes));
        // decodeToByteArray accepts the URL-safe, unpadded form and returns the original bytes.
        assertArrayEquals(bytes, Base64Util.decodeToByteArray("-_8"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", Md5Util.encode("hello"));
    }

    @Test
    public void datesAndTimeToLive() throws Exception {
        Date date = TimeUtil.str2Date("2020-01-02 03:04:05", TimeUtil.DATETIME_FORMAT);
        assertEquals("20200102030405", TimeUtil.date2Str(date, TimeUtil.TIMESTAMP_FORMAT));
        // Created 90.5 s ago with a TTL of 100, 9.5 s remain and the result is 10. The next line
        // expects 0 once the full 100 s have passed.
        assertEquals(10, TimeUtil.timeToLive(new Date(System.currentTimeMillis() - 90500), 100));
        assertEquals(0, TimeUtil.timeToLive(new Date(System.currentTimeMillis() - 100000), 100));
    }

    @Test
    public void randomsStayInRange() {
        // 200 draws; each upper bound is exclusive, so generate(3) stays in 0..2 and generate(-2,
        // 2) in -2..1.
        for (int i = 0; i < 200; i++) {
            int r = RandomUtil.generate(3);
            int s = RandomUtil.generate(-2, 2);
            assertTrue(r >= 0 && r < 3 && s >= -2 && s < 2);
        }
    }
}
