/*
 * Stores the Spring application context in a static field when Spring calls the aware callback, so
 * static callers can later look up beans by type.
 */
package com.garberix.framework.xsjframework.spring;

import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有Spring应用上下文，供非Spring管理的对象获取bean
 */
public class SpringAppContext implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        SpringAppContext.applicationContext = applicationContext;
    }

    public static <T> Map<String, T> getBeansOfType(Class<T> clazz) {
        // Until Spring has created this bean the field is still null and this call throws
        // NullPointerException.
        return applicationContext.getBeansOfType(clazz);
    }
}
