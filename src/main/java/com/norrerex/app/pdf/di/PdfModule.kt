/*
 * Binds the PdfRepository interface to PdfRepositoryImpl, so one repository instance is shared per
 * PdfComponent.
 */
package com.norrerex.app.pdf.di

import com.norrerex.app.pdf.repository.PdfRepository
import com.norrerex.app.pdf.repository.PdfRepositoryImpl
import dagger.Module
import dagger.Provides

@Module
class PdfModule {

    /**
     * PdfScope keeps one instance per component rather than a new one per injection.
     */
    @PdfScope
    @Provides
    internal fun providePdfRepository(repository: PdfRepositoryImpl): PdfRepository {
        return repository
    }

}
