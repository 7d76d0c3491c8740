/*
 * Scope annotation that ties MainModule's scoped bindings to the lifetime of one MainComponent
 * instance.
 */
package com.norrerex.app.main.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MainScope
