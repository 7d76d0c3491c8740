/*
 * Runtime-retained Dagger scope that NewInspectionComponent is annotated with, for bindings that
 * live as long as that component.
 */
package com.norrerex.app.newinspection

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class NewInspectionScope
