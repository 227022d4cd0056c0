/*
 * Forwards each logging level to the matching android.util.Log call with the caller's tag; the
 * Throwable variants pass the stack trace along.
 */
package com.dalsabex.log;

import android.util.Log;

public class AndroidLogger implements Logger {
    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);

    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg,tr);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg,tr);
    }

    /**
     * Log keeps nothing in this class, so there is nothing to flush.
     */
    @Override
    public void flush() {

    }
}
