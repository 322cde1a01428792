/*
 * Runs each cache operation against a live Redis with the default settings, under a per-run key
 * prefix so keys from other runs do not interfere. The pool is closed in the finally block, also
 * when an assertion fails.
 */
package com.garberix.framework.xsjframework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garberix.framework.xsjframework.cache.impl.RedisCacheImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Needs the Redis server on 127.0.0.1:6379. */
public class RedisCacheImplTest {

    @Test
    public void setReadExpireAndDeleteByPattern() throws Exception {
        RedisCacheImpl cache = new RedisCacheImpl();
        cache.init();
        // nanoTime makes the prefix unique per run, so the pattern made of the prefix and "*"
        // matches only this run's keys.
        String p = "garberix_test_" + System.nanoTime() + "_";
        try {
            assertEquals("OK", cache.set(p + "a", "1"));
            assertEquals(Long.valueOf(0), cache.setNx(p + "a", "2"));
            assertEquals(Long.valueOf(1), cache.setNx(p + "b", "2"));
            assertEquals("1", cache.get(p + "a"));
            assertEquals(Long.valueOf(-1), cache.ttl(p + "a"));
            assertEquals("OK", cache.set(p + "c", "3", 100));
            assertTrue(cache.ttl(p + "c") > 90);
            // Key a now expires after one second; after the 1.2 s sleep only b and c remain, so
            // the pattern read sees 2 and 3.
            assertEquals(Long.valueOf(1), cache.expire(p + "a", 1));
            Thread.sleep(1200);
            assertNull(cache.get(p + "a"));
            assertEquals(Arrays.asList("2", "3"), sorted(cache.multiGet(p + "*")));
            assertEquals(Long.valueOf(1), cache.del(p + "b"));
            // Only c is left once b is deleted, so one key is removed, and the second pass finds
            // none.
            assertEquals(Long.valueOf(1), cache.multiDel(p + "*"));
            assertEquals(Long.valueOf(0), cache.multiDel(p + "*"));
            assertTrue(cache.multiGet(p + "*").isEmpty());
        } finally {
            cache.close();
        }
    }

    /**
     * KEYS yields the keys in no fixed order, so the values are sorted before comparing.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }
}
