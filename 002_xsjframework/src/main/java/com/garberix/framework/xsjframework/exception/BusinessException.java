/*
 * Checked exception carrying a status pair, whose message also becomes the exception message, so a
 * null pair fails at construction.
 */
package com.garberix.framework.xsjframework.exception;

import com.garberix.framework.xsjframework.model.StatusPair;

/**
 * 业务异常，携带返回给调用方的状态码和状态描述
 */
public class BusinessException extends Exception {

    private StatusPair statusPair;

    public BusinessException(StatusPair statusPair) {
        super(statusPair.getMsg());
        this.statusPair = statusPair;
    }

    public StatusPair getStatusPair() {
        return statusPair;
    }
}
