/*
 * Stores one object per file in the app's private internal storage using Java serialization. The
 * same write and read are offered three ways: as blocking calls, as suspend functions moved onto
 * Dispatchers.IO, and as RxJava Flowables that emit a single value and then complete. Every writer
 * opens the file with MODE_PRIVATE, so a write replaces any earlier contents stored under that
 * file name. A read returns the deserialized object as Any for the caller to cast. Writes, reads
 * and remove are linked only by the file name passed to them.
 */
package com.norrerex.app.util

import android.content.Context
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ObjectReaderWriter(val context: Context) {

    @Throws(IOException::class, FileNotFoundException::class)
    fun write(data: Any, fileName: String) {
        ObjectOutputStream(BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))).use { out ->
            out.writeObject(data)
        }
    }

    @Throws(IOException::class, FileNotFoundException::class)
    suspend fun writeCo(data: Any, fileName: String): Unit =
        withContext(Dispatchers.IO) {
            ObjectOutputStream(BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))).use { out ->
                out.writeObject(data)
            }
        }

    /**
     * Nothing runs until subscription, and the work happens on the subscribing thread unless
     * subscribeOn is applied; on success the Flowable emits true once and then completes.
     */
    fun writeAsync(data: Any, fileName: String): Flowable<Boolean> {
        return Flowable.create(FlowableOnSubscribe<Boolean> {
            // Opening the file is not guarded; failures there propagate out of subscribe
            val out = ObjectOutputStream(BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE)))
            try {
                out.writeObject(data)
                out.close()
                it.onNext(true)
                it.onComplete()
            } catch (ex: IOException) {
                ex.printStackTrace()
                it.onError(ex)
            } finally {
                try {
                    out.close()
                } catch (er: IOException) {
                    er.printStackTrace()
                    // tryOnError is used because the emitter may already have completed or
                    // errored, in which case this close failure is dropped instead of being routed
                    // to the global RxJava error handler.
                    it.tryOnError(er)
                }
            }
        }, BackpressureStrategy.BUFFER)
    }


    @Throws(IOException::class, FileNotFoundException::class, ClassNotFoundException::class)
    fun read(fileName: String): Any {
        // The return happens inside use, so the stream is closed after readObject returns or
        // throws.
        ObjectInputStream(context.openFileInput(fileName)).use { input -> return input.readObject() }
    }

    @Throws(IOException::class, FileNotFoundException::class)
    suspend fun readCo(fileName: String): Any =
        withContext(Dispatchers.IO) {
            ObjectInputStream(context.openFileInput(fileName)).use { input -> return@withContext input.readObject() }
        }

    fun readAsync(fileName: String): Flowable<Any> {
        return Flowable.create(FlowableOnSubscribe<Any> {
            try {
                ObjectInputStream(context.openFileInput(fileName)).use { input ->
                    try {
                        it.onNext(input.readObject())
                        it.onComplete()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        it.onError(ex)
                    }
                }
            } catch (ex2: FileNotFoundException) {
                ex2.printStackTrace()
                it.onError(ex2)
            }
        }, BackpressureStrategy.BUFFER)
    }


    fun remove(fileName: String): Boolean {
        return context.deleteFile(fileName)
    }
}
