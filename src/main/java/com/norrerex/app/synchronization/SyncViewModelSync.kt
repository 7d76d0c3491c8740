/*
 * Runs one synchronization pass for SyncViewModel, guarded by the isSyncing flag. With no user
 * groups it always runs parallelSync and prefetches images for the latest inspections. With groups
 * it syncs only when appNeedsSync or force is set: it runs SyncAllRequests, then downloads or
 * updates each checklist from its meta, then prefetches images. Progress goes out through _status
 * as StartSync then EndSync, and onSyncStarted and onChecklistsSynced are launched on the main
 * dispatcher. Any throwable resets the sync flags, logs a failed sync_stop event and emits
 * ReloginUser or EndSync.
 */
package com.norrerex.app.synchronization

import android.os.Build
import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.isInvalidSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun SyncViewModel.syncCoroutine(force: Boolean) {
        // A call made while a pass is running returns at once after re-emitting StartSync, leaving
        // the running pass and its flags untouched.
        if (isSyncing) {
            Timber.d("status: sync isSyncing")
            _status.value = SyncStatus.StartSync
            return
        }
        try {
            NorreRexAnalytics.newEvent("sync_start").sendLog()
            // The persisted flag is read before logging so the log shows it, and isFromLogin is
            // cleared after logging so only the first pass after login reports true.
            appNeedsSync = repository.appNeedsSync
            Timber.d("status: sync initiated. values: isFromLogin: $isFromLogin, fromBackground: $appNeedsSync")
            isFromLogin = false
            // onSyncStarted is launched and not awaited, so the sync carries on without waiting
            // for it.
            viewModelScope.launch(Dispatchers.Main) {
                onSyncStarted()
            }
            val groups = repository.getUserGroups()
            // This branch ignores force and appNeedsSync and syncs every time.
            if (groups.isEmpty()) {
                isSyncing = true
                Timber.d("status: sync start")
                _status.value = SyncStatus.StartSync
                parallelSync()
                val latestFilledInspections = repository.requestLatestInspections()

                // Image prefetching runs only on API level N and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    latestFilledInspections.forEach { inspection ->
                        prefetchImages(inspection = inspection)
                    }
                }

                isSyncing = false
                NorreRexAnalytics.newEvent("sync_stop").with(mutableMapOf("success" to true, "error" to "")).sendLog()
                _status.value = SyncStatus.EndSync()
            } else {
                // When neither flag nor force is set, no status is emitted and the code falls
                // through to the flag reset below.
                if (appNeedsSync || force) {
                    isSyncing = true
                    Timber.d("status: sync start")
                    _status.value = SyncStatus.StartSync
                    appNeedsSync = false
                    // shortcuts, properties, permissions and settings first, as the full sync takes them
                    SyncAllRequests(SyncLambda(this))()
                    val checklists = repository.requestChecklistMeta()
                    checklists.forEach { checklistMeta ->
                        val checklist = repository.loadChecklistById(checklistMeta.id)
                        // If the checklist doesn't exist locally, download it.
                        // Otherwise update it when its meta differs from the local one, or when it has
                        // no categories yet and is valid for the user group.
                        when {
                            // Below API level N the download is awaited inline and a failure is
                            // only logged; from N upward it is launched in viewModelScope and not
                            // awaited, so onChecklistsSynced and EndSync can be emitted before
                            // these downloads finish.
                            checklist == null -> {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    try {
                                        repository.requestChecklist(checklistMeta.id)
                                    } catch (t: Throwable) {
                                        Timber.e(t, "Something went wrong while downloading checklist")
                                    }
                                } else {
                                    viewModelScope.launch {
                                        syncChecklistItem(checklistMeta)
                                    }
                                }
                            }

                            // The when branches are tried in order, so a changed updatedAt wins; a
                            // null updatedAt in the meta skips to the categories check.
                            checklistMeta.updatedAt != null && checklistMeta.updatedAt != checklist.updatedAt -> {
                                updateChecklist(checklistMeta)
                            }

                            !checklist.hasCategories && repository.isChecklistValidIUserGroup(checklist.id) -> {
                                updateChecklist(checklistMeta)
                            }
                        }
                    }

                    viewModelScope.launch(Dispatchers.Main) {
                        onChecklistsSynced()
                    }

                    val latestFilledInspections = repository.requestLatestInspections()

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        latestFilledInspections.forEach { inspection ->
                            prefetchImages(inspection = inspection)
                        }
                    }

                    isSyncing = false
                    NorreRexAnalytics.newEvent("sync_stop").with(mutableMapOf("success" to true, "error" to "")).sendLog()
                    _status.value = SyncStatus.EndSync()
                }
            }
            // Reached after either branch, including the skipped one, and also clears the
            // persisted repository flag, so the next unforced call with groups does nothing.
            isSyncing = false
            appNeedsSync = false
            repository.appNeedsSync = false
        } catch (t: Throwable) {
            Timber.e(t, "Something went wrong while syncing")
            isSyncing = false
            appNeedsSync = false
            repository.appNeedsSync = false
            NorreRexAnalytics.newEvent("sync_stop").with(
                mutableMapOf(
                    "success" to false,
                    "error" to (t.message ?: "There was an error of type %s".format(t.javaClass.name))
                )
            ).sendLog()

            if (t.isInvalidSession()) {
                // On an invalid session ReloginUser is emitted only while syncJob is still active;
                // otherwise no status is emitted at all.
                if (syncJob?.isActive == true) {
                    _status.value = SyncStatus.ReloginUser(email = repository.email)
                }
            } else {
                _status.value = SyncStatus.EndSync()
            }
        }
    }
