/*
 * Redis-backed cache service in which each operation borrows a connection from a Jedis pool, runs
 * one command and returns its reply. The pool is built once in init from the configured host, port
 * and pool sizes, and it must exist before any operation; close shuts it down. Both pattern
 * operations first list the matching keys with KEYS and then read or delete all of them in a
 * single command.
 */
package com.garberix.framework.xsjframework.cache.impl;

import com.garberix.framework.xsjframework.cache.CacheService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * 基于Redis的缓存实现方式，每个方法执行同名的Redis命令
 */
public class RedisCacheImpl implements CacheService {

    private static final Logger logger = LoggerFactory.getLogger(RedisCacheImpl.class);

    /**
     * Null until init runs; every command goes through it, so calling an operation earlier throws
     * NullPointerException.
     */
    private JedisPool jedisPool = null;

    private String host = "127.0.0.1";

    private Integer port = 6379;

    /**
     * Caps how many connections the pool holds open at once, idle and borrowed together.
     */
    private Integer maxTotal = 8;

    private Integer maxIdle = 8;

    /**
     * Host, port and pool sizes are read only here, so the setters take effect only when called
     * before this runs.
     */
    @PostConstruct
    public void init() {
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(maxTotal);
        config.setMaxIdle(maxIdle);
        jedisPool = new JedisPool(config, host, port);
        logger.info("initialize redis cache success, host={}, port={}", host, port);
    }

    @Override
    public String set(String key, String value, Integer expire) {
        // SETEX stores the value with a lifetime of expire seconds; a null expire fails when it is
        // unboxed.
        return execute(jedis -> jedis.setex(key, expire, value));
    }

    @Override
    public String set(String key, String value) {
        return execute(jedis -> jedis.set(key, value));
    }

    @Override
    public Long setNx(String key, String value) {
        // Replies 1 when the key was new and stored, and 0 when it already existed and nothing was
        // written.
        return execute(jedis -> jedis.setnx(key, value));
    }

    @Override
    public Long del(String key) {
        return execute(jedis -> jedis.del(key));
    }

    @Override
    public String get(String key) {
        return execute(jedis -> jedis.get(key));
    }

    @Override
    public Long ttl(String key) {
        // Redis replies -1 for a key without expiry and -2 for a missing key.
        return execute(jedis -> jedis.ttl(key));
    }

    @Override
    public List<String> multiGet(String pattern) {
        return execute(jedis -> {
            // KEYS walks the whole keyspace in one blocking call, so its cost grows with the
            // database size.
            Set<String> keys = jedis.keys(pattern);
            // MGET takes at least one key
            return keys.isEmpty() ? new ArrayList<>() : jedis.mget(keys.toArray(new String[0]));
        });
    }

    @Override
    public Long multiDel(String pattern) {
        return execute(jedis -> {
            Set<String> keys = jedis.keys(pattern);
            // DEL takes at least one key
            return keys.isEmpty() ? 0L : jedis.del(keys.toArray(new String[0]));
        });
    }

    @Override
    public Long expire(String key, Integer expire) {
        // Replies 1 when the timeout was set and 0 when the key does not exist.
        return execute(jedis -> jedis.expire(key, expire));
    }

    @Override
    public Long lpush(String key, String val) {
        return execute(jedis -> jedis.lpush(key, val));
    }

    /**
     * Waits up to timeout seconds; returns [key, value], or null when nothing came.
     */
    @Override
    public List<String> brpop(String key, Integer timeout) {
        // Jedis takes the timeout before the key, the reverse of this method; a timeout of 0 waits
        // without limit, and the connection stays borrowed for the whole wait.
        return execute(jedis -> jedis.brpop(timeout, key));
    }

    /**
     * Runs one command on a pooled connection and gives the connection back.
     */
    private <T> T execute(Function<Jedis, T> command) {
        // try-with-resources calls close, which for a pooled Jedis hands it back to the pool, also
        // when the command throws.
        try (Jedis jedis = jedisPool.getResource()) {
            return command.apply(jedis);
        }
    }

    @Override
    public void close() {
        // Makes close harmless when init never ran.
        if (jedisPool != null) {
            jedisPool.close();
            logger.info("close redis pool success");
        }
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setMaxTotal(Integer maxTotal) {
        this.maxTotal = maxTotal;
    }

    public void setMaxIdle(Integer maxIdle) {
        this.maxIdle = maxIdle;
    }
}
