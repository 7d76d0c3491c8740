package com.norrerex.app.criteria.view

import android.content.Intent
import android.net.ConnectivityManager
import android.view.ViewGroup
import com.github.barteksc.pdfviewer.PDFView
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfExplore {
    @get:Rule
    val s = InspectionOnStandIn()

    private fun dump(name: String) {
        println("== $name: ${s.top.javaClass.simpleName} dialogs=${ShadowDialog.getShownDialogs().count { it.isShowing }} toast=${ShadowToast.getTextOfLatestToast()}")
        s.texts().forEach { println("   $it") }
        println("   outside: ${s.outside.map { it.toString() + " " + it.extras?.keySet()?.map { k -> k to it.extras!!.get(k) } }}")
    }

    private fun stage(name: String, body: () -> Unit) {
        try {
            body()
        } catch (t: Throwable) {
            println("!! $name failed: $t")
            t.printStackTrace(System.out)
        }
        try { dump(name) } catch (t: Throwable) { println("!! dump $t") }
    }

    @Test
    fun explore() {
        stage("history") {
            runBlocking {
                val api = NetworkModule.instance.provideAPI(s.prefs)
                s.prefs.userGroupPermissions = api.getUserGroups()
                api.getProperties().filter { s.app.coreComponent.buildingRepository().load(it.id) == null }.forEach { s.app.coreComponent.buildingRepository().store(it) }
                val ins = api.getInspectionById(1)
                s.app.coreComponent.inspectionChecklistService().addBuildingHistory(ins.buildingId, ins)
            }
            s.start(Intent(s.app, CriteriaNavigationActivity::class.java).putExtra("is_history", true).putExtra("inspection_id", 1L), null)
            s.settle(5000)
            s.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", false))
            s.settle()
        }
        stage("report") {
            s.tap(id = R.id.containerMarkDoneButton)
            s.settle(5000)
        }
        stage("pdf") {
            s.settle(5000)
            val pdf = s.top.findViewById<PDFView>(R.id.pdf_viewer)
            println("   pages: ${(pdf.getChildAt(0) as ViewGroup).childCount} intent extras ${s.top.intent.extras?.keySet()?.map { it to s.top.intent.extras!!.get(it) }}")
        }
        stage("share") {
            shadowOf(s.top).clickMenuItem(R.id.action_send_email)
            s.settle()
        }
    }
}
