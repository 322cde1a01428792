package com.garberix.framework.xsjframework.util;

import java.util.Random;

/**
 * 随机数生成类
 */
public class RandomUtil {

    /**
     * 生成指定范围内的随机数，范围：[0, max)
     * @param max
     *      范围右限
     * @return
     *      随机数
     */
    public static int generate(int max) {

        // max must be positive, or nextInt throws IllegalArgumentException.
        return new Random().nextInt(max);

    }

    /**
     * 生成指定范围内的随机数，范围：[min, max)
     * @param min
     *      范围左限
     * @param max
     *      范围右限
     * @return
     *      随机数
     */
    public static int generate(int min, int max) {

        // Requires max > min; max - min overflowing int gives a negative bound and an exception.
        return min + new Random().nextInt(max - min);

    }

}
