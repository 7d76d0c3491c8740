/*
 * Keeps one handler per target and routes each event to them. initialize installs a handler for an
 * enabled target or removes the one it had, so calling it again switches a target on or off at any
 * time. tagEvent and logEvent take a snapshot of the matching handlers under the object's lock and
 * call them outside it, each with its own merged map of defaults and event data. Default
 * parameters only grow, because addDefaultParameters merges into what a target already holds.
 */
package com.norrerex.app.analytics.core

import android.app.Application
import com.norrerex.app.analytics.handlers.AnalyticHandler
import com.norrerex.app.analytics.handlers.CrashlyticsHandler
import timber.log.Timber

/**
 * Sends the app's events to the targets that are switched on: Firebase (through CrashlyticsHandler)
 * and the Timber log. Each target keeps default parameters that go with every event sent to it;
 * those of ALL go to every target.
 */
class Analytics {

    /**
     * Insertion order: with ALL, handlers get the event in the order their targets were first
     * installed.
     */
    private val handlers = LinkedHashMap<Target, AnalyticHandler>()
    private val defaults = HashMap<Target, HashMap<String, Any>>()

    fun initialize(application: Application, target: Target, enabled: Boolean) {
        val handler = when {
            // A disabled target, or one with no handler of its own such as ALL, gets null here,
            // and the removal below then drops any earlier handler.
            !enabled -> null
            target == Target.CRASHLYTICS -> CrashlyticsHandler()
            target == Target.TIMBER -> TimberHandler()
            else -> null
        }
        synchronized(this) {
            if (handler == null) handlers.remove(target) else handlers[target] = handler.also { it.initialize(application) }
        }
    }

    fun newEvent(name: String) = AnalyticsEventBuilder(this, name)

    fun addDefaultParameters(target: Target, parameters: HashMap<String, Any>) = synchronized(this) {
        defaults.getOrPut(target) { HashMap() }.putAll(parameters)
    }

    fun tagEvent(target: Target, withDefaults: Boolean, name: String, data: Map<String, Any?>?) =
            handlersOf(target).forEach { (t, handler) -> handler.tagEvent(name, merged(t, withDefaults, data)) }

    fun logEvent(target: Target, withDefaults: Boolean, name: String, data: Map<String, Any?>) =
            handlersOf(target).forEach { (t, handler) -> handler.log(name, merged(t, withDefaults, data)) }

    private fun handlersOf(target: Target) = synchronized(this) {
        handlers.filterKeys { target == Target.ALL || it == target }.toList()
    }

    /**
     * Later puts win. With ALL defaults {a=1}, target defaults {a=2, b=3} and data {b=4}, the
     * handler gets {a=2, b=4}.
     */
    private fun merged(target: Target, withDefaults: Boolean, data: Map<String, Any?>?): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>()
        if (withDefaults) synchronized(this) {
            defaults[Target.ALL]?.let(result::putAll)
            defaults[target]?.let(result::putAll)
        }
        data?.let(result::putAll)
        return result
    }

    /**
     * Writes the events to the debug log.
     */
    private class TimberHandler : AnalyticHandler {
        override fun initialize(context: Application) {
            // Plants a debug tree only when none is planted, so a second initialize does not log
            // each line twice.
            if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        }

        override fun tagEvent(name: String, data: Map<String, Any?>?) = Timber.d("event %s %s", name, data)

        override fun log(message: String, attr: Map<String, Any?>) = Timber.i("%s %s", message, attr)
    }
}
