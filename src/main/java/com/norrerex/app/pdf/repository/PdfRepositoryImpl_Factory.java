/*
 * Creates a new PdfRepositoryImpl on every get() and fills its preferenceHelper and pdfFileService
 * fields from two providers. In DaggerPdfComponent the PdfFileService provider builds a fresh
 * service on each call, so each repository gets its own PdfFileService.
 */
package com.norrerex.app.pdf.repository;

import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PdfRepositoryImpl_Factory implements Factory<PdfRepositoryImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<PdfFileService> pdfFileServiceProvider;

  public PdfRepositoryImpl_Factory(Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<PdfFileService> pdfFileServiceProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.pdfFileServiceProvider = pdfFileServiceProvider;
  }

  /**
   * Construction comes before injection, so PdfRepositoryImpl's constructor runs with both fields
   * unset. The preference helper is requested before the file service.
   */
  @Override
  public PdfRepositoryImpl get() {
    PdfRepositoryImpl instance = newInstance();
    PdfRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    PdfRepositoryImpl_MembersInjector.injectPdfFileService(instance, pdfFileServiceProvider.get());
    return instance;
  }

  public static PdfRepositoryImpl_Factory create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<PdfFileService> pdfFileServiceProvider) {
    return new PdfRepositoryImpl_Factory(preferenceHelperProvider, pdfFileServiceProvider);
  }

  public static PdfRepositoryImpl newInstance() {
    return new PdfRepositoryImpl();
  }
}
