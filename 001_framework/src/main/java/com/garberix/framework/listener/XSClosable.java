/*
 * Declares one close operation, taking no arguments and returning nothing, for implementing
 * classes to supply.
 */
package com.garberix.framework.listener;

public interface XSClosable {

    void close();

}
