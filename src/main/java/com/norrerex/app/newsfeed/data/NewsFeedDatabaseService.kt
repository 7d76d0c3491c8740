/*
 * Reads and writes news feed entities through the DAO of an injected NewsFeedDatabase, in three
 * styles. Some methods subscribe at once on the io scheduler and return before the work finishes.
 * Others return cold Flowables that do nothing until the caller subscribes, and the rest are
 * suspend functions. newsFeedDatabase must be assigned, by injection or by the secondary
 * constructor, before any method runs, or the lateinit access throws.
 */
package com.norrerex.app.newsfeed.data

import android.os.Bundle
import com.norrerex.app.core.data.ApiService
import com.norrerex.app.core.data.DatabaseServiceImpl
import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase
import com.norrerex.app.newsfeed.repository.NewsFeedEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Emitter
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

open class NewsFeedDatabaseService @Inject constructor() : DatabaseServiceImpl<List<NewsFeedEntity>, Bundle>(),
    ApiService<List<NewsFeedEntity>, Bundle> {
    @Inject
    lateinit var newsFeedDatabase: NewsFeedDatabase

    /**
     * Lets the service be built with a given database without going through injection.
     */
    constructor(newsFeedDatabase: NewsFeedDatabase) : this() {
        this.newsFeedDatabase = newsFeedDatabase
    }

    override fun store(entity: List<NewsFeedEntity>): Long = TODO("not implemented")

    override fun load(params: Bundle): Flowable<List<NewsFeedEntity>> {
        throw IllegalStateException("this should not be called anymore")
    }

    /**
     * The argument order is swapped on the way to the DAO: load(20, 40) calls loadAllNewsfeeds(40,
     * 20).
     */
    suspend fun load(limit: Int, offset: Int) : List<NewsFeedEntity> {
        return newsFeedDatabase.newsFeedDatabaseDao().loadAllNewsfeeds(offset, limit)
    }

    private fun getAvailableNewsFeeds(subscriber: Emitter<List<NewsFeedEntity>>) {
        val allNewsFeeds = newsFeedDatabase.newsFeedDatabaseDao().getAllNewsFeeds()
        allNewsFeeds?.let {
            subscriber.onNext(it)
            Timber.v("Retrieved from cache " + allNewsFeeds.size)
        }
    }

    /**
     * The delete runs in the background, so this returns right away. Any exception from deleteAll
     * reaches the second consumer, which prints its stack trace.
     */
    override fun clear(params: Bundle) {
        Flowable.create(
            FlowableOnSubscribe<Any> { subscriber ->
                newsFeedDatabase.newsFeedDatabaseDao().deleteAll()
                subscriber.onComplete()
            },
            BackpressureStrategy.BUFFER
        ).subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                Timber.v("Cleared database")
            }, Consumer { t: Throwable? -> t?.printStackTrace() })
    }

    /**
     * No scheduler is set here, so the delete runs on the subscribing thread unless the caller
     * adds subscribeOn. It emits a single true and then completes, or it passes the DAO's
     * exception to onError.
     */
    fun clear(): Flowable<Boolean> {
        return Flowable.create(
            FlowableOnSubscribe<Boolean> { subscriber ->
                try {
                    newsFeedDatabase.newsFeedDatabaseDao().deleteAll()
                    subscriber.onNext(true)
                    subscriber.onComplete()
                } catch (e: Exception) {
                    subscriber.onError(e)
                }
            },
            BackpressureStrategy.BUFFER
        )
    }

    suspend fun clearCo() {
        newsFeedDatabase.newsFeedDatabaseDao().deleteAllCo()
    }

    /**
     * Because storeAsync is open, an override in a subclass changes what this method writes.
     */
    override fun store(receivedEntity: List<NewsFeedEntity>, params: Bundle) {
        storeAsync(receivedEntity, params)
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                Timber.v("writing newsfeed To database " + (it as List<NewsFeedEntity>))
            }, Consumer {
                it?.printStackTrace()
            }, Action {
                Timber.v("Finished saving newsfeed entities")
            })
    }

    /**
     * Inserts the list when subscribed and then emits that same list, so a subscriber can chain on
     * what was written.
     */
    open fun storeAsync(receivedEntity: List<NewsFeedEntity>, params: Bundle): Flowable<List<NewsFeedEntity>> {
        return Flowable.create(
            FlowableOnSubscribe<List<NewsFeedEntity>> { subscriber ->
                newsFeedDatabase.newsFeedDatabaseDao().addNewsFeed(receivedEntity)
                subscriber.onNext(receivedEntity)
                subscriber.onComplete()
            },
            BackpressureStrategy.BUFFER
        )
    }

    suspend fun storeCo(receivedEntity: List<NewsFeedEntity>) {
        return newsFeedDatabase.newsFeedDatabaseDao().addNewsFeedCo(receivedEntity)
    }

    /**
     * The DAO result is read as a count of deleted rows. Any value above zero emits true and
     * completes, while zero ends in onError rather than emitting false, so callers must handle the
     * error path when the id is not found.
     */
    fun removeInspection(inspectionId: Long): Flowable<Boolean> {
        return Flowable.create(FlowableOnSubscribe<Boolean> {  subscriber ->
            newsFeedDatabase.newsFeedDatabaseDao().removeInspection(inspectionId).let {
                if(it > 0){
                    subscriber.onNext(true)
                    subscriber.onComplete()
                }
                else{
                    subscriber.onError(Throwable("There's a problem when deleting inspection"))
                }
            }
        },
            BackpressureStrategy.BUFFER
        )
    }


}
