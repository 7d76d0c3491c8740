/*
 * Builds the PDF feature's object graph on top of a CoreComponent and uses it to fill PdfViewModel
 * instances. The Builder collects a PdfModule and a required CoreComponent, and the constructor
 * creates every provider once in initialize. Context, Resources and PreferenceHelper are read from
 * the CoreComponent on each request, and PdfFileService and PdfRepositoryImpl are built fresh by
 * their factories. The PdfRepository handed out is cached, so every inject call on one component
 * receives the same repository.
 */
package com.norrerex.app.pdf.di;

import android.content.Context;
import android.content.res.Resources;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.pdf.PdfViewModel;
import com.norrerex.app.pdf.PdfViewModel_MembersInjector;
import com.norrerex.app.pdf.repository.PdfFileService;
import com.norrerex.app.pdf.repository.PdfFileService_Factory;
import com.norrerex.app.pdf.repository.PdfRepository;
import com.norrerex.app.pdf.repository.PdfRepositoryImpl;
import com.norrerex.app.pdf.repository.PdfRepositoryImpl_Factory;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPdfComponent implements PdfComponent {
  private Provider<PreferenceHelper> preferenceHelperProvider;

  private Provider<PdfRepositoryImpl> pdfRepositoryImplProvider;

  private Provider<PdfRepository> providePdfRepository$app_releaseProvider;

  private Provider<Context> contextProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<PdfFileService> pdfFileServiceProvider;

  private DaggerPdfComponent(PdfModule pdfModuleParam, CoreComponent coreComponentParam) {

    initialize(pdfModuleParam, coreComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is created only after the providers passed to it, because the
   * factories store the references they receive. The repository chain ends in DoubleCheck, so the
   * first get() builds PdfRepositoryImpl and its PdfFileService, and later calls return that same
   * object.
   */
  private void initialize(final PdfModule pdfModuleParam, final CoreComponent coreComponentParam) {
    this.preferenceHelperProvider = new PreferenceHelperProvider(coreComponentParam);
    this.contextProvider = new ContextProvider(coreComponentParam);
    this.resourcesProvider = new ResourcesProvider(coreComponentParam);
    this.pdfFileServiceProvider =
        PdfFileService_Factory.create(contextProvider, resourcesProvider);
    this.pdfRepositoryImplProvider =
        PdfRepositoryImpl_Factory.create(
            preferenceHelperProvider, DaggerPdfComponent.this.pdfFileServiceProvider);
    this.providePdfRepository$app_releaseProvider =
        DoubleCheck.provider(
            PdfModule_ProvidePdfRepository$app_releaseFactory.create(
                pdfModuleParam, pdfRepositoryImplProvider));
  }

  @Override
  public void inject(PdfViewModel pdfViewModel) {
    injectPdfViewModel(pdfViewModel);
  }

  /**
   * Calls the static injectRepository directly instead of creating a PdfViewModel_MembersInjector,
   * and returns the same instance it was given.
   */
  private PdfViewModel injectPdfViewModel(PdfViewModel instance) {
    PdfViewModel_MembersInjector.injectRepository(instance, providePdfRepository$app_releaseProvider.get());
    return instance;
  }

  public static final class Builder {
    private PdfModule pdfModule;

    private CoreComponent coreComponent;

    private Builder() {}

    public Builder pdfModule(PdfModule pdfModule) {
      this.pdfModule = Preconditions.checkNotNull(pdfModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * PdfModule is optional and defaults to a new instance. A missing CoreComponent makes
     * checkBuilderRequirement throw, so build() fails instead of returning a component whose
     * providers cannot work.
     */
    public PdfComponent build() {
      if (pdfModule == null) {
        this.pdfModule = new PdfModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerPdfComponent(pdfModule, coreComponent);
    }
  }

  /**
   * Adapts CoreComponent.preferenceHelper() to a Provider by calling it again on every get(). A
   * null result throws a NullPointerException with the given message.
   */
  private static class PreferenceHelperProvider implements Provider<PreferenceHelper> {
    private final CoreComponent coreComponent;

    PreferenceHelperProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public PreferenceHelper get() {
      return Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern as PreferenceHelperProvider, applied to context().
   */
  private static class ContextProvider implements Provider<Context> {
    private final CoreComponent coreComponent;

    ContextProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(coreComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ResourcesProvider implements Provider<Resources> {
    private final CoreComponent coreComponent;

    ResourcesProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Resources get() {
      return Preconditions.checkNotNull(coreComponent.resources(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
