/*
 * Supplies PdfRepository by passing a PdfRepositoryImpl from the held provider to
 * PdfModule.providePdfRepository$app_release and rejecting a null result. The instance get() and
 * the static helper share that path. DaggerPdfComponent wraps this factory in DoubleCheck, so its
 * get() runs at most once for that component.
 */
package com.norrerex.app.pdf.di;

import com.norrerex.app.pdf.repository.PdfRepository;
import com.norrerex.app.pdf.repository.PdfRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PdfModule_ProvidePdfRepository$app_releaseFactory implements Factory<PdfRepository> {
  private final PdfModule module;

  private final Provider<PdfRepositoryImpl> repositoryProvider;

  public PdfModule_ProvidePdfRepository$app_releaseFactory(PdfModule module,
      Provider<PdfRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PdfRepository get() {
    return providePdfRepository$app_release(module, repositoryProvider.get());
  }

  public static PdfModule_ProvidePdfRepository$app_releaseFactory create(PdfModule module,
      Provider<PdfRepositoryImpl> repositoryProvider) {
    return new PdfModule_ProvidePdfRepository$app_releaseFactory(module, repositoryProvider);
  }

  /**
   * If the module method returns null, a NullPointerException carrying the message is thrown, so
   * callers never receive null from here.
   */
  public static PdfRepository providePdfRepository$app_release(PdfModule instance,
      PdfRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.providePdfRepository$app_release(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
