package com.didi.dimina.container.task;

/**
 * Receives the result of an asynchronous step.
 */
public interface n<T> {
    void callback(T result);
}
