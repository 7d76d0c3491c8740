/*
 * Scope that keeps a single repository per splash component.
 */
package com.norrerex.app.splash.di

import javax.inject.Scope

@Scope
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
annotation class SplashScope
