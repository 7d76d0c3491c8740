/*
 * Dagger component that injects NewPropertyViewModel, taking shared bindings from CoreComponent
 * and local ones from NewPropertyModule.
 */
package com.norrerex.app.newproperty.di

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.newproperty.NewPropertyViewModel
import dagger.Component

@NewPropertyScope
@Component(dependencies = [CoreComponent::class], modules = [NewPropertyModule::class])
internal interface NewPropertyComponent {
    fun inject(newPropertyViewModel: NewPropertyViewModel)
}
