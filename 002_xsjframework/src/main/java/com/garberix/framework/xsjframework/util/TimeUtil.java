/*
 * Date helpers that format and parse with a pattern and count the seconds left in a lifetime that
 * started at a given time. Each call builds its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package com.garberix.framework.xsjframework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 时间工具类
 */
public class TimeUtil {

    private final static Logger logger = LoggerFactory.getLogger(TimeUtil.class);

    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";

    public static final String ACCURATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss,SSS";

    /**
     * 格式化日期
     * @param date
     *      日期
     * @param format
     *      格式
     * @return
     *      格式化结果
     */
    public static String date2Str(Date date, String format) {

        return new SimpleDateFormat(format).format(date);

    }

    /**
     * 字符串转时间
     * @param date
     * @param format
     * @return
     * @throws ParseException
     */
    public static Date str2Date(String date, String format) throws ParseException {

        return new SimpleDateFormat(format).parse(date);

    }

    /**
     * 根据时长计算剩余生命时间
     * @param lastTime
     *      上次生命开始时间
     * @param lifetime
     *      全部生命时长，单位：秒
     * @return
     *      剩余生命时长
     */
    public static int timeToLive(Date lastTime, Integer lifetime) {

        // Elapsed milliseconds are truncated to whole seconds and parsed back as an int, which
        // throws NumberFormatException past the int range. For example, 100,500 ms elapsed gives
        // 100, and a 300 s lifetime leaves 200.
        int spendLifetime = Integer.valueOf(String.valueOf((System.currentTimeMillis() - lastTime.getTime()) / 1000));
        int restLifetime = lifetime - spendLifetime;
        // Exactly at or past expiry yields 0; a lastTime in the future gives more than lifetime.
        if (restLifetime > 0) {
            logger.debug("data no expire, lastTime {}, lifetime {}s, spendLifetime {}s, restLifetime {}s", lastTime, lifetime, spendLifetime, restLifetime);
            return restLifetime;
        } else {
            logger.debug("data already expire, lastTime {}, lifetime {}s, spendLifetime {}s, restLifetime {}s", lastTime, lifetime, spendLifetime, 0);
            return 0;
        }

    }

}
