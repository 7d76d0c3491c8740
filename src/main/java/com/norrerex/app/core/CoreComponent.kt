/*
 * Declares the singleton Dagger component built from CoreModule, which exposes app-wide objects as
 * provision methods so callers can get them without knowing how they are built. Dagger generates
 * the implementation. Each method's return type, plus its @Named qualifier where present, picks a
 * binding that CoreModule must supply, and the build fails if one is missing. An
 * inspection-categories subcomponent is created from it and can use every binding it holds.
 */
package com.norrerex.app.core

import android.content.Context
import android.content.res.Resources

import com.norrerex.app.core.data.BuildingCacheService
import com.norrerex.app.core.data.ChecklistCacheService
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.core.data.InspectionCacheService
import com.norrerex.app.core.domain.ChecklistDelegate
import com.norrerex.app.core.domain.SchedulerProvider
import com.norrerex.app.core.domain.building.BuildingRepository
import com.norrerex.app.core.domain.checklist.ChecklistRepository
import com.norrerex.app.core.domain.inspection.InspectionRepository
import com.norrerex.app.inspection.di.InspectionCategoriesComponent
import com.norrerex.app.login.domain.FirebaseAuthService
import com.norrerex.app.model.SyncingInspection
import com.norrerex.app.model.UploadProgress
import com.norrerex.app.service.InspectionChecklistService
import com.norrerex.app.support.ZendeskService
import com.norrerex.app.util.NotificationHelper
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.web.WebLauncherHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe

import dagger.Component

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.processors.BehaviorProcessor

import javax.inject.Named
import javax.inject.Singleton

import zendesk.core.Zendesk

@Singleton
@Component(modules = [CoreModule::class])
interface CoreComponent {
    /**
     * Subcomponent factory method; the returned component inherits all bindings of this component
     * and adds its own.
     */
    fun plusInspectionCategoriesComponent(): InspectionCategoriesComponent

    fun zendesk(): Zendesk
    fun context(): Context
    @Named("ioScheduler")
    fun ioScheduler(): Scheduler
    @Named("mainScheduler")
    fun mainScheduler(): Scheduler
    fun schedulerProvider(): SchedulerProvider
    fun auth(): FirebaseAuth
    fun gson(): Gson
    /**
     * The app id comes in two forms, a Flowable stream here and a plain String below, each under
     * its own qualifier.
     */
    @Named("appid")
    fun appId(): Flowable<String>
    @Named("appid_sync")
    fun appIdSync(): String
    fun firebaseAuthService(): FirebaseAuthService
    fun remoteConfiguration(): RemoteConfiguration
    fun webLauncherHelper(): WebLauncherHelper
    fun zendeskService(): ZendeskService
    fun notificationHelper(): NotificationHelper
    fun preferenceHelper(): PreferenceHelper
    fun resources(): Resources
    /**
     * A BehaviorProcessor replays its latest item, so a new subscriber at once gets the most
     * recent value emitted before it subscribed.
     */
    fun syncingInspectionProcessor(): BehaviorProcessor<SyncingInspection>
    fun inspectionChecklistService(): InspectionChecklistService
    fun uploadProgressBroadcaster(): BehaviorProcessor<UploadProgress>
    fun stripe(): Stripe
    fun paymentConfiguration(): PaymentConfiguration
    fun norreRexDatabase(): NorreRexDatabase
    fun checklistDelegate(): ChecklistDelegate
    fun checklistCacheService(): ChecklistCacheService
    fun buildingCacheService(): BuildingCacheService
    fun inspectionCacheService(): InspectionCacheService
    fun checklistRepository(): ChecklistRepository
    fun buildingRepository(): BuildingRepository
    fun inspectionRepository(): InspectionRepository
    /**
     * appVersion and time_offset are both Strings, so the qualifier alone selects which binding is
     * returned.
     */
    @Named("appVersion")
    fun appVersion(): String
    @Named("time_offset")
    fun timeOffset(): String
}
