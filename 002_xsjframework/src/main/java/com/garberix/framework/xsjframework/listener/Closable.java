/*
 * Resource that AppContextListener closes when the servlet context is destroyed.
 */
package com.garberix.framework.xsjframework.listener;

public interface Closable {

    public void close();

}
