/*
 * Runtime marker for types or methods. SpringControllerAspect applies its controller advice only
 * to controllers annotated with it.
 */
package com.garberix.framework.xsjframework.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface XSProxy {
}
