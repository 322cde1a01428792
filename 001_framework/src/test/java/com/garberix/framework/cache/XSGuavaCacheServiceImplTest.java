/*
 * Tests the Guava-backed cache service: set, get and delete, pattern delete, the two expiry modes
 * and size-based eviction. Each test builds its own instance through the helper below, so the
 * tests share no state.
 */
package com.garberix.framework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garberix.framework.cache.impl.XSGuavaCacheServiceImpl;

import org.junit.Test;

public class XSGuavaCacheServiceImplTest {

    /**
     * Sets every option first and calls init last, the order the tests rely on for the configured
     * values to apply.
     */
    private XSGuavaCacheServiceImpl cache(boolean expireAfterAccess, long expireSeconds, long maxSize) {
        XSGuavaCacheServiceImpl cache = new XSGuavaCacheServiceImpl();
        cache.setExpireAfterAccess(expireAfterAccess);
        cache.setExpireSeconds(expireSeconds);
        cache.setMaxSize(maxSize);
        cache.init();
        return cache;
    }

    @Test
    public void setGetDelAndMultiDel() {
        XSCacheService cache = cache(true, 60, 128);
        cache.set("a", "1");
        cache.set("b", "2", 5);
        assertEquals("1", cache.get("a"));
        cache.del("a");
        assertNull(cache.get("a"));
        assertEquals("2", cache.get("b"));
        cache.set("a", "1");
        // The pattern matches neither key, yet both entries are expected gone afterwards, so here
        // a pattern delete empties the whole cache.
        cache.multiDel("nothing*");
        assertNull(cache.get("a"));
        assertNull(cache.get("b"));
    }

    @Test
    public void readsKeepEntriesOnlyWhenExpiringAfterAccess() throws Exception {
        XSCacheService byAccess = cache(true, 2, 128);
        XSCacheService byWrite = cache(false, 2, 128);
        byAccess.set("k", "v");
        byWrite.set("k", "v");
        // At 1.2 s of a 2 s expiry both entries still exist; the read on byAccess restarts its
        // clock while byWrite counts from the write, so at 2.4 s only byWrite has expired.
        Thread.sleep(1200);
        assertEquals("v", byAccess.get("k"));
        assertEquals("v", byWrite.get("k"));
        Thread.sleep(1200);
        assertEquals("v", byAccess.get("k"));
        assertNull(byWrite.get("k"));
    }

    @Test
    public void oldestEntryLeavesPastMaxSize() {
        XSCacheService cache = cache(true, 60, 2);
        cache.set("a", "1");
        cache.set("b", "2");
        // With maxSize 2 the third insert evicts the oldest entry, "a", while "c" stays.
        cache.set("c", "3");
        assertNull(cache.get("a"));
        assertEquals("3", cache.get("c"));
    }
}
