/*
 * Sets the preferenceHelper field of an OnBoardingViewModel built elsewhere. injectMembers reads
 * the held provider once per call and hands the result to the static setter, which assigns the
 * field directly.
 */
package com.norrerex.app.onboarding;

import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnBoardingViewModel_MembersInjector implements MembersInjector<OnBoardingViewModel> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public OnBoardingViewModel_MembersInjector(Provider<PreferenceHelper> preferenceHelperProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<OnBoardingViewModel> create(
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new OnBoardingViewModel_MembersInjector(preferenceHelperProvider);
  }

  @Override
  public void injectMembers(OnBoardingViewModel instance) {
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  /**
   * Assigns without a null check and can be called on its own when a caller already holds a
   * helper.
   */
  public static void injectPreferenceHelper(OnBoardingViewModel instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }
}
