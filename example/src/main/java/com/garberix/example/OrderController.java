/*
 * Two sample endpoints of the 001 part. get only knows order 1 and throws a business exception for
 * any other id; save returns the validated body unchanged. The web tests show these exceptions
 * turned into {"success":false,...} JSON instead of propagating.
 */
package com.garberix.example;

import com.garberix.framework.annotation.XSExceptionHandler;
import com.garberix.framework.exception.XSBusinessException;
import com.garberix.framework.model.XSStatusPair;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 001部分的示例订单接口，异常由XSExceptionHandlerAspect转换为XSServiceResult
 */
@RestController
@XSExceptionHandler
@RequestMapping("/orders")
public class OrderController {

    @GetMapping("/{id}")
    public Order get(@PathVariable Long id) throws XSBusinessException {
        // A path like "abc" fails conversion to Long before this method runs, and the tests expect
        // code 999 for it.
        if (id != 1L) {
            // Code 1001 and this message appear verbatim in the JSON error body.
            throw new XSBusinessException(XSStatusPair.build(1001, "order not found"));
        }
        return new Order(1L, "book", 1);
    }

    @PostMapping
    public Order save(@Valid @RequestBody Order order) {
        return order;
    }
}
