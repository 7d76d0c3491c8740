/*
 * Lets subclasses store data alone and return a long. The two-argument store does nothing.
 */
package com.norrerex.app.core.data;

public abstract class DatabaseServiceImpl<T, P> implements ApiService<T, P> {
    public abstract long store(final T data);

    @Override
    public void store(T data, P params) {
        //NOP by default
    }
}
