/*
 * Code-and-message pair created only through its static factory; with no setters, a built pair
 * never changes and its code is never null.
 */
package com.garberix.framework.model;

/**
 * 状态码和状态描述
 */
public class XSStatusPair {

    private Integer code;

    private String msg;

    public static XSStatusPair build(int code, String msg) {
        XSStatusPair statusPair = new XSStatusPair();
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
