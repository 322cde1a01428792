package com.garberix.framework.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标记hql中需要动态组装的分页参数
 * 
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface XSPagination {

	/**
	 * hql或者sql中分页语句的key
	 * 
	 * @return
	 */
	String key();

}
