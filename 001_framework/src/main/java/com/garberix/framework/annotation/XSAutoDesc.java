package com.garberix.framework.annotation;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.garberix.framework.json.XSDictDataSerializer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标记需要合并的字典数据的注解
 * 
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented

@JacksonAnnotationsInside
@JsonSerialize(using = XSDictDataSerializer.class)
public @interface XSAutoDesc {

	/**
	 * 主要为数据类型
	 * 
	 * @return
	 */
	String value() default "";

}
