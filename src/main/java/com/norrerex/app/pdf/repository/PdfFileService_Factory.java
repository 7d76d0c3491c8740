/*
 * Builds a new PdfFileService on every get(): it calls the no-argument constructor, then sets
 * context and resources through PdfFileService_MembersInjector, reading each value from its
 * provider at that moment.
 */
package com.norrerex.app.pdf.repository;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PdfFileService_Factory implements Factory<PdfFileService> {
  private final Provider<Context> contextProvider;

  private final Provider<Resources> resourcesProvider;

  public PdfFileService_Factory(Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider) {
    this.contextProvider = contextProvider;
    this.resourcesProvider = resourcesProvider;
  }

  /**
   * The fields are set after construction, so the PdfFileService constructor cannot use context or
   * resources. The providers are asked in a fixed order, context first.
   */
  @Override
  public PdfFileService get() {
    PdfFileService instance = newInstance();
    PdfFileService_MembersInjector.injectContext(instance, contextProvider.get());
    PdfFileService_MembersInjector.injectResources(instance, resourcesProvider.get());
    return instance;
  }

  public static PdfFileService_Factory create(Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider) {
    return new PdfFileService_Factory(contextProvider, resourcesProvider);
  }

  public static PdfFileService newInstance() {
    return new PdfFileService();
  }
}
