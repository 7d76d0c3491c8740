/*
 * Dagger component that fills SplashViewModel's injected fields from CoreComponent and
 * SplashModule.
 */
package com.norrerex.app.splash.di

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.splash.SplashViewModel

import dagger.Component

@SplashScope
@Component(dependencies = [CoreComponent::class], modules = [SplashModule::class])
interface SplashComponent {
    fun inject(viewModel: SplashViewModel)
}
