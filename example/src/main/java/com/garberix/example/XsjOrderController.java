/*
 * Sample endpoints of the 002 part that pass work to XsjOrderService, whose find and save calls go
 * through the caching annotations. A missing order becomes a BusinessException with code 1001. The
 * tests show that exception written as JSON and the request logged with its timing and result.
 */
package com.garberix.example;

import com.garberix.framework.xsjframework.annotation.XSProxy;
import com.garberix.framework.xsjframework.exception.BusinessException;
import com.garberix.framework.xsjframework.model.StatusPair;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 002部分的示例订单接口，异常由SpringControllerAspect写为ServiceResult
 */
@RestController
@XSProxy
@RequestMapping("/orders")
public class XsjOrderController {

    /**
     * Assigned only through setXsjOrderService, so it must be set before any request arrives.
     */
    private XsjOrderService xsjOrderService;

    @GetMapping("/{id}")
    public XsjOrder get(@PathVariable Long id) throws BusinessException {
        // find may return the cached value rather than the map's, which is what the cache test
        // relies on.
        XsjOrder order = xsjOrderService.find(id);
        // find returns null for an unknown id, and that null is turned into status 1001.
        if (order == null) {
            throw new BusinessException(StatusPair.build(1001, "order not found"));
        }
        return order;
    }

    @PostMapping
    public XsjOrder save(@Valid @RequestBody XsjOrder order) {
        // The result is whatever the service returns; the same instance is stored and returned.
        return xsjOrderService.save(order);
    }

    public void setXsjOrderService(XsjOrderService xsjOrderService) {
        this.xsjOrderService = xsjOrderService;
    }
}
