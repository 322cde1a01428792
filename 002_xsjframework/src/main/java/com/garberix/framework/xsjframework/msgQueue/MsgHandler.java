/*
 * Consumer of popped queue messages; getContentClass tells MsgQueue how to parse each payload.
 */
package com.garberix.framework.xsjframework.msgQueue;

public interface MsgHandler<T> {

    public void hand(MsgEvent<T> msgEvent);

    public Class getContentClass();

}
