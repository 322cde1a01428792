/*
 * Turns a one-based page into an offset using the current limit, so set the limit first.
 */
package com.garberix.framework.model;

public class XSPaginationModel extends XSGenericModel {
    private Long page;

    public Long getPage() {
        return page;
    }

    public void setPage(Long page) {
        // Example: with page 0 and limit 10, the page becomes 1 and the offset 0; with page 3, the
        // offset is 20.
        page = page > 0 ? page : 1;

        this.page = page;
        this.setOffset((this.page - 1) * this.getLimit());
    }
}
