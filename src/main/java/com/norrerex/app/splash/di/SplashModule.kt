/*
 * Binds the SplashRepository interface to SplashRepositoryImpl, one instance per SplashScope
 * component.
 */
package com.norrerex.app.splash.di

import com.norrerex.app.splash.repository.SplashRepository
import com.norrerex.app.splash.repository.SplashRepositoryImpl

import dagger.Module
import dagger.Provides

@Module
class SplashModule {

    @Provides
    @SplashScope
    fun provideSplashRepository(splashRepositoryImpl: SplashRepositoryImpl): SplashRepository = splashRepositoryImpl

}
