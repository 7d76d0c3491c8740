/*
 * Fills the repository field of an already built PdfViewModel: injectMembers takes one
 * PdfRepository from the held provider and passes it to the static injectRepository, which
 * DaggerPdfComponent also calls directly.
 */
package com.norrerex.app.pdf;

import com.norrerex.app.pdf.repository.PdfRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdfViewModel_MembersInjector implements MembersInjector<PdfViewModel> {
  private final Provider<PdfRepository> repositoryProvider;

  public PdfViewModel_MembersInjector(Provider<PdfRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<PdfViewModel> create(Provider<PdfRepository> repositoryProvider) {
    return new PdfViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(PdfViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * A plain field write with no null check, so whatever the caller passes, null included, replaces
   * the current value.
   */
  public static void injectRepository(PdfViewModel instance, PdfRepository repository) {
    instance.repository = repository;
  }
}
