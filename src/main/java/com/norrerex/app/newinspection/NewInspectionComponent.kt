/*
 * Dagger component for the new-inspection feature that takes bindings from CoreComponent and
 * NewInspectionModule and injects them into NewInspectionViewModel.
 */
package com.norrerex.app.newinspection

import com.norrerex.app.core.CoreComponent
import dagger.Component

@NewInspectionScope
@Component(
        dependencies = [CoreComponent::class],
        modules = [NewInspectionModule::class]
)
interface NewInspectionComponent {

    fun inject(viewModel: NewInspectionViewModel)
}
