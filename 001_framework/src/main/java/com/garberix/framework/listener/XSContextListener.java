/*
 * Releases resources when the web app shuts down, while startup only logs. It closes every Spring
 * bean that implements XSClosable, then deregisters all JDBC drivers visible through
 * DriverManager, then stops the MySQL driver's abandoned-connection cleanup thread.
 */
package com.garberix.framework.listener;

import com.mysql.jdbc.AbandonedConnectionCleanupThread;
import com.garberix.framework.intf.XSClosable;
import com.garberix.framework.spring.XSSpringContext;

import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XSContextListener implements ServletContextListener {

    private static final Logger logger = LoggerFactory.getLogger(XSContextListener.class);

    public void contextInitialized(ServletContextEvent servletContextEvent) {
        logger.info("initial app context success");
    }

    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        try {
            // Beans are closed in map iteration order, and an exception from one close skips the
            // remaining beans and every later step.
            Map<String, XSClosable> closableMap = XSSpringContext.getBeansOfType(XSClosable.class);
            for (String key : closableMap.keySet()) {
                closableMap.get(key).close();
            }
            logger.info("close closable service success");

            Enumeration<Driver> drivers = DriverManager.getDrivers();
            while (drivers.hasMoreElements()) {
                DriverManager.deregisterDriver(drivers.nextElement());
            }
            logger.info("deregister db drivers success");

            AbandonedConnectionCleanupThread.shutdown();
            logger.info("shutdown AbandonedConnectionCleanupThread success");

            logger.info("job of clearing up is done successful");
        } catch (Exception e) {
            logger.error("job of clearing up is done failling, error : ", e);
        }
    }

}
