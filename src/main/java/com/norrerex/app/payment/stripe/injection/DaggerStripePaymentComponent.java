/*
 * Wires the Stripe payment screen. inject(viewModel) builds a StripePaymentRepositoryImpl, fills
 * its two schedulers and preference helper from the parent CoreComponent, and passes it through
 * StripePaymentModule to get the StripePaymentRepository. That repository is then stored in the
 * view model. A new StripePaymentRepositoryImpl is made on every inject call. The component can
 * only be created through Builder, which requires a CoreComponent and falls back to a default
 * StripePaymentModule.
 */
package com.norrerex.app.payment.stripe.injection;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.payment.stripe.StripePaymentViewModel;
import com.norrerex.app.payment.stripe.StripePaymentViewModel_MembersInjector;
import com.norrerex.app.payment.stripe.repository.StripePaymentRepository;
import com.norrerex.app.payment.stripe.repository.StripePaymentRepositoryImpl;
import com.norrerex.app.payment.stripe.repository.StripePaymentRepositoryImpl_Factory;
import com.norrerex.app.payment.stripe.repository.StripePaymentRepositoryImpl_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerStripePaymentComponent implements StripePaymentComponent {
  /**
   * Source of the schedulers and preference helper; its getters are called each time a repository
   * is built, not once.
   */
  private final CoreComponent coreComponent;

  private final StripePaymentModule stripePaymentModule;

  private DaggerStripePaymentComponent(StripePaymentModule stripePaymentModuleParam,
      CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    this.stripePaymentModule = stripePaymentModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a bare instance and fills its fields here rather than through
   * StripePaymentRepositoryImpl_Factory.get(), so the values come straight from coreComponent.
   */
  private StripePaymentRepositoryImpl getStripePaymentRepositoryImpl() {
    return injectStripePaymentRepositoryImpl(StripePaymentRepositoryImpl_Factory.newInstance());
  }

  private StripePaymentRepository getStripePaymentRepository() {
    return StripePaymentModule_ProvideStripePaymentRepositoryFactory.provideStripePaymentRepository(stripePaymentModule, getStripePaymentRepositoryImpl());
  }

  @Override
  public void inject(StripePaymentViewModel viewModel) {
    injectStripePaymentViewModel(viewModel);
  }

  private StripePaymentRepositoryImpl injectStripePaymentRepositoryImpl(
      StripePaymentRepositoryImpl instance) {
    // Each CoreComponent getter result is null-checked, so a null scheduler or helper throws
    // NullPointerException at injection time instead of failing later inside the repository.
    StripePaymentRepositoryImpl_MembersInjector.injectIoScheduler(instance, Preconditions.checkNotNull(coreComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"));
    StripePaymentRepositoryImpl_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(coreComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"));
    StripePaymentRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private StripePaymentViewModel injectStripePaymentViewModel(StripePaymentViewModel instance) {
    StripePaymentViewModel_MembersInjector.injectRepository(instance, getStripePaymentRepository());
    return instance;
  }

  public static final class Builder {
    private StripePaymentModule stripePaymentModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder stripePaymentModule(StripePaymentModule stripePaymentModule) {
      this.stripePaymentModule = Preconditions.checkNotNull(stripePaymentModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * A missing module is replaced with a new default StripePaymentModule. A missing CoreComponent
     * has no default, so checkBuilderRequirement throws IllegalStateException.
     */
    public StripePaymentComponent build() {
      if (stripePaymentModule == null) {
        this.stripePaymentModule = new StripePaymentModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerStripePaymentComponent(stripePaymentModule, coreComponent);
    }
  }
}
