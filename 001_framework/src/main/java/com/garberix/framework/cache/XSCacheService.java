package com.garberix.framework.cache;

import java.util.List;

/**
 * 缓存接口类 二级缓存，guava进程内缓存+redis集群缓存
 * 
 */
public interface XSCacheService {

	/**
	 * 设置redis缓存
	 * 
	 * @param key 缓存键
	 * @param value 缓存值
	 * @param seconds 过期时间 精确到秒
	 * @return
	 */
	String set(String key, String value, Integer seconds);

	/**
	 * 设置redis缓存
	 * 
	 * @param key 缓存键
	 * @param value 缓存值
	 * @return
	 */
	String set(String key, String value);

	/**
	 * 设置redis缓存，原子性方法
	 * 
	 * @param key 缓存键
	 * @param value 缓存值
	 * @return
	 */
	Long setNx(String key, String value);

	/**
	 * 删除指定缓存
	 * 
	 * @param key 缓存键
	 * @return
	 */
	Long del(String key);

	/**
	 * 获取缓存数据
	 * 
	 * @param key 缓存键
	 * @return
	 */
	String get(String key);

	/**
	 * 获取剩余时间
	 * 
	 * @param key 缓存键
	 * @return
	 */
	Long ttl(String key);

	/**
	 * 批量获取缓存数据
	 * 
	 * @param pattern 匹配模式
	 * @return
	 */
	List<String> multiGet(String pattern);

	/**
	 * Unlike multiGet, no contract is documented here; the Guava implementation ignores the
	 * pattern and clears everything.
	 */
	Long multiDel(String pattern);

	Long expire(String key, Integer expireTime);

	Long lpush(String key, String value);

	/**
	 * The timeout unit is not fixed by this interface; the Guava implementation returns null.
	 */
	List<String> brpop(String key, Integer timeout);

	/**
	 * 关闭连接池
	 * 
	 * @return
	 */
	public void close();
}
