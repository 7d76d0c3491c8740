/*
 * Custom Dagger scope that marks NewsFeedComponent, retained at runtime.
 */
package com.norrerex.app.newsfeed.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class NewsFeedScope
