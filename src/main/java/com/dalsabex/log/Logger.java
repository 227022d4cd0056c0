/*
 * Logging contract with tag-and-message calls at four levels, warn and error variants taking a
 * Throwable, and flush.
 */
package com.dalsabex.log;

public interface Logger {
    public void debug(String tag, String msg);

    public void info(String tag, String msg);

    public void warn(String tag, String msg);

    public void error(String tag, String msg);

    public void warn(String tag, String msg, Throwable tr);

    public void error(String tag, String msg, Throwable tr);

    public void flush();
}
