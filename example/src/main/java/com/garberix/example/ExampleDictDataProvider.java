/*
 * Serves order-status descriptions to both framework parts through one lookup table, because it
 * implements both parts' provider interfaces. getDesc joins type and value, so ("orderStatus",
 * "1") becomes "orderStatus_1" and returns "unpaid"; an unknown pair returns null.
 */
package com.garberix.example;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * 示例字典数据，同时为两部分的字典序列化器提供描述信息
 */
public class ExampleDictDataProvider implements com.garberix.framework.intf.XSDictDataProvider,
        com.garberix.framework.xsjframework.provider.XSDictDataProvider {

    /** 字典类型_字典值 -> 描述 */
    private static final Map<String, String> DESCS = ImmutableMap.of("orderStatus_1", "unpaid", "orderStatus_2", "paid");

    @Override
    public String getDesc(String key, String value) {
        return DESCS.get(key + "_" + value);
    }
}
