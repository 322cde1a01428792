/*
 * Mutable message envelope pairing a topic string with content of any type T, filled and read
 * through plain setters and getters.
 */
package com.garberix.framework.xsjframework.msgQueue;

/**
 * 消息队列中的消息
 */
public class MsgEvent<T> {

    /**
     * 消息所属的队列
     */
    private String topic;

    private T content;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
