/*
 * Returns a text description for a value under a dictionary key.
 */
package com.garberix.framework.intf;

public interface XSDictDataProvider {
	
	public String getDesc(String key, String value);
}
