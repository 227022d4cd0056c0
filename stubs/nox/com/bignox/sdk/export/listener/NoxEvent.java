/* Stand-in for the Nox channel SDK's result event (see NoxSDKPlatform). */
package com.bignox.sdk.export.listener;

/**
 * Read-only result: status code, message and payload.
 */
public class NoxEvent<T> {
    private int status;
    private String message;
    private T object;

    public NoxEvent(int status, String message, T object) {
        this.status = status;
        this.message = message;
        this.object = object;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getObject() {
        return object;
    }
}
