package com.norrerex.app.support

import com.norrerex.app.model.Profile

/**
 * Support identity and availability checks; logged-in users are identified by profile, others by
 * email alone.
 */
interface ZendeskService {
    /**
     * Initialize Zendesk identity for logged in users
     */
    fun initializeIdentity(profile: Profile)

    /**
     * Initialize Zendesk identity for users not logged in
     */
    fun initializeNonLoggedInIdentity(email: String?)

    /**
     * Check if Zendesk support is enabled
     *
     * @return True if Zendesk is enabled and false if not
     */
    fun isZendeskSupportEnabled(): Boolean

    /**
     * Check if Zendesk support is available for this user
     *
     * @return True if Zendesk support can be viewed
     */
    fun isZendeskSupportEnabledForUser(): Boolean
}
