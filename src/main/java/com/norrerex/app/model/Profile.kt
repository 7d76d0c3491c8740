/*
 * Holds a user profile that Gson can map and Java serialization can store, with the client read
 * from the JSON key clientId. createTemp builds a local profile from a name and an email, and
 * getFullName joins the name parts.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Profile(
    var roles: MutableList<UserRole> = mutableListOf(),

    @SerializedName("clientId")
    var client: Client? = null,
    var email: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var contactNumber: String? = null,
    var id: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var username: String? = null,
    var loginInputtedValue: String? = null,
    var icon: String? = null,
    val displayName: String
) : Serializable, Model {

    companion object {
        fun createTemp(
            firstName: String,
            lastName: String,
            email: String
        ): Profile {
            // displayName has no default, so it must be passed here as "first last"; the email is
            // also used as loginInputtedValue.
            return Profile(
                displayName = "$firstName $lastName"
            ).apply {
                this.firstName = firstName
                this.lastName = lastName
                this.email = email
                loginInputtedValue = email
            }
        }
    }

    fun getFullName(): String {
        val firstNameembedded = firstName ?: ""
        var lastNameEmbedded = lastName
        // A null first name becomes empty: first "Ann" with last null gives "Ann", and first null
        // with last "Lee" gives " Lee".
        return if (lastNameEmbedded != null) {
            "$firstNameembedded $lastNameEmbedded"
        } else firstNameembedded
    }
}
