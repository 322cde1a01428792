/*
 * In-memory order store seeded with order 1. find results are cached under the "order_" prefix
 * (the test writes key "order_find_[1]"), and save evicts that entry so the next find reads the
 * map.
 */
package com.garberix.example;

import com.garberix.framework.xsjframework.annotation.XSCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 002部分的示例订单服务，查询结果由XSServiceAspect缓存，保存时清除缓存
 */
public class XsjOrderService {

    /**
     * A concurrent map, so simultaneous requests can read and write it.
     */
    private final Map<Long, XsjOrder> orders = new ConcurrentHashMap<>();

    public XsjOrderService() {
        orders.put(1L, new XsjOrder(1L, "book", 1));
    }

    @XSCache(cacheAble = true, cacheKey = "order_")
    public XsjOrder find(Long id) {
        return orders.get(id);
    }

    @XSCache(cacheEvict = true, cacheKey = "order_")
    public XsjOrder save(XsjOrder order) {
        // Replaces any order with the same id; a null id throws NullPointerException, since
        // ConcurrentHashMap rejects null keys.
        orders.put(order.getId(), order);
        return order;
    }
}
