package com.garberix.framework.xsjframework.cache;

import java.util.List;

/**
 * Cache 接口
 */
public interface CacheService {
	/**
	 * Set the value of key with an expire time
	 */
	String set(String key, String value, Integer expire);
	/**
	 * Set the value of key
	 */
	String set(String key, String value);

	/**
	 * Set the value of key only if the key does not exist
	 */
	Long setNx(String key, String value);

	/**
	 * Delete the key
	 */
	Long del(String key);
	/**
	 * get the value of key
	 */
	String get(String key);
	/**
	 * get the expire time of key
	 */
	Long ttl(String key);

	/**
	 * get the values of keys matching the pattern
	 */
	List<String> multiGet(String pattern);
	/**
	 * delete keys matching the pattern
	 *
	 */
	Long multiDel(String pattern);

	/**
	 * 指定key过期时间
	 */
	Long expire(final String key, Integer expire);

	/**
	 * push a value to the left of the list
	 */
	Long lpush(String key, String val);

	/**
	 * blocking pop from the right of the list
	 */
	List<String> brpop(String key, Integer timeout);

	/**
	 * close cache client
	 *
	 */
	void close();

}
