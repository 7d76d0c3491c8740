package com.norrerex.app.core.data;

import io.reactivex.Flowable;

/**
 * Read-through store keyed by params: T is the data type, P the parameters passed to every call.
 */
public interface ApiService<T, P> {
    /**
     * This method loads data from cache.
     * @param params query parameters
     * @return Flowable
     */
    Flowable<T> load(final P params);

    /**
     * Invalidates cache.
     * @param params context params
     */
    void clear(final P params);

    /**
     * Store data in cache.
     * @param data the data that should be stored.
     * @param params context params
     */
    void store(final T data, final P params);

}
