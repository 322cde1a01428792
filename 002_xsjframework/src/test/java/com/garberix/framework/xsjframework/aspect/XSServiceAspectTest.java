/*
 * Checks that the service aspect caches a method result under a key built from the annotation
 * prefix, the method name and the JSON arguments, and that a cached JSON list comes back as a list
 * of the annotation's result type.
 */
package com.garberix.framework.xsjframework.aspect;

import static org.junit.Assert.assertEquals;

import com.garberix.framework.xsjframework.annotation.XSCache;
import com.garberix.framework.xsjframework.cache.impl.GuavaCacheImpl;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;

public class XSServiceAspectTest {

    public static class Item {
        public String name;
    }

    public static class Repository {
        int runs;

        @XSCache(cacheAble = true, cacheKey = "item_", resultType = Item.class)
        public List<Item> list(String name) {
            runs++;
            Item item = new Item();
            item.name = name;
            return Collections.singletonList(item);
        }
    }

    @Test
    public void cachedGenericListComesBackAsItsResultType() {
        GuavaCacheImpl cache = new GuavaCacheImpl();
        cache.init();
        XSServiceAspect aspect = new XSServiceAspect();
        aspect.setCacheService(cache);
        Repository target = new Repository();
        // The proxy sends each call through the aspect, and runs counts only the calls that reach
        // the real object.
        AspectJProxyFactory factory = new AspectJProxyFactory(target);
        factory.addAspect(aspect);
        Repository repository = factory.getProxy();

        repository.list("a");
        List<Item> cached = repository.list("a");
        // The second call is answered from the cache, so the target ran once.
        assertEquals(1, target.runs);
        assertEquals("a", cached.get(0).name);
        // The key is the prefix "item_", then the method name "list", then "_" and the arguments
        // as a JSON array.
        assertEquals("[{\"name\":\"a\"}]", cache.get("item_list_[\"a\"]"));
    }
}
