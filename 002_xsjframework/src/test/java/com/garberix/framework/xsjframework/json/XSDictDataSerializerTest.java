/*
 * Checks that a field carrying the description annotation gets a sibling entry named after the
 * field plus "Desc", whose text comes from the dictionary provider bean that the Spring context
 * holder finds.
 */
package com.garberix.framework.xsjframework.json;

import static org.junit.Assert.assertEquals;

import com.garberix.framework.xsjframework.annotation.AutoDesc;
import com.garberix.framework.xsjframework.provider.XSDictDataProvider;
import com.garberix.framework.xsjframework.spring.SpringAppContext;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

public class XSDictDataSerializerTest {

    public static class Order {
        @AutoDesc("status")
        public Integer status = 1;
        @AutoDesc("status")
        public Integer refund = 2;
    }

    @Test
    public void describedFieldGetsADescSibling() throws Exception {
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(SpringAppContext.class);
        // The provider knows only status 1, so refund, whose value is 2, gets no Desc entry: a
        // null lookup adds nothing to the output.
        context.registerBean(XSDictDataProvider.class, () -> (type, code) -> "status".equals(type) && "1".equals(code) ? "paid" : null);
        context.refresh();
        assertEquals("{\"status\":1,\"statusDesc\":\"paid\",\"refund\":2}", JsonUtil.toJsonString(new Order()));
    }
}
