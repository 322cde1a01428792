/*
 * Code-and-message pair created only through its static factory; with no setters, a built pair
 * never changes and its code is never null.
 */
package com.garberix.framework.xsjframework.model;

/**
 * 状态码和状态描述
 */
public class StatusPair {

    private Integer code;

    private String msg;

    public static StatusPair build(int code, String msg) {
        StatusPair statusPair = new StatusPair();
        statusPair.code = code;
        statusPair.msg = msg;
        return statusPair;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
