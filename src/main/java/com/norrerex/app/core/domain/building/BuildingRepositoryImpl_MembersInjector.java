/*
 * Assigns a BuildingDao to the buildingDao field of an existing BuildingRepositoryImpl.
 * injectMembers draws a DAO from the provider on each call, and the static injectBuildingDao
 * serves BuildingRepositoryImpl_Factory, which passes in a DAO it has already fetched.
 */
package com.norrerex.app.core.domain.building;

import com.norrerex.app.core.dao.building.BuildingDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuildingRepositoryImpl_MembersInjector implements MembersInjector<BuildingRepositoryImpl> {
  private final Provider<BuildingDao> buildingDaoProvider;

  public BuildingRepositoryImpl_MembersInjector(Provider<BuildingDao> buildingDaoProvider) {
    this.buildingDaoProvider = buildingDaoProvider;
  }

  public static MembersInjector<BuildingRepositoryImpl> create(
      Provider<BuildingDao> buildingDaoProvider) {
    return new BuildingRepositoryImpl_MembersInjector(buildingDaoProvider);
  }

  @Override
  public void injectMembers(BuildingRepositoryImpl instance) {
    injectBuildingDao(instance, buildingDaoProvider.get());
  }

  public static void injectBuildingDao(BuildingRepositoryImpl instance, BuildingDao buildingDao) {
    // The assignment is direct, so buildingDao must be visible within this package.
    instance.buildingDao = buildingDao;
  }
}
