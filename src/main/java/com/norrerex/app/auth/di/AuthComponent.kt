/*
 * Dagger component, scoped by AuthScope, combining CoreComponent's bindings with AuthModule to
 * inject AuthViewModel.
 */
package com.norrerex.app.auth.di

import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.core.CoreComponent
import dagger.Component

@AuthScope
@Component(
    dependencies = [CoreComponent::class],
    modules = [AuthModule::class]
)
interface AuthComponent {
    fun inject(viewModel: AuthViewModel)
}
