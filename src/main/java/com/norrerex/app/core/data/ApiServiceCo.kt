/*
 * A generic suspend contract to load, store and clear a T selected by parameters P.
 */
package com.norrerex.app.core.data

interface ApiServiceCo<T, P> {

    suspend fun load(params: P): T

    suspend fun store(entity: T, params: P)

    suspend fun clear(params: P)

}
