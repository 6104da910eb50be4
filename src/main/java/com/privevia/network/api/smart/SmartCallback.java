package com.privevia.network.api.smart;

/**
 * The answer to a SmartApi call, given on the main thread.
 */
public interface SmartCallback<T> {

    void onSuccess(T t);

    void onFail(String errCause);
}
