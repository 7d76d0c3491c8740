/*
 * Opens a done inspection as history, taps the mark-done button to get its report, and checks that
 * PdfActivity receives a link to a real PDF, renders a page that isn't blank, and shares the link
 * by email. The email subject names the checklist, the property and the date of the inspection.
 */
package com.norrerex.app.pdf.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.ViewGroup
import android.widget.ImageView
import com.github.barteksc.pdfviewer.PDFView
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
import org.robolectric.shadows.ShadowLog
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PdfActivityTest {
    @get:Rule
    val s = StandIn()

    @Test
    fun theDoneInspectionsReportOpensAndIsSharedWithItsLink() {
        // The news feed keeps the done inspection it shows, and opens it from "view report" as a past inspection.
        runBlocking {
            // Fetches inspection 1 from the server and stores it as its building's history, so the
            // activity started below finds it locally by id.
            val api = NetworkModule.instance.provideAPI(s.prefs)
            val inspection = api.getInspectionById(1)
            s.app.coreComponent.inspectionChecklistService().addBuildingHistory(inspection.buildingId, inspection)
        }
        s.start(Intent(s.app, CriteriaNavigationActivity::class.java).putExtra("is_history", true).putExtra("inspection_id", 1L))
        s.settle(5000)
        // Announces a connection (noConnectivity false), so the app treats the device as online
        // when the button asks for the report.
        s.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", false))
        s.tap(id = R.id.containerMarkDoneButton)
        s.settle(5000)

        assertEquals(PdfActivity::class.java, s.top.javaClass)
        // The url extra is the report link, expected at the server's reports path for inspection
        // 1.
        val link = s.top.intent.getStringExtra("url")!!
        assertEquals(s.url + "reports/1.pdf", link)
        // Reading the link and checking for the %PDF header proves that it serves an actual PDF
        // file, not just a matching address.
        assertTrue(String(URL(link).readBytes()).startsWith("%PDF"))
        // The viewer shows the report's rendered page (not blank) and its load completed.
        val pages = s.top.findViewById<PDFView>(R.id.pdf_viewer).getChildAt(0) as ViewGroup
        val page = ((pages.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap
        // Copies every pixel of the first page's image; any pixel that isn't white means something
        // was drawn.
        val pixels = IntArray(page.width * page.height).also { page.getPixels(it, 0, page.width, 0, 0, page.width, page.height) }
        assertTrue(pixels.any { it != Color.WHITE })
        // A log message starting with open_pdf marks that the load finished.
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("open_pdf") })

        shadowOf(s.top).clickMenuItem(R.id.action_send_email)
        s.settle()
        // The share goes out as a chooser whose EXTRA_INTENT holds the email intent.
        val email = s.outside.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(link, email.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Kitchen Food Safety - Harbor Grill - May 1, 2025", email.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
