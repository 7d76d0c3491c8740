/*
 * Scope annotation tying scoped bindings to the lifetime of one NewPropertyComponent.
 */
package com.norrerex.app.newproperty.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
internal annotation class NewPropertyScope
