/*
 * Scope annotation, kept at runtime, that marks OnBoardingComponent.
 */
package com.norrerex.app.onboarding.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class OnBoardingScope
