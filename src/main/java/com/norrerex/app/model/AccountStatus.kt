/*
 * Serializable account status wrapping a nullable type string, with the two known type values and
 * a not-applicable factory.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class AccountStatus(var type: String?) : Serializable, Model {

    companion object {
        const val TYPE_CHANGE_PASSWORD = "CHANGE_PASSWORD"
        const val TYPE_NOT_APPLICABLE = "NOT_APPLICABLE"
        fun notApplicable() = AccountStatus(TYPE_NOT_APPLICABLE)
    }
}
