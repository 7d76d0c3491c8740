/*
 * Builds one analytics event from a name, optional key-value data and a set of targets, then
 * passes it to the Analytics sender once per target, or once with Target.ALL if no target was
 * picked. Each setter returns the builder for chaining, so send, log or sendLog ends the chain.
 */
package com.norrerex.app.analytics.core

import timber.log.Timber

class AnalyticsEventBuilder(
    private val sender: Analytics,
    private val name: String
) {
    /**
     * A set, so naming a target twice in to() still sends to it only once.
     */
    private val targets = HashSet<Target>()
    /**
     * Stays null until a with() call; after that it keeps insertion order, and a repeated key
     * keeps the latest value.
     */
    private var data: MutableMap<String, Any?>? = null

    fun with(data: Map<String, Any?>): AnalyticsEventBuilder {
        if (this.data == null) {
            this.data = LinkedHashMap()
        }
        this.data?.putAll(data)
        return this
    }

    fun with(key: String, data: Any): AnalyticsEventBuilder {
        if (this.data == null) {
            this.data = LinkedHashMap()
        }
        this.data?.put(key, data)
        return this
    }

    fun to(vararg target: Target): AnalyticsEventBuilder {
        targets.addAll(target)
        return this
    }

    fun send() {
        if (targets.isEmpty()) {
            sender.tagEvent(Target.ALL, true, name, data)
        } else {
            for (target in targets)
                sender.tagEvent(target, true, name, data)
        }
    }

    fun sendLog() {
        try {
            if (targets.isEmpty()) {
                // With no with() call, data!! throws here before any call is made, and the catch
                // below only logs it.
                sender.logEvent(Target.ALL, true, name, data!!)
                sender.tagEvent(Target.ALL, true, name, data)
            } else {
                for (target in targets) {
                    sender.logEvent(target, true, name, data!!)
                    sender.tagEvent(target, true, name, data)
                }
            }
        } catch (e: Throwable) {
            Timber.e(e, "Something went wrong while logging events")
        }

    }

    fun log() {
        try {
            if (targets.isEmpty()) {
                sender.logEvent(Target.ALL, true, name, data!!)
            } else {
                for (target in targets) {
                    sender.logEvent(target, true, name, data!!)
                }
            }
        } catch (e: Throwable) {
            Timber.e(e, "Something went wrong while logging events")
        }

    }
}
