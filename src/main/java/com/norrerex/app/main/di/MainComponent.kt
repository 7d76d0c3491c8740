/*
 * Dagger component that combines CoreComponent's exposed bindings with MainModule to field-inject
 * MainViewModel under MainScope.
 */
package com.norrerex.app.main.di

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.main.MainViewModel
import dagger.Component

@MainScope
@Component(
    dependencies = [CoreComponent::class],
    modules = [MainModule::class]
)
interface MainComponent {
    fun inject(mainViewModel: MainViewModel)
}
