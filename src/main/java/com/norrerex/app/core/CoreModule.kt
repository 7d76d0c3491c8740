/*
 * Supplies CoreComponent's app-wide objects and pulls in the building, checklist and inspection
 * bindings of the included modules. The helpers and the three cache services are lazy fields of
 * the module, so each is built on first use and then reused, whichever provider asks first. The
 * services built here from those caches get the same instances as the cache bindings themselves. A
 * binding without @Singleton is produced again on each injection, unless it returns such a field
 * or a process-wide instance.
 */
package com.norrerex.app.core

import android.app.Application
import android.content.Context
import android.content.res.Resources
import com.norrerex.app.analytics.core.SharedPrefUdid
import com.norrerex.app.core.data.BuildingCacheService
import com.norrerex.app.core.data.ChecklistCacheService
import com.norrerex.app.core.data.InspectionCacheService
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.core.domain.ChecklistDelegate
import com.norrerex.app.core.domain.ChecklistDelegateImpl
import com.norrerex.app.core.domain.SchedulerProvider
import com.norrerex.app.core.domain.building.BuildingModule
import com.norrerex.app.core.domain.checklist.ChecklistModule
import com.norrerex.app.core.domain.inspection.InspectionModule
import com.norrerex.app.login.domain.FirebaseAuthService
import com.norrerex.app.login.domain.FirebaseAuthServiceImpl
import com.norrerex.app.model.SyncingInspection
import com.norrerex.app.model.UploadProgress
import com.norrerex.app.service.InspectionChecklistService
import com.norrerex.app.support.ZendeskService
import com.norrerex.app.support.ZendeskServiceImpl
import com.norrerex.app.util.NotificationHelper
import com.norrerex.app.util.ObjectReaderWriter
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.web.WebLauncherHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import dagger.Module
import dagger.Provides
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import javax.inject.Named
import javax.inject.Singleton
import org.mewe.norrerex.BuildConfig
import org.mewe.norrerex.R
import zendesk.core.Zendesk

/**
 * The bindings of CoreComponent, built from the application. The caches are made once here, so that
 * every service that this module hands out shares them.
 */
@Module(includes = [BuildingModule::class, ChecklistModule::class, InspectionModule::class])
class CoreModule(private val application: Application) {

    /**
     * Nothing is built in the constructor. The first caller builds only the chain it needs: for
     * example, inspectionCacheService first builds preferenceHelper, gson, objectReaderWriter and
     * buildingCacheService.
     */
    private val preferenceHelper by lazy { PreferenceHelper.getInstance(application) }
    private val gson by lazy { Gson() }
    private val objectReaderWriter by lazy { ObjectReaderWriter(application) }
    private val buildingCacheService by lazy {
        BuildingCacheService(preferenceHelper, gson, objectReaderWriter, application.resources)
    }
    private val checklistCacheService by lazy { ChecklistCacheService(preferenceHelper, gson, objectReaderWriter) }
    private val inspectionCacheService by lazy {
        InspectionCacheService(preferenceHelper, gson, objectReaderWriter, buildingCacheService)
    }

    /**
     * Unscoped, but every injection gets the same application object.
     */
    @Provides
    fun context(): Context = application

    @Provides
    fun resources(): Resources = application.resources

    @Provides
    @Singleton
    fun providePreferenceHelper(): PreferenceHelper = preferenceHelper

    @Provides
    @Singleton
    fun provideGson(): Gson = gson

    @Provides
    @Singleton
    @Named("ioScheduler")
    fun provideIOScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Singleton
    @Named("mainScheduler")
    fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * Unscoped: each injection gets a new SchedulerProvider.
     */
    @Provides
    fun provideSchedulerProvider(): SchedulerProvider = SchedulerProvider()

    @Provides
    @Singleton
    fun auth(): FirebaseAuth = FirebaseAuth.getInstance()

    @Provides
    @Singleton
    fun provideRemoteConfiguration(): RemoteConfiguration = RemoteConfiguration()

    /**
     * Binds the interface to its implementation, which the graph supplies with its own
     * dependencies.
     */
    @Provides
    @Singleton
    fun provideFirebaseAuthService(service: FirebaseAuthServiceImpl): FirebaseAuthService = service

    @Provides
    @Singleton
    fun provideZendesk(): Zendesk = Zendesk.INSTANCE

    @Provides
    @Singleton
    fun provideZendeskService(service: ZendeskServiceImpl): ZendeskService = service

    /**
     * init must run before getInstance: it registers the publishable key from resources, and
     * getInstance then returns the configuration holding that key.
     */
    @Provides
    @Singleton
    fun providePaymentConfiguration(context: Context): PaymentConfiguration {
        PaymentConfiguration.init(context, context.getString(R.string.stripe_publishable_key))
        return PaymentConfiguration.getInstance(context)
    }

    /**
     * The client takes its publishable key from the payment configuration rather than reading the
     * string resource itself.
     */
    @Provides
    @Singleton
    fun provideStripe(context: Context): Stripe =
            Stripe(context, providePaymentConfiguration(context).publishableKey)

    /**
     * Unscoped: each injection asks NorreRexDatabase.getInstance again.
     */
    @Provides
    fun provideNorreRexDatabase(context: Context): NorreRexDatabase = NorreRexDatabase.getInstance(context)

    /**
     * Hands out the module's lazy instance, the same one that the services below are built with.
     */
    @Provides
    @Singleton
    fun provideBuildingCacheService(): BuildingCacheService = buildingCacheService

    @Provides
    @Singleton
    fun provideChecklistCacheService(): ChecklistCacheService = checklistCacheService

    @Provides
    @Singleton
    fun provideInspectionCacheService(): InspectionCacheService = inspectionCacheService

    /**
     * Shares the module's building, checklist and inspection cache instances with the cache
     * bindings above.
     */
    @Provides
    @Singleton
    fun provideInspectionChecklistService(): InspectionChecklistService = InspectionChecklistService(
            application, preferenceHelper, gson, buildingCacheService, checklistCacheService, inspectionCacheService)

    /**
     * Shares checklistCacheService with its binding above.
     */
    @Provides
    @Singleton
    fun provideChecklistDelegate(): ChecklistDelegate = ChecklistDelegateImpl(checklistCacheService)

    @Provides
    @Singleton
    fun notificationHelper(): NotificationHelper = NotificationHelper(application)

    @Provides
    @Singleton
    fun webLauncherHelper(): WebLauncherHelper = WebLauncherHelper(application.resources)

    /**
     * Singleton, so whoever emits and whoever subscribes share one stream. A BehaviorProcessor
     * first hands each new subscriber the latest item it has.
     */
    @Provides
    @Singleton
    fun syncingInspectionProcessor(): BehaviorProcessor<SyncingInspection> = BehaviorProcessor.create()

    /**
     * The same single shared stream, here for upload progress.
     */
    @Provides
    @Singleton
    fun uploadProgressBroacaster(): BehaviorProcessor<UploadProgress> = BehaviorProcessor.create()

    /**
     * This installation's id, kept in the app's preferences.
     */
    @Provides
    @Singleton
    @Named("appid_sync")
    fun appIdSync(): String = SharedPrefUdid(application).loadId()!!

    /**
     * The id is read when a subscriber subscribes, not when the Flowable is built, and it is read
     * again for every subscription. A null id from loadId ends that subscription with an error.
     */
    @Provides
    @Singleton
    @Named("appid")
    fun provideAppId(): Flowable<String> = Flowable.fromCallable { appIdSync() }

    /**
     * Unscoped: the build's version name, fixed at build time.
     */
    @Provides
    @Named("appVersion")
    fun provideVersion(): String = BuildConfig.VERSION_NAME

    /**
     * The client's timezone id from the stored profile.
     */
    @Provides
    @Named("time_offset")
    fun provideTimeOffset(preferenceHelper: PreferenceHelper): String = preferenceHelper.timezoneId.toString()
}
