/*
 * Binds the AuthRepository interface to AuthRepositoryImpl, so one AuthScope component hands out a
 * single cached repository.
 */
package com.norrerex.app.auth.di

import com.norrerex.app.auth.repository.AuthRepository
import com.norrerex.app.auth.repository.AuthRepositoryImpl
import dagger.Module
import dagger.Provides

@Module
class AuthModule {
    @Provides
    @AuthScope
    fun provideAuthRepository(repositoryImp: AuthRepositoryImpl): AuthRepository =
        repositoryImp
}
