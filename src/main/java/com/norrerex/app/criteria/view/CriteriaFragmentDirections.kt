/*
 * Builds navigation actions from the criteria screen to its notes and photos screens, each a
 * private NavDirections value pairing an action id with a Bundle of arguments. Callers obtain
 * instances only through the companion factories. The enabled flag defaults to true when omitted.
 */
package com.norrerex.app.criteria.view

import android.os.Bundle
import androidx.navigation.NavDirections
import org.mewe.norrerex.R

class CriteriaFragmentDirections private constructor() {
  private data class ActionCriteriaFragmentToCriteriaNotesFragment(
    val extraIsEnabled: Boolean = true,
    val extraComment: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_criteriaFragment_to_criteriaNotesFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // These keys must match those CriteriaNotesFragmentArgs.fromBundle reads; a missing
      // extra_comment makes the notes screen throw, and a missing flag falls back to true.
      result.putBoolean("extra_is_enabled", this.extraIsEnabled)
      result.putString("extra_comment", this.extraComment)
      return result
    }
  }

  private data class ActionCriteriaFragmentToCriteriaPhotosFragment(
    val extraIsEnabled: Boolean = true
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_criteriaFragment_to_criteriaPhotosFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Only the enabled flag is passed here; the photos screen receives no comment.
      result.putBoolean("extra_is_enabled", this.extraIsEnabled)
      return result
    }
  }

  companion object {
    fun actionCriteriaFragmentToCriteriaNotesFragment(extraIsEnabled: Boolean = true,
        extraComment: String): NavDirections =
        ActionCriteriaFragmentToCriteriaNotesFragment(extraIsEnabled, extraComment)

    fun actionCriteriaFragmentToCriteriaPhotosFragment(extraIsEnabled: Boolean = true):
        NavDirections = ActionCriteriaFragmentToCriteriaPhotosFragment(extraIsEnabled)
  }
}
