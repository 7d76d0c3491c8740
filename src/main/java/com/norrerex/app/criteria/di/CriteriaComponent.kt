/*
 * Dagger component for the criteria screen, built from CriteriaModule plus the bindings
 * CoreComponent exposes, that injects a CriteriaViewModel.
 */
package com.norrerex.app.criteria.di

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.criteria.CriteriaViewModel
import dagger.Component

@CriteriaScope
@Component(
        dependencies = [CoreComponent::class],
        modules = [CriteriaModule::class])
interface CriteriaComponent {

  /** Injects the CriteriaViewModel */
  fun inject(viewModel: CriteriaViewModel)
}
