package com.ixnevel.mockexam.utils;

import java.util.concurrent.CountDownLatch;

/**
 * 带结果的 CountDownLatch：放行的一方在 countDown 之前写下 code（-1 表示还没有结果）和 tag（附带的信息）。
 */
public class CountDownLatchWithTag extends CountDownLatch {

    public volatile int code = -1;
    public volatile Object tag;

    public CountDownLatchWithTag(int count) {
        super(count);
    }

    public static CountDownLatchWithTag instance(int count) {
        return new CountDownLatchWithTag(count);
    }
}
