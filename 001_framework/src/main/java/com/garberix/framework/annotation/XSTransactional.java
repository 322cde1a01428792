/*
 * Declares a marker annotation with no members, usable only on methods and retained at runtime for
 * reflection.
 */
package com.garberix.framework.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface XSTransactional {

}
