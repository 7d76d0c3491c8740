/*
 * Holds a Session together with an fcmRegistrationToken string, built directly or through the
 * companion's create factory.
 */
package com.norrerex.app.login.domain

import com.norrerex.app.model.Session

open class LoginEntity(
    val session: Session,
    val fcmRegistrationToken: String,
) {
    companion object {
        /**
         * Passes both arguments unchanged to the constructor, with no validation or defaults.
         */
        fun create(
            session: Session,
            fcmRegistrationToken: String,
        ): LoginEntity =
            LoginEntity(
                session = session,
                fcmRegistrationToken = fcmRegistrationToken,
            )
    }
}
