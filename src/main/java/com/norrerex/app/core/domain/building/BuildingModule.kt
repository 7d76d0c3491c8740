/*
 * Wires building storage into Dagger: the DAO comes from the shared database, and the repository
 * interface is bound to its implementation.
 */
package com.norrerex.app.core.domain.building

import com.norrerex.app.core.dao.building.BuildingDao
import com.norrerex.app.core.data.NorreRexDatabase

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class BuildingModule {

    @Provides
    fun provideBuildingDao(database: NorreRexDatabase): BuildingDao {
        return database.buildingDao()
    }

    /**
     * Singleton scope gives one repository instance per component.
     */
    @Provides
    @Singleton
    fun provideBuildingRepository(repository: BuildingRepositoryImpl): BuildingRepository {
        return repository
    }
}
