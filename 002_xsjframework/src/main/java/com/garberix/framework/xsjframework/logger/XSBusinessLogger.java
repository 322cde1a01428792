/*
 * Writes one info line per request with its method, URI, milliseconds elapsed since its start time
 * and the given result, taking the request from the current thread's service context.
 */
package com.garberix.framework.xsjframework.logger;

import com.garberix.framework.xsjframework.context.ServiceContext;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 业务日志，记录当前请求及其处理结果
 */
public class XSBusinessLogger {

    private static final Logger logger = LoggerFactory.getLogger(XSBusinessLogger.class);

    /**
     * 记录当前线程的请求：请求方法、URI、自requestTime起的耗时和处理结果
     * @param result
     *      处理结果
     */
    public static void log(String result) {
        // Needs a context set on this thread and a Date stored under "requestTime"; without
        // either, this throws NullPointerException.
        HttpServletRequest request = ServiceContext.get().getHttpServletRequest();
        Date requestTime = (Date) request.getAttribute("requestTime");
        long spendTime = System.currentTimeMillis() - requestTime.getTime();
        logger.info("{} {} spend {}ms, result={}", request.getMethod(), request.getRequestURI(), spendTime, result);
    }
}
