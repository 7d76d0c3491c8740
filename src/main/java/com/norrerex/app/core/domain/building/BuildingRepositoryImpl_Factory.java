/*
 * Creates BuildingRepositoryImpl with its no-argument constructor and then fills its buildingDao
 * field through BuildingRepositoryImpl_MembersInjector. The DAO is therefore absent during
 * construction and present only once get() returns.
 */
package com.norrerex.app.core.domain.building;

import com.norrerex.app.core.dao.building.BuildingDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuildingRepositoryImpl_Factory implements Factory<BuildingRepositoryImpl> {
  private final Provider<BuildingDao> buildingDaoProvider;

  public BuildingRepositoryImpl_Factory(Provider<BuildingDao> buildingDaoProvider) {
    this.buildingDaoProvider = buildingDaoProvider;
  }

  @Override
  public BuildingRepositoryImpl get() {
    BuildingRepositoryImpl instance = newInstance();
    // Field injection follows construction, so nothing in the BuildingRepositoryImpl constructor
    // can use buildingDao.
    BuildingRepositoryImpl_MembersInjector.injectBuildingDao(instance, buildingDaoProvider.get());
    return instance;
  }

  public static BuildingRepositoryImpl_Factory create(
      Provider<BuildingDao> buildingDaoProvider) {
    return new BuildingRepositoryImpl_Factory(buildingDaoProvider);
  }

  public static BuildingRepositoryImpl newInstance() {
    return new BuildingRepositoryImpl();
  }
}
