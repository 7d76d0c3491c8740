package com.norrerex.app.support

import android.content.Context
import com.norrerex.app.core.RemoteConfiguration
import com.norrerex.app.main.repository.MainRepositoryImpl
import com.norrerex.app.model.Profile
import com.norrerex.app.util.PreferenceHelper
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk

/**
 * Tells Zendesk who asks for support: the logged-in user by name and e-mail, others by the e-mail
 * they type.
 */
class ZendeskServiceImpl @Inject constructor() : ZendeskService {

    @Inject
    lateinit var remoteConfig: RemoteConfiguration

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var zendesk: Zendesk

    @Inject
    lateinit var auth: FirebaseAuth

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    override fun initializeIdentity(profile: Profile) {
        zendesk.setIdentity(AnonymousIdentity.Builder()
                .withNameIdentifier(profile.displayName)
                .withEmailIdentifier(profile.email ?: auth.currentUser?.email ?: "")
                .build())
    }

    override fun initializeNonLoggedInIdentity(email: String?) {
        zendesk.setIdentity(AnonymousIdentity.Builder().withEmailIdentifier(email).build())
    }

    override fun isZendeskSupportEnabled(): Boolean = remoteConfig.isZendeskEnabled()

    /**
     * Zendesk support is for the paid plans' users: the free plan's (SSO) users are told apart as the menu does
     * ([MainRepositoryImpl.isFreeServer]) and get the upgrade offer instead.
     */
    override fun isZendeskSupportEnabledForUser(): Boolean =
            isZendeskSupportEnabled() && !MainRepositoryImpl.isFreeServer(preferenceHelper.clientHost ?: "")
}
