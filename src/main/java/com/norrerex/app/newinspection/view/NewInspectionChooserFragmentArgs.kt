/*
 * Holds the chooser fragment's two navigation arguments and converts them to and from a Bundle
 * under the keys "type" and "from". toBundle stores `type` in whichever form Type implements,
 * Parcelable or Serializable. fromBundle reads both values back and throws if either one is
 * missing or null, so a bad argument bundle fails as soon as the fragment reads it.
 */
package com.norrerex.app.newinspection.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.norrerex.app.newinspection.view.NewInspectionChooserModel.Type
import java.io.Serializable

data class NewInspectionChooserFragmentArgs(
    val type: Type,
    val from: String
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so if Type implements both interfaces it is stored as
        // Parcelable.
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewInspectionChooserFragmentArgs {
            // Setting the class loader lets the bundle rebuild app-defined Parcelable or
            // Serializable values of Type.
            bundle.setClassLoader(NewInspectionChooserFragmentArgs::class.java.classLoader)
            val __type : Type?
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(Type::class.java) ||
                   Serializable::class.java.isAssignableFrom(Type::class.java)) {
                    // bundle.get returns the value in whatever form it was stored; the cast fails
                    // if a value of another class sits under "type".
                    __type = bundle.get("type") as Type?
                } else {
                    throw UnsupportedOperationException(Type::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            val __from : String?
            if (bundle.containsKey("from")) {
                // Bundle.getString also returns null when the value under "from" is not a String,
                // so a wrong type ends in the same exception as a null value.
                __from = bundle.getString("from")
                if (__from == null) {
                    throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
            }
            return NewInspectionChooserFragmentArgs(__type, __from)
        }
    }
}
