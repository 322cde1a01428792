/*
 * Defines one lookup that maps a value within a given category to a descriptive string.
 */
package com.garberix.framework.provider;

public interface XSDictDataProvider {

    String getDesc(String category, String value);
}
