/*
 * Result value holding a success flag, code and message, built only through the static factories,
 * one of which copies code and message from a status pair. It is turned into JSON through the
 * shared JSON helper.
 */
package com.garberix.framework.xsjframework.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.garberix.framework.xsjframework.json.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务调用结果，以JSON返回给调用方
 */
public class ServiceResult {

    private static final Logger logger = LoggerFactory.getLogger(ServiceResult.class);

    private boolean success;

    private Integer code;

    private String msg;

    public static ServiceResult build(boolean success, StatusPair statusPair) {
        // A null pair throws NullPointerException here.
        return build(success, statusPair.getCode(), statusPair.getMsg());
    }

    public static ServiceResult build(boolean success, Integer code, String msg) {
        ServiceResult result = new ServiceResult();
        result.success = success;
        result.code = code;
        result.msg = msg;
        return result;
    }

    /**
     * 转换为JSON字符串，转换失败时记录日志并返回null
     */
    public String toJsonString() {
        try {
            return JsonUtil.toJsonString(this);
        } catch (JsonProcessingException e) {
            logger.error("error : ", e);
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
