/*
 * Lightweight message queue built on CacheService lists. pushMsg writes a MsgEvent as JSON onto
 * the list named by its topic, and popMsg blocks on the other end of that list and parses the JSON
 * back. monitorMsg starts worker threads, up to a shared cap, that loop on popMsg and pass each
 * message to a MsgHandler. Workers and close share the volatile threadRun flag. cacheService must
 * be set before any call, and handleMsg must be true before monitorMsg.
 */
package com.garberix.framework.xsjframework.msgQueue;

import com.garberix.framework.xsjframework.cache.CacheService;
import com.garberix.framework.xsjframework.json.JsonUtil;
import com.garberix.framework.xsjframework.listener.Closable;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 轻量级消息队列
 */

public class MsgQueue implements Closable {

    private final static Logger logger = LoggerFactory.getLogger(MsgQueue.class);

    private CacheService cacheService = null;

    /**
     * Must be set to true before monitorMsg, otherwise no worker starts.
     */
    private Boolean handleMsg = false;

    /**
     * Total worker cap across all topics; with the defaults 4 and 2, two monitorMsg calls fill it.
     */
    private Integer maxThreadCount = 4;

    private Integer threadCountPerMonitor = 2;

    /**
     * Shared by all monitorMsg calls and guarded by synchronized(this).
     */
    private List<Thread> threads = new ArrayList<>(4);

    /**
     * Volatile so worker loops see close clearing it without locking.
     */
    private volatile Boolean threadRun = true;

    /**
     * Seconds brpop waits before returning empty; close also derives its sleep from it.
     */
    private Integer blockPopTimeout = 3;

    /**
     * 往指定消息队列推送消息
     * @param msgEvent
     */
    public void pushMsg(MsgEvent msgEvent) throws Exception {

        // Pushed at the left and popped at the right by brpop, so each topic is read first in,
        // first out.
        cacheService.lpush(msgEvent.getTopic(), JsonUtil.toJsonString(msgEvent));

    }

    /**
     * 从指定消息队列取出消息
     * @param topic
     * @param clazz
     * @return
     */
    public MsgEvent popMsg(String topic, Class clazz) throws Exception {

        MsgEvent result = null;

        // The result holds the list key at index 0 and the value at index 1, or nothing on
        // timeout.
        List<String> list = cacheService.brpop(topic, blockPopTimeout);

        // A timeout leaves result null, which workers skip.
        if (list != null && !list.isEmpty() && list.get(0) != null) {

            logger.info("pop msgEvent from messgeQueue, topic={}, value={}", list.get(0), list.get(1));

            result = JsonUtil.toObject(list.get(1), MsgEvent.class, clazz);

        }

        return result;

    }

    /**
     * 监听消息队列
     * @param topic
     * @param msgHandler
     */
    public void monitorMsg(String topic, MsgHandler msgHandler) {

        if (this.handleMsg) {

            for (int i = 0; i < threadCountPerMonitor; i++) {
                synchronized (this) {
                    // The size check and the add happen under one lock, so concurrent calls cannot
                    // exceed the cap; a third call with the defaults logs the warning and starts
                    // no thread.
                    if (threads.size() < maxThreadCount) {
                        Thread thread = new Thread(new MsgHandleRunnable(topic, msgHandler));
                        threads.add(thread);
                        // The index is the thread's position in the shared list, for example 0 for
                        // the first worker.
                        thread.setName("msgQueue_monitor_thread_" + threads.indexOf(thread) + "_" + topic);
                        thread.start();
                        logger.info("start a msgQueue handle thread for topic={}, thread={}", topic, thread.getName());
                    } else {
                        logger.warn("msgQueue handle threads count beyond maxThreadCount {}", maxThreadCount);
                        return;
                    }
                }
            }

        } else {

            logger.error("msgQueue can not handle messages because the value of handleMsg attribute is false");

        }

    }

    /**
     * Getter
     * @return
     */
    public CacheService getCacheService() {
        return cacheService;
    }

    /**
     * Setter
     * @param cacheService
     */
    public void setCacheService(CacheService cacheService) {
        this.cacheService = cacheService;
    }

    /**
     * Getter
     * @return
     */
    public Boolean getHandleMsg() {
        return handleMsg;
    }

    /**
     * Setter
     * @param handleMsg
     */
    public void setHandleMsg(Boolean handleMsg) {
        this.handleMsg = handleMsg;
    }

    /**
     * Getter
     * @return
     */
    public Integer getMaxThreadCount() {
        return maxThreadCount;
    }

    /**
     * Setter
     * @param maxThreadCount
     */
    public void setMaxThreadCount(Integer maxThreadCount) {
        this.maxThreadCount = maxThreadCount;
    }

    /**
     * Getter
     * @return
     */
    public Integer getBlockPopTimeout() {
        return blockPopTimeout;
    }

    /**
     * Setter
     * @param blockPopTimeout
     */
    public void setBlockPopTimeout(Integer blockPopTimeout) {
        this.blockPopTimeout = blockPopTimeout;
    }

    /**
     * Getter
     * @return
     */
    public Integer getThreadCountPerMonitor() {
        return threadCountPerMonitor;
    }

    /**
     * Setter
     * @param threadCountPerMonitor
     */
    public void setThreadCountPerMonitor(Integer threadCountPerMonitor) {
        this.threadCountPerMonitor = threadCountPerMonitor;
    }

    @Override
    public void close() {

        threadRun = false;

        try {
            // With the default 3-second timeout this sleeps 3500 ms, longer than one blocking pop,
            // and it does not join the threads.
            Thread.sleep(blockPopTimeout * 1000 + 500);
            logger.info("close msgQueue success");
        } catch (InterruptedException e) {
            e.printStackTrace();
            logger.error("error : ", e);
        }

    }

    private class MsgHandleRunnable implements Runnable {

        private String topic;

        private MsgHandler msgHandler;

        public MsgHandleRunnable(String topic, MsgHandler msgHandler) {

            this.topic = topic;
            this.msgHandler = msgHandler;

        }

        @Override
        public void run() {

            while (threadRun) {

                try {

                    // Any exception from popping or handling is logged and the loop continues, so
                    // a thread ends only when threadRun is false.
                    MsgEvent msgEvent = popMsg(topic, msgHandler.getContentClass());
                    if (msgEvent != null) {
                        msgHandler.hand(msgEvent);
                    }

                } catch (Exception e) {
                    logger.error("error : " + e);
                }

            }

        }

    }

}
