/*
 * Dagger component in SynchronizationScope that combines SynchronizationModule with bindings
 * exposed by CoreComponent to inject into a SyncViewModel.
 */
package com.norrerex.app.synchronization.di

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.synchronization.SyncViewModel
import dagger.Component

@SynchronizationScope
@Component(modules = [SynchronizationModule::class], dependencies = [CoreComponent::class])
interface SynchronizationComponent {
    fun inject(viewModel: SyncViewModel)
}
