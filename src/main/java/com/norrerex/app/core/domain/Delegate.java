/*
 * Routes loads, stores and clears for one value type T, keyed by parameters P, to three ApiService
 * back ends: an API, a cache and a database. Each method forwards to the matching service, and
 * most also log through Timber. All three services must be set through their setters before use,
 * because an unset field is null and its first call throws a NullPointerException.
 */
package com.norrerex.app.core.domain;

import com.norrerex.app.core.data.ApiService;

import io.reactivex.Flowable;

import timber.log.Timber;

public class Delegate<T, P> {

    /**
     * All three share the ApiService type, so any one can be replaced through its setter without
     * changing the routing methods.
     */
    private ApiService<T, P> apiService,
        cacheService, databaseService;

    public Flowable<T> loadFromApi(P params) {
        Timber.v("Loading from api");
        return apiService.load(params);
    }

    public Flowable<T> loadFromCache(P params) {
        Timber.v("Loading from cache");
        return cacheService.load(params);
    }

    public Flowable<T> loadFromDatabase(P params) {
        Timber.v("Loading from database");
        return databaseService.load(params);
    }
    
    public void clearFromCache(P params) {
        cacheService.clear(params);
    }

    public void storeInCache(T value, P params) {
        // The message is concatenated before Timber is called, so value's toString runs on every
        // store.
        Timber.v("Storing in cache " + value);
        cacheService.store(value, params);
    }
    /**
     * Unlike the other methods, the database clear is not logged.
     */
    public void clearFromDatabase(P params) {databaseService.clear(params); }

    public void storeInDatabase(T value, P params) {
        Timber.v("hello im Storing in database " + value);
        databaseService.store(value, params);
    }

    public ApiService<T, P> getApiService() {return this.apiService;}

    public void setApiService(final ApiService<T, P> apiService) {
        this.apiService = apiService;
    }

    public ApiService<T, P> getCacheService() {return this.cacheService;}

    public void setCacheService(final ApiService<T, P> cacheService) {
        this.cacheService = cacheService;
    }

    public ApiService<T, P> getDatabaseService() {return this.databaseService;}

    public void setDatabaseService(final ApiService<T, P> databaseService) {
        this.databaseService = databaseService;
    }
}
