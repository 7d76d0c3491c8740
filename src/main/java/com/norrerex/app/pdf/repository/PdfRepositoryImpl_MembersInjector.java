/*
 * Sets the preferenceHelper and pdfFileService fields of an existing PdfRepositoryImpl.
 * injectMembers draws one value from each provider, preference helper first, and passes each to
 * the matching static setter. PdfRepositoryImpl_Factory skips injectMembers and calls those
 * setters itself, right after constructing the object.
 */
package com.norrerex.app.pdf.repository;

import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdfRepositoryImpl_MembersInjector implements MembersInjector<PdfRepositoryImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<PdfFileService> pdfFileServiceProvider;

  public PdfRepositoryImpl_MembersInjector(Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<PdfFileService> pdfFileServiceProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.pdfFileServiceProvider = pdfFileServiceProvider;
  }

  public static MembersInjector<PdfRepositoryImpl> create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<PdfFileService> pdfFileServiceProvider) {
    return new PdfRepositoryImpl_MembersInjector(preferenceHelperProvider, pdfFileServiceProvider);
  }

  /**
   * Each call asks both providers again and overwrites any earlier values. If the file service
   * provider throws, the preference helper set just before stays in place.
   */
  @Override
  public void injectMembers(PdfRepositoryImpl instance) {
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectPdfFileService(instance, pdfFileServiceProvider.get());
  }

  public static void injectPreferenceHelper(PdfRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectPdfFileService(PdfRepositoryImpl instance,
      PdfFileService pdfFileService) {
    instance.pdfFileService = pdfFileService;
  }
}
