package com.norrerex.app.synchronization.di

import javax.inject.Scope

/**
 * A scoping annotation for dependencies provided by the
 * [SynchronizationComponent]
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SynchronizationScope
