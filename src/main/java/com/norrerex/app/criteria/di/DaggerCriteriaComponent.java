/*
 * Builds the object graph that fills a CriteriaViewModel's fields. The builder takes a required
 * CoreComponent and an optional CriteriaModule. The constructor wires the providers once: small
 * adapters read the preference helper, repositories and context from CoreComponent and feed the
 * repository-implementation and module factories. The repository and inspection-utilities bindings
 * are wrapped in DoubleCheck, so each component hands out one instance of each. inject pulls from
 * those providers and writes the fields through the members-injector setters, while the checklist
 * service is read from CoreComponent on every injection.
 */
package com.norrerex.app.criteria.di;

import android.content.Context;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.criteria.CriteriaViewModel;
import com.norrerex.app.criteria.CriteriaViewModel_MembersInjector;
import com.norrerex.app.criteria.repository.CriteriaRepository;
import com.norrerex.app.criteria.repository.CriteriaRepositoryImpl;
import com.norrerex.app.criteria.repository.CriteriaRepositoryImpl_Factory;
import com.norrerex.app.util.InspectionUtils;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCriteriaComponent implements CriteriaComponent {
  private Provider<CriteriaRepositoryImpl> criteriaRepositoryImplProvider;

  private Provider<Context> contextProvider;

  private Provider<PreferenceHelper> preferenceHelperProvider;

  private Provider<ChecklistRepository> checklistRepositoryProvider;

  private Provider<InspectionRepository> inspectionRepositoryProvider;

  private Provider<CriteriaRepository> criteriaRepositoryProvider;

  private Provider<InspectionUtils> inspectionUtilsProvider;

  /**
   * Kept because the checklist service has no provider field and is fetched from CoreComponent
   * directly during injection.
   */
  private final CoreComponent coreComponent;

  private DaggerCriteriaComponent(CriteriaModule criteriaModuleParam,
      CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    initialize(criteriaModuleParam, coreComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider field must be assigned before a factory that takes it is created,
   * because create() stores the field's current value. Moving a line earlier would pass null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final CriteriaModule criteriaModuleParam,
      final CoreComponent coreComponentParam) {
    this.preferenceHelperProvider = new PreferenceHelperProvider(coreComponentParam);
    this.checklistRepositoryProvider = new ChecklistRepositoryProvider(coreComponentParam);
    this.inspectionRepositoryProvider = new InspectionRepositoryProvider(coreComponentParam);
    this.criteriaRepositoryImplProvider = CriteriaRepositoryImpl_Factory.create(preferenceHelperProvider, checklistRepositoryProvider, inspectionRepositoryProvider);
    // DoubleCheck memoizes the first result, so every view model injected by this component shares
    // one repository.
    this.criteriaRepositoryProvider = DoubleCheck.provider(CriteriaModule_ProvideCriteriaRepository$app_releaseFactory.create(criteriaModuleParam, criteriaRepositoryImplProvider));
    this.contextProvider = new ContextProvider(coreComponentParam);
    this.inspectionUtilsProvider = DoubleCheck.provider(CriteriaModule_ProvideInspectionUtils$app_releaseFactory.create(criteriaModuleParam, contextProvider, preferenceHelperProvider));
  }

  @Override
  public void inject(CriteriaViewModel criteriaViewModel) {
    injectCriteriaViewModel(criteriaViewModel);
  }

  /**
   * The checklist service is not cached; it is requested from CoreComponent on each injection, and
   * null is rejected.
   */
  private CriteriaViewModel injectCriteriaViewModel(CriteriaViewModel instance) {
    CriteriaViewModel_MembersInjector.injectRepository(instance, criteriaRepositoryProvider.get());
    CriteriaViewModel_MembersInjector.injectInspectionUtils(instance, inspectionUtilsProvider.get());
    CriteriaViewModel_MembersInjector.injectInspectionChecklistService(instance, Preconditions.checkNotNull(coreComponent.inspectionChecklistService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private CriteriaModule criteriaModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    /**
     * A null argument fails here, not at build time, and calling a setter twice keeps the last
     * value.
     */
    public Builder criteriaModule(CriteriaModule criteriaModule) {
      this.criteriaModule = Preconditions.checkNotNull(criteriaModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * Example: with no module set, build creates a default CriteriaModule. With no CoreComponent
     * set, checkBuilderRequirement throws before construction.
     */
    public CriteriaComponent build() {
      if (criteriaModule == null) {
        this.criteriaModule = new CriteriaModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerCriteriaComponent(criteriaModule, coreComponent);
    }
  }

  /**
   * Adapts CoreComponent.preferenceHelper() to a Provider without caching, throwing if it returns
   * null. The other three nested providers follow the same pattern for their own accessors.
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

  private static class ChecklistRepositoryProvider implements Provider<ChecklistRepository> {
    private final CoreComponent coreComponent;

    ChecklistRepositoryProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public ChecklistRepository get() {
      return Preconditions.checkNotNull(coreComponent.checklistRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class InspectionRepositoryProvider implements Provider<InspectionRepository> {
    private final CoreComponent coreComponent;

    InspectionRepositoryProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public InspectionRepository get() {
      return Preconditions.checkNotNull(coreComponent.inspectionRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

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
}
