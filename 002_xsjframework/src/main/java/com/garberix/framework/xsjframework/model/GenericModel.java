/*
 * Mutable holder for the nullable offset and limit paging values, which subclasses inherit
 * together with their getters and setters.
 */
package com.garberix.framework.xsjframework.model;

/**
 * 带分页参数的通用模型，分页参数不参与JSON序列化
 */
public class GenericModel {

    private Long offset;

    private Long limit;

    public Long getOffset() {
        return offset;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public Long getLimit() {
        return limit;
    }

    public void setLimit(Long limit) {
        this.limit = limit;
    }
}
