/*
 * In-memory CacheService backed by a Guava LoadingCache, with one expiry policy and one size limit
 * for all entries. Only set, get, del and multiDel act on the cache; the other operations return
 * null, and per-key expiry is ignored.
 */
package com.garberix.framework.xsjframework.cache.impl;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.garberix.framework.xsjframework.cache.CacheService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于Guava cache的临时缓存实现方式
 */
public class GuavaCacheImpl implements CacheService{

	private static final Logger logger = LoggerFactory.getLogger(GuavaCacheImpl.class);

	/**
	 * Stays null until init runs and is set to null again by close, so every cache operation needs
	 * init first.
	 */
	private LoadingCache<String, String> loadingCache=null;

	private Boolean expireAfterAccess=true;
    /**
     * Defaults: entries expire 1800 seconds after their last access, and at most 128 are kept.
     */
    private Long expireSeconds=30*60L;
    private Long maxSize=128L;

    /**
     * Reads the three settings once, so the setters must be called before init; later changes do
     * not affect the built cache.
     */
    @PostConstruct
    public void init(){
		CacheBuilder builder=CacheBuilder.newBuilder();
		if (expireAfterAccess){
            builder.expireAfterAccess(expireSeconds, TimeUnit.SECONDS).maximumSize(maxSize);
        }else {
            builder.expireAfterWrite(expireSeconds, TimeUnit.SECONDS).maximumSize(maxSize);
        }
        // This loader's null result is never reached, because lookups use getIfPresent, which
        // returns null on a miss instead of loading.
        loadingCache=builder.build(new CacheLoader<String, String>() {
            @Override
            public String load(String key) throws Exception {
                return null;
            }
        });
    }

	@Override
	public String set(String key, String value, Integer expire) {
		// The expire argument is ignored; the cache-wide expiry applies.
		loadingCache.put(key,value);
        logger.debug("set data to guava cache, key={}, value={}", key, value);
		return value;
	}

	public String set(String key, String value) {
		loadingCache.put(key,value);
        logger.debug("set data to guava cache, key={}, value={}", key, value);
		return value;
	}

	@Override
	public Long setNx(String key, String value) {
		return null;
	}

	public Long del(String key) {
		loadingCache.invalidate(key);
        logger.debug("delete data in guava cache, key={}", key);
		// Returns 1 whether or not the key was present.
		return 1L;
	}

	@Override
	public String get(String key) {
        String result =loadingCache.getIfPresent(key);
        logger.debug("get data from guava cache, key={}, value={}", key, result);
		return result;
	}

	@Override
	public Long ttl(String key) {
		return null;
	}

	@Override
	public List<String> multiGet(String pattern) {
		return null;
	}
	/**
	 * The pattern is ignored and every entry is dropped, so XSCache eviction clears the whole
	 * cache.
	 */
	public Long multiDel(String pattern) {
		loadingCache.invalidateAll();
        logger.debug("del all data from guava cache");
		return 1L;
	}

	@Override
	public Long expire(String key, Integer expire) {
		return null;
	}

	@Override
	public Long lpush(String key, String val) {
		return null;
	}

	@Override
	public List<String> brpop(String key,Integer timeout) {
		return null;
	}

	@Override
	public void close() {
		loadingCache = null;
	}

    public Boolean getExpireAfterAccess() {
        return expireAfterAccess;
    }

    public void setExpireAfterAccess(Boolean expireAfterAccess) {
        this.expireAfterAccess = expireAfterAccess;
    }

    public Long getExpireSeconds() {
        return expireSeconds;
    }

    public void setExpireSeconds(Long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public Long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Long maxSize) {
        this.maxSize = maxSize;
    }
}
