/*
 * Builds the navigation action from the filter screen to the new-inspection chooser and packs its
 * arguments into a Bundle. The private constructor and the private action class leave the
 * companion factory as the only way to get these NavDirections.
 */
package com.norrerex.app.newsfeed.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.norrerex.app.newinspection.view.NewInspectionChooserModel
import java.io.Serializable
import org.mewe.norrerex.R

class NewsFeedFilterFragmentDirections private constructor() {
    private data class ActionApplyFiltersFragmentToNewInspectionChooserFragament(
        val type: NewInspectionChooserModel.Type,
        val from: String = "filter"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_applyFiltersFragment_to_newInspectionChooserFragament

        /**
         * Stores "type" with the same Parcelable-then-Serializable check as
         * NewsFeedFilterFragmentArgs.toBundle. It also adds "from", which is "filter" when the
         * caller omits it.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(NewInspectionChooserModel.Type::class.java)) {
                result.putParcelable("type", this.type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(NewInspectionChooserModel.Type::class.java)) {
                result.putSerializable("type", this.type as Serializable)
            } else {
                throw UnsupportedOperationException(NewInspectionChooserModel.Type::class.java.name+
                    " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putString("from", this.from)
            return result
        }
    }

    companion object {
        /**
         * Callers see only the NavDirections interface, meaning the action id and the argument
         * Bundle.
         */
        fun actionApplyFiltersFragmentToNewInspectionChooserFragament(
            type: NewInspectionChooserModel.Type,
            from: String = "filter"
        ): NavDirections = ActionApplyFiltersFragmentToNewInspectionChooserFragament(type, from)
    }
}
