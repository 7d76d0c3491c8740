/*
 * Carries the one required "type" argument of a navigation destination in and out of a Bundle
 * under the key "type". toBundle picks putParcelable or putSerializable by checking at runtime
 * which interface NewInspectionChooserModel.Type implements. fromBundle reverses this with a plain
 * get and a cast, so both sides must use the same key.
 */
package com.norrerex.app.newsfeed.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.norrerex.app.newinspection.view.NewInspectionChooserModel
import java.io.Serializable

data class NewsFeedFilterFragmentArgs(
    val type: NewInspectionChooserModel.Type
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(NewInspectionChooserModel.Type::class.java)) {
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NewInspectionChooserModel.Type::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(NewInspectionChooserModel.Type::class.java.name+
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsFeedFilterFragmentArgs {
            // The class loader is set before reading so the Bundle can rebuild the app's own
            // classes.
            bundle.setClassLoader(NewsFeedFilterFragmentArgs::class.java.classLoader)
            val __type : NewInspectionChooserModel.Type?
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(NewInspectionChooserModel.Type::class.java) ||
                        Serializable::class.java.isAssignableFrom(NewInspectionChooserModel.Type::class.java)) {
                    __type = bundle.get("type") as NewInspectionChooserModel.Type?
                } else {
                    throw UnsupportedOperationException(NewInspectionChooserModel.Type::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, just like a missing key,
                // because the property is non-null.
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return NewsFeedFilterFragmentArgs(__type)
        }
    }
}
