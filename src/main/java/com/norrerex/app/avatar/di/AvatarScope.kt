package com.norrerex.app.avatar.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Scope

/**
 * This scope define the [AvatarViewModel] Component
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AvatarScope
