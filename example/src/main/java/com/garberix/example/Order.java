/*
 * Request and response bean for the 001 part's controller. Jackson builds it through the no-arg
 * constructor and setters. @NotBlank is checked only where @Valid is applied, and @XSAutoDesc
 * makes the JSON carry a statusDesc looked up under "orderStatus".
 */
package com.garberix.example;

import com.garberix.framework.annotation.XSAutoDesc;

import javax.validation.constraints.NotBlank;

/**
 * 001部分的示例订单
 */
public class Order {

    private Long id;

    @NotBlank(message = "name must not be blank")
    private String name;

    /**
     * Per the web tests, status 1 is written with "statusDesc":"unpaid" and status 2 with "paid".
     */
    @XSAutoDesc("orderStatus")
    private Integer status;

    /**
     * Needed so JSON bodies can be bound into a new Order.
     */
    public Order() {
    }

    /**
     * Used by the controller to build the sample order 1.
     */
    public Order(Long id, String name, Integer status) {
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
