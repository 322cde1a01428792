/*
 * Servlet context listener that only logs at startup. At shutdown it releases resources in a fixed
 * order: it closes every Spring bean implementing Closable, deregisters the JDBC drivers
 * DriverManager reports, then stops the MySQL driver's abandoned-connection cleanup thread. All
 * three steps share one try block, so an exception from any step skips the steps after it and is
 * only logged.
 */
package com.garberix.framework.xsjframework.listener;

import com.mysql.jdbc.AbandonedConnectionCleanupThread;
import com.garberix.framework.xsjframework.spring.SpringAppContext;

import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 Servlet监听器
 *
 */
public class AppContextListener implements ServletContextListener {

    private final static Logger logger = LoggerFactory.getLogger(AppContextListener.class);

    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        logger.info("initialize appContextHandler success");
    }

    @Override
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        try {

            //关闭Closable接口下的资源
            Map<String, Closable> closableMap = SpringAppContext.getBeansOfType(Closable.class);
            // Beans close in the map's iteration order, and a Closable such as MsgQueue can block
            // for seconds inside close.
            for (String key : closableMap.keySet()) {
                closableMap.get(key).close();
            }
            logger.info("close closable service success");

            // deregister db drivers
            Enumeration<Driver> drivers = DriverManager.getDrivers();
            while (drivers.hasMoreElements()) {
                // DriverManager only returns drivers visible to this class loader, so only those
                // are deregistered.
                DriverManager.deregisterDriver(drivers.nextElement());
            }
            logger.info("deregister db drivers success");

            // shutdown MysqlConnectionCleanupThread
            AbandonedConnectionCleanupThread.shutdown();
            logger.info("shutdown AbandonedConnectionCleanupThread success");

            logger.info("job of clearing up is done successful");

        } catch (Exception e) {
            logger.error("job of clearing up is done failling, error : ", e);
        }
    }

}
