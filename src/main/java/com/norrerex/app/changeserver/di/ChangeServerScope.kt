/*
 * Runtime-retained Dagger scope annotation, applied here to ChangeServerComponent.
 */
package com.norrerex.app.changeserver.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ChangeServerScope
