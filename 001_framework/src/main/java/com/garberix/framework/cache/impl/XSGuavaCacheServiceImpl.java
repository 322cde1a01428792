/*
 * Keeps strings in an in-process Guava LoadingCache as an XSCacheService. init builds the cache
 * from the expiry and size properties, so their setters must run before it. Only set, get, del and
 * multiDel touch the cache; the other operations return null. Once close runs, the cache is gone
 * and calls that use it throw NullPointerException until init runs again.
 */
package com.garberix.framework.cache.impl;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.garberix.framework.cache.XSCacheService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * guava缓存接口实现类
 * 
 */
public class XSGuavaCacheServiceImpl implements XSCacheService {

	/** 日志记录 */
	private static final Logger logger = LoggerFactory.getLogger(XSGuavaCacheServiceImpl.class);

	/**
	 * Stays null until init builds it.
	 */
	private LoadingCache<String, String> loadingCache = null;// 缓存容器

	/**
	 * Picks the expiry policy that init applies to every entry.
	 */
	private Boolean expireAfterAccess = true;// 缓存过期机制，true:expireAfterAccess(最后一次访问顺延过期时间)，false:expireAfterWrite(写入多少秒后数据过期)

	/**
	 * Applies under either policy; 1800 s is thirty minutes.
	 */
	private Long expireSeconds = 1800L;// 缓存过期时间，单位：s

	/**
	 * Guava evicts entries once the count nears this limit.
	 */
	private Long maxSize = 128L;// 缓存中数据最大条数

	@PostConstruct
	public void init() {
		CacheBuilder<Object, Object> builder = CacheBuilder.newBuilder();
		if (expireAfterAccess) {
			builder.expireAfterAccess(expireSeconds, TimeUnit.SECONDS).maximumSize(maxSize);
		} else {
			builder.expireAfterWrite(expireSeconds, TimeUnit.SECONDS).maximumSize(maxSize);
		}
		// The loader is never reached from this class, because get uses getIfPresent and nothing
		// calls a loading get.
		loadingCache = builder.build(new CacheLoader<String, String>() {
			@Override
			public String load(String key) throws Exception {
				return null;
			}

		});
	}

	@Override
	public String set(String key, String value, Integer seconds) {
		// The seconds argument is ignored; the entry expires by the cache-wide policy.
		loadingCache.put(key, value);
		logger.debug("set data to guava cache, key={}, value={}", key, value);
		return value;
	}

	@Override
	public String set(String key, String value) {
		loadingCache.put(key, value);
		logger.debug("set data to guava cache, key={}, value={}", key, value);
		return value;
	}

	/**
	 * Not backed by the cache; returns null, as do ttl, multiGet, expire, lpush and brpop.
	 */
	@Override
	public Long setNx(String key, String value) {
		return null;
	}

	@Override
	public Long del(String key) {
		loadingCache.invalidate(key);
		logger.debug("delete data in guava cache, key={}", key);
		// Returns 1 whether or not the key was present.
		return 1L;
	}

	@Override
	public String get(String key) {
		// A missing or expired key yields null.
		String result = loadingCache.getIfPresent(key);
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

	@Override
	public Long multiDel(String pattern) {
		// The pattern is ignored: every entry is removed and 1 is returned.
		loadingCache.invalidateAll();
		logger.debug("del all data from guava cache");
		return 1L;
	}

	@Override
	public Long expire(String key, Integer expireTime) {
		return null;
	}

	@Override
	public Long lpush(String key, String value) {
		return null;
	}

	@Override
	public List<String> brpop(String key, Integer timeout) {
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
