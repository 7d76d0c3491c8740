package com.norrerex.app.pdf.view

import android.content.Intent
import android.net.ConnectivityManager
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.inspection.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PdfActivityTest {
    @get:Rule
    val s = StandIn()

    @Test
    fun theDoneInspectionsReportOpensAndIsSharedWithItsLink() {
        // The news feed keeps the done inspection it shows, and opens it from "view report" as a past inspection.
        runBlocking {
            val api = NetworkModule.instance.provideAPI(s.prefs)
            val inspection = api.getInspectionById(1)
            s.app.coreComponent.inspectionChecklistService().addBuildingHistory(inspection.buildingId, inspection)
        }
        s.start(Intent(s.app, CriteriaNavigationActivity::class.java).putExtra("is_history", true).putExtra("inspection_id", 1L))
        s.settle(5000)
        s.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", false))
        s.tap(id = R.id.containerMarkDoneButton)
        s.settle(5000)

        assertEquals(PdfActivity::class.java, s.top.javaClass)
        val link = s.top.intent.getStringExtra("url")!!
        assertEquals(s.url + "reports/1.pdf", link)
        assertTrue(String(URL(link).readBytes()).startsWith("%PDF"))

        shadowOf(s.top).clickMenuItem(R.id.action_send_email)
        s.settle()
        val email = s.outside.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(link, email.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Kitchen Food Safety - Harbor Grill - May 1, 2025", email.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
