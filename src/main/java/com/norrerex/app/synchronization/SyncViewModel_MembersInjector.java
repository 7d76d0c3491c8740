/*
 * Fills the repository, transfer-helper and context fields of a SyncViewModel that already exists.
 * A caller can build an injector with create from three providers and call injectMembers, which
 * takes one value from each provider and assigns it. A caller can also call the static inject
 * methods directly with values it already has, as DaggerSynchronizationComponent does. Each static
 * method writes straight into a field of the instance, so those fields must stay reachable from
 * this package.
 */
package com.norrerex.app.synchronization;

import android.content.Context;

import com.norrerex.app.synchronization.repository.SynchronizationRepository;
import com.norrerex.app.util.AmazonS3TransferUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncViewModel_MembersInjector implements MembersInjector<SyncViewModel> {
  private final Provider<SynchronizationRepository> repositoryProvider;

  private final Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider;

  private final Provider<Context> contextProvider;

  public SyncViewModel_MembersInjector(
      Provider<SynchronizationRepository> repositoryProvider,
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.amazonS3TransferUtilProvider = amazonS3TransferUtilProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SyncViewModel> create(
      Provider<SynchronizationRepository> repositoryProvider,
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<Context> contextProvider) {
    return new SyncViewModel_MembersInjector(repositoryProvider, amazonS3TransferUtilProvider, contextProvider);
  }

  /**
   * Takes values from the providers on every call, in the order repository, transfer helper,
   * context. Injecting the same view model twice therefore reassigns all three fields.
   */
  @Override
  public void injectMembers(SyncViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    injectAmazonS3TransferUtil(instance, amazonS3TransferUtilProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * A plain field assignment with no null check, so a null argument is stored as it is.
   */
  public static void injectRepository(SyncViewModel instance,
      SynchronizationRepository repository) {
    instance.repository = repository;
  }

  public static void injectAmazonS3TransferUtil(SyncViewModel instance,
      AmazonS3TransferUtil amazonS3TransferUtil) {
    instance.amazonS3TransferUtil = amazonS3TransferUtil;
  }

  public static void injectContext(SyncViewModel instance, Context context) {
    instance.context = context;
  }
}
