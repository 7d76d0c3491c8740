/*
 * Dagger subcomponent that fills an InspectionViewModel's injected members from
 * InspectionCategoriesModule bindings.
 */
package com.norrerex.app.inspection.di

import com.norrerex.app.inspection.InspectionViewModel
import dagger.Subcomponent

@Subcomponent(modules = [InspectionCategoriesModule::class])
interface InspectionCategoriesComponent {
    fun inject(viewModel: InspectionViewModel)
}
