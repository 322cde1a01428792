/*
 * Marks a field so Jackson serializes it with XSDictDataSerializer. The Jackson annotations are
 * bundled in, so this one annotation is enough on a field, and it stays visible at runtime.
 */
package com.garberix.framework.xsjframework.annotation;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.garberix.framework.xsjframework.json.XSDictDataSerializer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@JacksonAnnotationsInside
@JsonSerialize(using=XSDictDataSerializer.class)
public @interface AutoDesc {
    String value() default "";
}
