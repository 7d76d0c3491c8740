/*
 * Produces InspectionUtils from a Context and a PreferenceHelper. get() draws one of each from its
 * provider, the Context first, and passes both to the module's provide method. The result is
 * checked for null before it is returned.
 */
package com.norrerex.app.criteria.di;

import android.content.Context;

import com.norrerex.app.util.InspectionUtils;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CriteriaModule_ProvideInspectionUtils$app_releaseFactory implements Factory<InspectionUtils> {
  private final CriteriaModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public CriteriaModule_ProvideInspectionUtils$app_releaseFactory(CriteriaModule module,
      Provider<Context> contextProvider, Provider<PreferenceHelper> preferenceHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  /**
   * Both providers are queried on every call. In DaggerCriteriaComponent they read through to
   * CoreComponent, and the DoubleCheck wrapper there limits this to one call per component.
   */
  @Override
  public InspectionUtils get() {
    return provideInspectionUtils$app_release(module, contextProvider.get(), preferenceHelperProvider.get());
  }

  public static CriteriaModule_ProvideInspectionUtils$app_releaseFactory create(
      CriteriaModule module, Provider<Context> contextProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new CriteriaModule_ProvideInspectionUtils$app_releaseFactory(module, contextProvider, preferenceHelperProvider);
  }

  /**
   * Because it is static, it can be called with dependencies already in hand, without creating a
   * factory.
   */
  public static InspectionUtils provideInspectionUtils$app_release(CriteriaModule instance,
      Context context, PreferenceHelper preferenceHelper) {
    return Preconditions.checkNotNull(instance.provideInspectionUtils$app_release(context, preferenceHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
