/*
 * Formats and parses dates with SimpleDateFormat patterns, and computes how many seconds of a
 * lifetime remain since a start time.
 */
package com.garberix.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XSTimeUtil {

    private static final Logger logger = LoggerFactory.getLogger(XSTimeUtil.class);
    
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";
    public static final String ACCURATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss,SSS";
    
    /**
     * A fresh formatter is built on each call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    public static String date2Str(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static Date str2Date(String date, String format) throws ParseException {
        return new SimpleDateFormat(format).parse(date);
    }

    public static int restLifeTime(Date startTime, Integer lifeTime) {
        // Elapsed time is counted in whole seconds, truncated toward zero; the long passes through
        // a string, so a value beyond int range throws NumberFormatException.
        int spendLifetime = Integer.valueOf(String.valueOf((System.currentTimeMillis() - startTime.getTime()) / 1000));
        int restLifeTime = lifeTime - spendLifetime;
        // Example: lifeTime 60 with 45 seconds elapsed returns 15, while 60 or more seconds
        // elapsed returns 0, never a negative value.
        if (restLifeTime > 0) {
            logger.debug("数据未过期, startTime {}, lifeTime {}s, spendLifetime {}s, restLifeTime {}s",
                    startTime, lifeTime, spendLifetime, restLifeTime);
            return restLifeTime;
        } else {
            logger.debug("数据已过期, startTime {}, lifeTime {}s, spendLifetime {}s, restLifeTime {}s",
                    startTime, lifeTime, spendLifetime, 0);
            return 0;
        }
    }
}
