/*
 * Handles servlet application lifecycle events: startup only logs, while shutdown releases
 * resources in order, closing each Spring bean implementing XSClosable, then deregistering JDBC
 * drivers from DriverManager, then stopping the MySQL driver's abandoned-connection cleanup
 * thread.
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

public class XSAppListener implements ServletContextListener {
	// 日志对象
	private static final Logger logger = LoggerFactory.getLogger (XSAppListener.class);

	@Override
	public void contextInitialized (ServletContextEvent servletContextEvent) {
		logger.info ("启动应用成功");
	}

	@Override
	public void contextDestroyed (ServletContextEvent servletContextEvent) {
		// All steps share one try block, so an exception from any of them skips every remaining
		// step and is only logged, never rethrown.
		try {
			// 清理可关闭服务集合
			Map<String, XSClosable> closableMap = XSSpringContext.getBeansOfType (XSClosable.class);
			// An empty bean map skips closing entirely; beans close in the map's iteration order.
			for (XSClosable item : closableMap.values ()) {
				item.close ();
			}
			logger.info ("清理可关闭服务成功");
			// 注销数据库驱动
			// Every driver DriverManager returns here is deregistered, not only MySQL ones.
			Enumeration<Driver> drivers = DriverManager.getDrivers ();
			while (drivers.hasMoreElements ()) {
				DriverManager.deregisterDriver (drivers.nextElement ());
			}
			logger.info ("注销数据库驱动成功");
			// 关闭数据库孤儿链接清理线程
			AbandonedConnectionCleanupThread.shutdown ();
			logger.info ("关闭数据库孤儿链接清理线程成功");
			logger.info ("停止应用清理工作执行成功");

		} catch (Exception e) {
			logger.error ("停止应用清理工作执行失败, error : ", e);
		}
	}

}
