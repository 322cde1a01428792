/*
 * Exercises MsgQueue against a live Redis through one RedisCacheImpl that is opened before all
 * tests and closed after them. Each test builds its queue with queue() and uses a fresh topic from
 * topic(), so Redis data left by earlier runs never reaches these assertions. The handler runs on
 * the queue's worker threads and drops "topic:id" strings into a blocking queue, and the test
 * thread waits on that queue with a timeout. Worker threads are found by the "_" + topic suffix of
 * their names.
 */
package com.garberix.framework.xsjframework.msgQueue;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garberix.framework.xsjframework.cache.impl.RedisCacheImpl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Needs the Redis server on 127.0.0.1:6379. */
public class MsgQueueTest {

    /**
     * Minimal payload that the handler reads through its public id field.
     */
    public static class Order {
        public String id;
    }

    /**
     * Shared by every test: start() initialises it and stop() closes it, so each queue built here
     * talks to the same connection.
     */
    private static RedisCacheImpl cache = new RedisCacheImpl();

    /**
     * JUnit 4 creates a new instance for each test, so each test starts with an empty inbox. It is
     * a blocking queue because workers add to it while the test thread polls it.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    /**
     * getContentClass reports Order, the type that the pushed events carry.
     */
    private final MsgHandler<Order> handler = new MsgHandler<Order>() {
        public void hand(MsgEvent<Order> msgEvent) {
            received.add(msgEvent.getTopic() + ":" + msgEvent.getContent().id);
        }

        public Class getContentClass() {
            return Order.class;
        }
    };

    @BeforeClass
    public static void start() {
        cache.init();
    }

    @AfterClass
    public static void stop() {
        cache.close();
    }

    /**
     * The last test shows that with handleMsg false monitorMsg starts no workers. The pop test
     * expects an empty pop with this timeout of 1 to take at least 900 ms.
     */
    private static MsgQueue queue(boolean handleMsg) {
        MsgQueue queue = new MsgQueue();
        queue.setCacheService(cache);
        queue.setHandleMsg(handleMsg);
        queue.setBlockPopTimeout(1);
        return queue;
    }

    /**
     * The nanoTime suffix gives each call its own topic.
     */
    private static String topic() {
        return "garberix_test_topic_" + System.nanoTime();
    }

    private static long workers(String topic) {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().endsWith("_" + topic)).count();
    }

    @Test
    public void monitoredEventsReachTheHandlerInOrderUntilClose() throws Exception {
        String topic = topic();
        MsgQueue queue = queue(true);
        queue.setThreadCountPerMonitor(1);
        for (String id : new String[] { "1", "2" }) {
            MsgEvent<Order> event = new MsgEvent<>();
            event.setTopic(topic);
            event.setContent(new Order());
            event.getContent().id = id;
            queue.pushMsg(event);
        }
        queue.monitorMsg(topic, handler);
        assertEquals(topic + ":1", received.poll(5, SECONDS));
        assertEquals(topic + ":2", received.poll(5, SECONDS));
        queue.close();
        // This is checked right after close() returns, so close has to stop the topic's workers
        // before it returns.
        assertEquals(0, workers(topic));
    }

    @Test
    public void popOnAnEmptyTopicGivesNullAfterTheTimeout() throws Exception {
        long start = System.currentTimeMillis();
        assertNull(queue(false).popMsg(topic(), Order.class));
        // A 1 s blocking pop should take about 1000 ms. The 900 ms bound leaves room for clock
        // granularity.
        assertTrue(System.currentTimeMillis() - start >= 900);
    }

    @Test
    public void workersStartOnlyWithHandleMsgAndUpToMaxThreadCount() throws Exception {
        String first = topic();
        // A queue without handleMsg only records the monitor and starts no thread.
        queue(false).monitorMsg(first, handler);
        assertEquals(0, workers(first));

        String second = topic();
        MsgQueue queue = queue(true);
        // With a cap of 3, the assertions expect 2 workers for the first topic and the remaining 1
        // for the second, so the total equals the cap.
        queue.setMaxThreadCount(3);
        queue.monitorMsg(first, handler);
        queue.monitorMsg(second, handler);
        assertEquals(2, workers(first));
        assertEquals(1, workers(second));
        queue.close();
    }
}
