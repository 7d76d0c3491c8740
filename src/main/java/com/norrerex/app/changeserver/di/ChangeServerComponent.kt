/*
 * Dagger component, scoped with ChangeServerScope, that combines ChangeServerModule with
 * CoreComponent's bindings to fill a ChangeServerViewModel's injected fields.
 */
package com.norrerex.app.changeserver.di

import com.norrerex.app.changeserver.ChangeServerViewModel
import com.norrerex.app.core.CoreComponent
import dagger.Component

@ChangeServerScope
@Component(
    modules = [ChangeServerModule::class],
    dependencies = [CoreComponent::class]
)
interface ChangeServerComponent {

    fun inject(viewModel: ChangeServerViewModel)
}
