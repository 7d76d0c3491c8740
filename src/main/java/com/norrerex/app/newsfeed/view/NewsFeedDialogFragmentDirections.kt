/*
 * Builds the navigation action from the news feed dialog to the new-inspection screen, carrying an
 * optional InspectionShortcut. Instances come from the companion factory, and the returned
 * NavDirections supplies the action id and an argument Bundle.
 */
package com.norrerex.app.newsfeed.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.norrerex.app.model.InspectionShortcut
import java.io.Serializable
import org.mewe.norrerex.R

class NewsFeedDialogFragmentDirections private constructor() {
    private data class ActionNewsFeedDialogFragmentToNewInspectionFragment(
        val shortcut: InspectionShortcut? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_newsFeedDialogFragment_to_newInspectionFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(InspectionShortcut::class.java)) {
                    // A null shortcut is still written, so the "shortcut" key exists with a null
                    // value; the nullable cast keeps null from failing.
                    result.putParcelable("shortcut", this.shortcut as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(InspectionShortcut::class.java)) {
                    result.putSerializable("shortcut", this.shortcut as Serializable?)
                }
                return result
        }
    }

    companion object {
        fun actionNewsFeedDialogFragmentToNewInspectionFragment(shortcut: InspectionShortcut? =
                    null): NavDirections = ActionNewsFeedDialogFragmentToNewInspectionFragment(shortcut)
    }
}
