/*
 * Plain mutable holder for two paging values, a nullable Long offset and a nullable Long limit,
 * read and written through getters and setters.
 */
package com.garberix.framework.model;

/**
 * 带分页参数的通用模型
 */
public class XSGenericModel {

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
