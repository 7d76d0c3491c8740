/*
 * Dagger Factory that yields InspectionUtils by fetching a Context and a PreferenceHelper from
 * their providers and passing both to the module's provideInspectionUtils method. The static
 * helper carries out that call and throws a NullPointerException with the given message if the
 * module returns null.
 */
package com.norrerex.app.inspection.di;

import android.content.Context;

import com.norrerex.app.util.InspectionUtils;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InspectionCategoriesModule_ProvideInspectionUtilsFactory
    implements Factory<InspectionUtils> {
  private final InspectionCategoriesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public InspectionCategoriesModule_ProvideInspectionUtilsFactory(
      InspectionCategoriesModule module, Provider<Context> contextProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  /**
   * Context is resolved before PreferenceHelper, matching the argument order; both are fetched
   * anew on every call and nothing is kept between calls.
   */
  @Override
  public InspectionUtils get() {
    return provideInspectionUtils(module, contextProvider.get(), preferenceHelperProvider.get());
  }

  public static InspectionCategoriesModule_ProvideInspectionUtilsFactory create(
      InspectionCategoriesModule module, Provider<Context> contextProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new InspectionCategoriesModule_ProvideInspectionUtilsFactory(module, contextProvider, preferenceHelperProvider);
  }

  /**
   * Callable on its own with ready values, bypassing the providers entirely.
   */
  public static InspectionUtils provideInspectionUtils(InspectionCategoriesModule instance,
      Context context, PreferenceHelper preferenceHelper) {
    return Preconditions.checkNotNull(instance.provideInspectionUtils(context, preferenceHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
