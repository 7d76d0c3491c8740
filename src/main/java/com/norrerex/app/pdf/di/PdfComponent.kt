/*
 * Dagger component that injects PdfViewModel, combining CoreComponent's exposed bindings with
 * PdfModule's under PdfScope.
 */
package com.norrerex.app.pdf.di

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.pdf.PdfViewModel
import dagger.Component

@PdfScope
@Component(
    dependencies = [CoreComponent::class],
    modules = [PdfModule::class]
)
interface PdfComponent {
    fun inject(viewModel: PdfViewModel)
}
