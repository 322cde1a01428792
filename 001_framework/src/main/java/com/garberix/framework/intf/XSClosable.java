/*
 * A close operation that declares no checked exceptions; XSHttpClientService implements it.
 */
package com.garberix.framework.intf;

public interface XSClosable {

	public void close();
}
