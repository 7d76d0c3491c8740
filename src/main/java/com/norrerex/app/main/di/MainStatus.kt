/*
 * Models main-screen states and one-shot signals as a sealed MainStatus hierarchy under Status, so
 * a when over MainStatus can be exhaustive. Most cases are singletons with no data, while the data
 * classes carry sync messages, inspection lists and profile details.
 */
package com.norrerex.app.main.di

import com.norrerex.app.core.v2.Status
import com.norrerex.app.main.model.HomeInspectionItem
import com.norrerex.app.main.model.InspectionStatusType
import com.norrerex.app.model.Profile

sealed class MainStatus : Status() {
    object NavigateToAppReview : MainStatus()
    object SyncComplete : MainStatus()
    object SyncOthersStart : MainStatus()
    object SyncOthersEnd : MainStatus()
    object NotificationReceived : MainStatus()
    /**
     * Both fields default to null and are var, so equality and hashCode follow any later
     * reassignment.
     */
    data class SyncChangeEventMessage(var resId: Int? = null, var message: String? = null) :
        MainStatus()

    object ShowProDialog : MainStatus()
    object ShowWelcomeDialog : MainStatus()
    object ShowEnjoyNorreRexDialog : MainStatus()
    object ShowCongratulationsDialog : MainStatus()
    object ShowAppReviewDialog : MainStatus()
    object LogoutSuccess : MainStatus()
    data class HomeInspections(
        val data: List<HomeInspectionItem>,
        val update: Boolean,
        val startPosition: Int,
        val statusType: InspectionStatusType
    ) : MainStatus()

    object ShowCancelInspectionFailedDialog : MainStatus()
    data class LoadProfile(
        val profile: Profile,
        val clientServer: String,
    ) : MainStatus()

    object SSOUser : MainStatus()
    object ShowConfetti : MainStatus()
}
