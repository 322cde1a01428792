/*
 * Per-thread holder for the servlet request and response being handled, so code deeper in the call
 * can reach them through the static get. A caller sets it when handling starts and must remove it
 * afterwards, because a pooled thread would otherwise still expose the previous request's context.
 */
package com.garberix.framework.xsjframework.context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 当前线程处理的请求和响应
 */
public class ServiceContext {

    private static final ThreadLocal<ServiceContext> CONTEXT = new ThreadLocal<>();

    private HttpServletRequest httpServletRequest;

    private HttpServletResponse httpServletResponse;

    public ServiceContext(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        this.httpServletRequest = httpServletRequest;
        this.httpServletResponse = httpServletResponse;
    }

    public static void set(ServiceContext serviceContext) {
        CONTEXT.set(serviceContext);
    }

    /**
     * Returns null when nothing was set on this thread.
     */
    public static ServiceContext get() {
        return CONTEXT.get();
    }

    public static void remove() {
        CONTEXT.remove();
    }

    public HttpServletRequest getHttpServletRequest() {
        return httpServletRequest;
    }

    public HttpServletResponse getHttpServletResponse() {
        return httpServletResponse;
    }
}
