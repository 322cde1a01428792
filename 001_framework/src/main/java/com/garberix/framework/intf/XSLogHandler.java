/*
 * Declares one callback that receives an XSLogger to process.
 */
package com.garberix.framework.intf;

import com.garberix.framework.log.XSLogger;

public interface XSLogHandler {
	/**
	 * 处理
	 * @param _logger
	 */
	public void handle(XSLogger _logger);
}
