/*
 * Gives ApiService subclasses default operations. Both clear and store do nothing, so a subclass
 * overrides only the operations it needs.
 */
package com.norrerex.app.core.data;

import io.reactivex.Flowable;

public abstract class CacheServiceImpl<T, P> implements ApiService<T, P> {

    @Override
    public Flowable<T> load(P params) {
        return null;
    }

    @Override
    public void clear(P params) {
        // NOP by default
    }

    @Override
    public void store(T data, P params) {
        // NOP by default.
    }
}
