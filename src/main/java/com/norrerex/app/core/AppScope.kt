/*
 * Defines a custom javax.inject scope annotation, kept at runtime so reflection can read it.
 */
package com.norrerex.app.core

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope
