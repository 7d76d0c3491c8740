/*
 * Contract for creating a property, listing building categories and reading an email;
 * NewPropertyModule binds NewPropertyRepositoryImpl to it.
 */
package com.norrerex.app.newproperty.repository

import com.norrerex.app.model.Building
import com.norrerex.app.model.BuildingCategory

interface NewPropertyRepository {
    suspend fun createNewProperty(building: Building): Building
    suspend fun getBuildingCategories(): List<BuildingCategory>
    fun getEmail(): String?
}
