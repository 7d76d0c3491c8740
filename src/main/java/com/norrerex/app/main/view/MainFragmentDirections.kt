/*
 * Builds the navigation requests that leave the main screen, each pairing one action resource id
 * with the arguments that destination reads. The companion factories are the only way to get an
 * instance: actions with arguments return a private data class whose getArguments packs its fields
 * into a fresh Bundle under fixed string keys, while argument-less actions return
 * ActionOnlyNavDirections. Argument classes are checked at run time and stored as Parcelable
 * first, else Serializable. Callers hand the result to a NavController; the receiving screen must
 * read the same keys.
 */
package com.norrerex.app.main.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.newinspection.view.NewInspectionChooserModel
import com.norrerex.app.newsfeed.model.NewsFeedModel
import java.io.Serializable
import org.mewe.norrerex.R

/**
 * The private constructor keeps this class from being created, so only the companion factories are
 * used.
 */
class MainFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same shortcut are equal, since equality comes from the
   * constructor fields.
   */
  private data class ActionMainFragmentToNewInspectionFragment(
    public val shortcut: InspectionShortcut? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_mainFragment_to_newInspectionFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The type check runs on the declared class, not the runtime value, so a null shortcut
        // still takes this branch and is stored as a null entry under "shortcut".
        if (Parcelable::class.java.isAssignableFrom(InspectionShortcut::class.java)) {
          result.putParcelable("shortcut", this.shortcut as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(InspectionShortcut::class.java)) {
          result.putSerializable("shortcut", this.shortcut as Serializable?)
        }
        return result
    }
  }

  private data class ActionMainFragmentToApplyFiltersFragment(
    public val type: NewInspectionChooserModel.Type
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_mainFragment_to_applyFiltersFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(NewInspectionChooserModel.Type::class.java)) {
          result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NewInspectionChooserModel.Type::class.java)) {
          result.putSerializable("type", this.type as Serializable)
        } else {
          // The message mentions enums because a Kotlin enum extends java.lang.Enum, which
          // implements Serializable, so an enum Type takes the Serializable branch above and never
          // reaches here.
          throw UnsupportedOperationException(NewInspectionChooserModel.Type::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
  }

  private data class ActionMainFragmentToNewsFeedDialogFragment(
    public val newsfeedModel: NewsFeedModel
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_mainFragment_to_newsFeedDialogFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The Parcelable branch is tried first, so a class that implements both interfaces is
        // always stored with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(NewsFeedModel::class.java)) {
          result.putParcelable("newsfeedModel", this.newsfeedModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NewsFeedModel::class.java)) {
          result.putSerializable("newsfeedModel", this.newsfeedModel as Serializable)
        } else {
          throw UnsupportedOperationException(NewsFeedModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
  }

  private data class ActionMainFragmentToChangeCredentialsFragment(
    public val fromLogin: Boolean = false,
    public val oldPassword: String? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_mainFragment_to_changeCredentialsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Both keys are always written, so a default call yields fromLogin false and a null
        // oldPassword entry rather than a missing key.
        result.putBoolean("fromLogin", this.fromLogin)
        result.putString("oldPassword", this.oldPassword)
        return result
    }
  }

  /**
   * Factory defaults match the data class defaults, so
   * actionMainFragmentToChangeCredentialsFragment() gives the same arguments as passing (false,
   * null) explicitly.
   */
  public companion object {
    public fun actionMainFragmentToNewInspectionFragment(shortcut: InspectionShortcut? = null):
        NavDirections =
        ActionMainFragmentToNewInspectionFragment(shortcut)

    public fun
        actionMainFragmentToApplyFiltersFragment(type: NewInspectionChooserModel.Type):
        NavDirections = ActionMainFragmentToApplyFiltersFragment(type)

    /**
     * ActionOnlyNavDirections carries only the action id, and its arguments bundle is empty.
     */
    public fun actionMainFragmentToNewPropertyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_newPropertyFragment)

    public fun actionMainFragmentToStripePaymentCheckoutFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_stripePaymentCheckoutFragment)

    public fun actionMainFragmentToNewsFeedDialogFragment(newsfeedModel: NewsFeedModel):
        NavDirections = ActionMainFragmentToNewsFeedDialogFragment(newsfeedModel)

    public fun actionMainFragmentToChangeCredentialsFragment(fromLogin: Boolean = false,
        oldPassword: String? = null): NavDirections =
        ActionMainFragmentToChangeCredentialsFragment(fromLogin, oldPassword)

    public fun actionMainFragmentToAvatarFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_avatarFragment)

    public fun actionMainFragmentToCropPhotoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_cropPhotoFragment)

    public fun actionMainFragmentToFoodCollectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_foodCollectionFragment)
  }
}
