/*
 * Fetches the configuration through retryIO and copies the whole Setting plus four feature flags
 * into preferenceHelper before returning it.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.model.Setting
import com.norrerex.app.util.retryIO
import timber.log.Timber

internal suspend fun SynchronizationRepositoryImpl.fetchMobileSettings(): Setting {
    Timber.d("sync: requesting mobile settings...")

    val settings = retryIO(2) {
        api.getConfiguration()
    }

    // A null value skips every preference write and leaves earlier ones in place, but the Setting
    // is still returned.
    settings.value?.let {
        preferenceHelper.setSettings(settings)
        preferenceHelper.setCreatePropertyEnabled(it.newProperty)
        preferenceHelper.setBuildingHistoryEnabled(it.buildingHistory)
        preferenceHelper.setInspectionSearchEnabled(it.inspectionSearch)
        preferenceHelper.setAllowChangeEmail(it.changeEmailPermission)
    }

    Timber.d("sync: requesting mobile settings... done")

    return settings
}
