/*
 * Carries the optional inspection shortcut passed to the new-inspection screen and converts it to
 * and from a Bundle under the key "shortcut". toBundle stores it as a Parcelable if
 * InspectionShortcut implements Parcelable, and otherwise as a Serializable. fromBundle reads it
 * back and yields null when the key is absent.
 */
package com.norrerex.app.newinspection.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.norrerex.app.model.InspectionShortcut
import java.io.Serializable

data class NewInspectionFragmentArgs(
    val shortcut: InspectionShortcut? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // If InspectionShortcut is neither Parcelable nor Serializable, nothing is written and the
        // bundle stays empty.
        if (Parcelable::class.java.isAssignableFrom(InspectionShortcut::class.java)) {
            result.putParcelable("shortcut", this.shortcut as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(InspectionShortcut::class.java)) {
            result.putSerializable("shortcut", this.shortcut as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewInspectionFragmentArgs {
            // Setting the class loader lets the bundle unparcel InspectionShortcut.
            bundle.setClassLoader(NewInspectionFragmentArgs::class.java.classLoader)
            val __shortcut : InspectionShortcut?
            if (bundle.containsKey("shortcut")) {
                if (Parcelable::class.java.isAssignableFrom(InspectionShortcut::class.java) ||
                    Serializable::class.java.isAssignableFrom(InspectionShortcut::class.java)) {
                    __shortcut = bundle.get("shortcut") as InspectionShortcut?
                } else {
                    throw UnsupportedOperationException(InspectionShortcut::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __shortcut = null
            }
            return NewInspectionFragmentArgs(__shortcut)
        }
    }
}
