/*
 * Request and response bean for the 002 part's controller. Jackson fills it through the no-arg
 * constructor and setters, @NotBlank applies where @Valid is used, and @AutoDesc adds statusDesc
 * from the "orderStatus" descriptions.
 */
package com.garberix.example;

import com.garberix.framework.xsjframework.annotation.AutoDesc;

import javax.validation.constraints.NotBlank;

/**
 * 002部分的示例订单
 */
public class XsjOrder {

    private Long id;

    @NotBlank(message = "name must not be blank")
    private String name;

    /**
     * A null status produces no statusDesc: the cache test expects only "status":null.
     */
    @AutoDesc("orderStatus")
    private Integer status;

    /**
     * Needed so JSON bodies can be bound into a new XsjOrder.
     */
    public XsjOrder() {
    }

    public XsjOrder(Long id, String name, Integer status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
