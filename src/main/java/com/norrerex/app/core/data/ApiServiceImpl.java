package com.norrerex.app.core.data;

/**
 * Leaves load abstract; clear and store do nothing unless overridden.
 */
public abstract class ApiServiceImpl<T, P> implements ApiService<T, P> {

    @Override
    public void clear(P params) {
        // NOP by default
    }

    @Override
    public void store(T data, P params) {
        // NOP by default.
    }

}
