/*
 * Builds the navigation actions that leave the new-inspection screen. The private constructor
 * allows no instances, so callers use the companion factories, which wrap their arguments in
 * private data classes implementing NavDirections. Each action pairs a fixed action id from R with
 * a Bundle that getArguments builds on each call. The destination must read that Bundle under the
 * same string keys.
 */
package com.norrerex.app.newinspection.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.norrerex.app.newinspection.view.NewInspectionChooserModel.Type
import java.io.Serializable
import org.mewe.norrerex.R

class NewInspectionFragmentDirections private constructor() {
  private data class ActionNewInspectionFragmentToNewInspectionChooserFragament(
    val type: Type,
    val from: String = "new_inspection"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_newInspectionFragment_to_newInspectionChooserFragament

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check tests the Type class, not the value, so every call takes the same branch. A Java
      // enum implements Serializable, so an enum Type lands in the second branch. A Type with
      // neither interface throws UnsupportedOperationException only when the arguments are
      // requested.
      if (Parcelable::class.java.isAssignableFrom(Type::class.java)) {
        result.putParcelable("type", this.type as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Type::class.java)) {
        result.putSerializable("type", this.type as Serializable)
      } else {
        throw UnsupportedOperationException(Type::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("from", this.from)
      return result
    }
  }

  private data class ActionNewInspectionFragmentToInspectionCategoriesViewImpl(
    val entityId: Long = -1L,
    val showWelcomeMessage: Boolean = true,
    val lastKnownNetworkAvailability: Boolean = false,
    val inspectionId: Long = -1L,
    val tabFrom: String? = "NEW",
    val isHistory: Boolean = false,
    val localInspectionId: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_newInspectionFragment_to_inspectionCategoriesViewImpl

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("entityId", this.entityId)
      result.putBoolean("showWelcomeMessage", this.showWelcomeMessage)
      result.putBoolean("lastKnownNetworkAvailability", this.lastKnownNetworkAvailability)
      result.putLong("inspectionId", this.inspectionId)
      // The nullable strings are stored even when null, so the "tabFrom" and "localInspectionId"
      // keys are always present in the Bundle.
      result.putString("tabFrom", this.tabFrom)
      result.putBoolean("isHistory", this.isHistory)
      result.putString("localInspectionId", this.localInspectionId)
      return result
    }
  }

  companion object {
    fun actionNewInspectionFragmentToNewInspectionChooserFragament(type: Type, from: String =
        "new_inspection"): NavDirections = ActionNewInspectionFragmentToNewInspectionChooserFragament(type,
        from)

    /**
     * Every parameter has a default. A call with no arguments yields entityId -1, inspectionId -1,
     * tabFrom "NEW", showWelcomeMessage true, both other flags false and localInspectionId null.
     */
    fun actionNewInspectionFragmentToInspectionCategoriesViewImpl(entityId: Long = -1L,
        showWelcomeMessage: Boolean = true, lastKnownNetworkAvailability: Boolean = false,
        inspectionId: Long = -1L, tabFrom: String? = "NEW", isHistory: Boolean = false,
        localInspectionId: String? = null): NavDirections =
        ActionNewInspectionFragmentToInspectionCategoriesViewImpl(entityId, showWelcomeMessage,
        lastKnownNetworkAvailability, inspectionId, tabFrom, isHistory, localInspectionId)
  }
}
