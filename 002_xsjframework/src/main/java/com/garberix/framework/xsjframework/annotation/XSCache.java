package com.garberix.framework.xsjframework.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Read by XSServiceAspect around the annotated method; nothing is cached unless cacheAble is true
 * and at least one cacheKey is given.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface XSCache {

    /**
     * Whether the method result is cached
     *
     */
    boolean cacheAble() default false;
    /**
     * Whether the cached entries are evicted after the call
     *
     */
    boolean cacheEvict() default false;
    /**
     * Generic parameter type of the cached result
     *
     */
    Class resultType() default ObjectUtils.Null.class;

    /**
     * Cache key prefixes
     *
     */
    String[] cacheKey() default {};
    /**
     * Cache expiry time
     *
     */
    int cacheTime() default 1800;
}
