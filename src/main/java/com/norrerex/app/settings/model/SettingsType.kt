/*
 * Holds the two row kinds that SettingsAdapter reads from Settings.type: header 0 and item 1.
 */
package com.norrerex.app.settings.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

class SettingsType {
  companion object {
    const val TYPE_HEADER = 0
    const val TYPE_ITEM = 1

    @Retention(AnnotationRetention.SOURCE)
    @MustBeDocumented
    annotation class Type
  }
}
