/*
 * Converts the notes screen's arguments to and from a Bundle. extra_is_enabled defaults to true
 * when absent, while extra_comment is required and must be non-null. The fragment reads its own
 * arguments through fromBundle.
 */
package com.norrerex.app.criteria.view

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class CriteriaNotesFragmentArgs(
  val extraIsEnabled: Boolean = true,
  val extraComment: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("extra_is_enabled", this.extraIsEnabled)
    result.putString("extra_comment", this.extraComment)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CriteriaNotesFragmentArgs {
      // Sets this class's loader on the bundle before any value is read from it.
      bundle.classLoader = CriteriaNotesFragmentArgs::class.java.classLoader
      val _extraIsEnabled : Boolean
      if (bundle.containsKey("extra_is_enabled")) {
        _extraIsEnabled = bundle.getBoolean("extra_is_enabled")
      } else {
        // An absent flag means the editor is enabled.
        _extraIsEnabled = true
      }
      val _extraComment : String?
      if (bundle.containsKey("extra_comment")) {
        // A key that is present but null is rejected separately from a missing key; both throw
        // IllegalArgumentException with distinct messages.
        _extraComment = bundle.getString("extra_comment")
        if (_extraComment == null) {
          throw IllegalArgumentException("Argument \"extra_comment\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"extra_comment\" is missing and does not have an android:defaultValue")
      }
      return CriteriaNotesFragmentArgs(_extraIsEnabled, _extraComment)
    }
  }
}
