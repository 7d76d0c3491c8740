/*
 * Carries the single required NewsFeedModel navigation argument and converts it to and from a
 * Bundle under the key "newsfeedModel". toBundle picks Parcelable or Serializable storage by
 * checking the model class at runtime, and fromBundle reads it back, rejecting a missing key or a
 * null value.
 */
package com.norrerex.app.newsfeed.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.norrerex.app.newsfeed.model.NewsFeedModel
import java.io.Serializable

data class NewsFeedDialogFragmentArgs(
    val newsfeedModel: NewsFeedModel
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a model implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(NewsFeedModel::class.java)) {
            result.putParcelable("newsfeedModel", this.newsfeedModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NewsFeedModel::class.java)) {
            result.putSerializable("newsfeedModel", this.newsfeedModel as Serializable)
        } else {
            // If the model implements neither interface it cannot be stored, so the call throws
            // rather than returning an empty Bundle.
            throw UnsupportedOperationException(NewsFeedModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsFeedDialogFragmentArgs {
            // The class loader is set before reading so the stored model class can be resolved
            // when the value is restored.
            bundle.classLoader = NewsFeedDialogFragmentArgs::class.java.classLoader
            val __newsfeedModel : NewsFeedModel?
            if (bundle.containsKey("newsfeedModel")) {
                if (Parcelable::class.java.isAssignableFrom(NewsFeedModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(NewsFeedModel::class.java)) {
                    // bundle.get returns whichever form was stored, so one read covers both the
                    // Parcelable and Serializable cases.
                    __newsfeedModel = bundle.get("newsfeedModel") as NewsFeedModel?
                } else {
                    throw UnsupportedOperationException(NewsFeedModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key, since
                // the property is non-null.
                if (__newsfeedModel == null) {
                    throw IllegalArgumentException("Argument \"newsfeedModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"newsfeedModel\" is missing and does not have an android:defaultValue")
            }
            return NewsFeedDialogFragmentArgs(__newsfeedModel)
        }
    }
}
