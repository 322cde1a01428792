/*
 * Result value holding a success flag, a numeric code and a message. It has no setters, so these
 * are fixed once one of the static build factories returns; one factory takes code and message
 * directly and the other copies them from a status pair.
 */
package com.garberix.framework.model;

/**
 * 服务调用结果，以JSON返回给调用方
 */
public class XSServiceResult {

    private boolean success;

    private Integer code;

    private String msg;

    public static XSServiceResult build(boolean success, XSStatusPair statusPair) {
        // Reads both values from the pair when called, and a null pair throws
        // NullPointerException.
        return build(success, statusPair.getCode(), statusPair.getMsg());
    }

    public static XSServiceResult build(boolean success, Integer code, String msg) {
        XSServiceResult result = new XSServiceResult();
        result.success = success;
        result.code = code;
        result.msg = msg;
        return result;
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
