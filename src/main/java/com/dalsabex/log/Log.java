package com.dalsabex.log;

/**
 * The SDK's log, written through a Logger (Android's log by default).
 */
public class Log {

    private static Logger logger = new AndroidLogger();

    public static void d(String tag, String msg) {
        logger.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logger.error(tag, msg, tr);
    }
}
