/*
 * Checks that a field carrying the description annotation gets a sibling entry named after the
 * field plus "Desc", whose text comes from the dictionary provider bean that the Spring context
 * holder finds.
 */
package com.garberix.framework.json;

import static org.junit.Assert.assertEquals;

import com.garberix.framework.annotation.XSAutoDesc;
import com.garberix.framework.intf.XSDictDataProvider;
import com.garberix.framework.spring.XSSpringContext;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

public class XSDictDataSerializerTest {

    public static class Order {
        @XSAutoDesc("status")
        public Integer status = 1;
        @XSAutoDesc("status")
        public Integer refund = 2;
    }

    @Test
    public void describedFieldGetsADescSibling() throws Exception {
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(XSSpringContext.class);
        // The provider knows only status 1, so refund, whose value is 2, gets no Desc entry: a
        // null lookup adds nothing.
        context.registerBean(XSDictDataProvider.class, () -> (key, value) -> "status".equals(key) && "1".equals(value) ? "paid" : null);
        context.refresh();
        assertEquals("{\"status\":1,\"statusDesc\":\"paid\",\"refund\":2}", XSJackson.toJsonString(new Order()));
    }
}
