package com.norrerex.app.onboarding.di;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.onboarding.OnBoardingViewModel;
import com.norrerex.app.onboarding.OnBoardingViewModel_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Injects the onboarding view model with the PreferenceHelper that CoreComponent exposes. Instances
 * come only through Builder.
 */
public final class DaggerOnBoardingComponent implements OnBoardingComponent {
  private final CoreComponent coreComponent;

  private DaggerOnBoardingComponent(CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(OnBoardingViewModel viewModel) {
    OnBoardingViewModel_MembersInjector.injectPreferenceHelper(viewModel,
        Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  public static final class Builder {
    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public OnBoardingComponent build() {
      // CoreComponent is required. Without it build() throws IllegalStateException.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerOnBoardingComponent(coreComponent);
    }
  }
}
