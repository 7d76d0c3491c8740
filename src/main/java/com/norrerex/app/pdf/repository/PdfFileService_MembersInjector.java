/*
 * Sets the context and resources fields of an existing PdfFileService. injectMembers fetches one
 * value from each held provider and hands it to the static setters, which PdfFileService_Factory
 * also calls directly after constructing an instance.
 */
package com.norrerex.app.pdf.repository;

import android.content.Context;
import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdfFileService_MembersInjector implements MembersInjector<PdfFileService> {
  private final Provider<Context> contextProvider;

  private final Provider<Resources> resourcesProvider;

  public PdfFileService_MembersInjector(Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider) {
    this.contextProvider = contextProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<PdfFileService> create(Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider) {
    return new PdfFileService_MembersInjector(contextProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(PdfFileService instance) {
    injectContext(instance, contextProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  /**
   * Direct field writes with no null check that overwrite any earlier value, so calling
   * injectMembers again replaces both fields with fresh provider results.
   */
  public static void injectContext(PdfFileService instance, Context context) {
    instance.context = context;
  }

  public static void injectResources(PdfFileService instance, Resources resources) {
    instance.resources = resources;
  }
}
