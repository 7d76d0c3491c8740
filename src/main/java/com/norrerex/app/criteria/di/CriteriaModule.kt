/*
 * Supplies the criteria screen's Dagger bindings. The repository interface is bound to its
 * injected implementation, and the inspection helper and clipboard are built from a Context and
 * PreferenceHelper that come from the component's dependencies.
 */
package com.norrerex.app.criteria.di

import android.content.ClipboardManager
import android.content.Context
import com.norrerex.app.criteria.repository.CriteriaRepository
import com.norrerex.app.criteria.repository.CriteriaRepositoryImpl
import com.norrerex.app.util.AmazonS3TransferUtil
import com.norrerex.app.util.InspectionUtils
import com.norrerex.app.util.PreferenceHelper
import com.google.gson.Gson
import dagger.Module
import dagger.Provides

@Module
class CriteriaModule {

  private val gson = Gson()

  /**
   * Scoped, so one repository instance is shared for the lifetime of a CriteriaComponent.
   */
  @CriteriaScope
  @Provides
  internal fun provideCriteriaRepository(
          repositoryImpl: CriteriaRepositoryImpl
  ): CriteriaRepository {
    return repositoryImpl
  }

  /**
   * Scoped as well, so every consumer in one component gets the same InspectionUtils.
   */
  @CriteriaScope
  @Provides
  internal fun provideInspectionUtils(
          context: Context,
          preferenceHelper: PreferenceHelper
  ): InspectionUtils {
    return InspectionUtils(context, preferenceHelper)
  }

  /**
   * Unscoped, so each injection asks the Context for the clipboard service again.
   */
  @Provides
  internal fun provideClipboardManager(context: Context): ClipboardManager {
    return context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
  }

  @Provides
  internal fun provideAmazonS3TransferUtil(): AmazonS3TransferUtil {
    return AmazonS3TransferUtil.getInstance()
  }

}
