package com.norrerex.app.support

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.widget.EditText
import android.widget.TextView
import com.norrerex.app.service.ReportABugService
import com.norrerex.app.settings.view.SignedIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zendesk.core.Zendesk
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity
import zendesk.support.requestlist.RequestListActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SupportTest {

    @Test
    fun reportAnIssueAndTheHelpCenterOpenAsTheSignedInUser() {
        val s = SignedIn()
        s.tap("Report an issue")
        val list = Robolectric.buildActivity(RequestListActivity::class.java, shadowOf(s.app).nextStartedActivity).setup()
        s.tap("New request", list.get().window.decorView)
        val request = Robolectric.buildActivity(RequestActivity::class.java, shadowOf(s.app).nextStartedActivity).setup()
        (request.get().window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup)
                .getChildAt(0).let { (it as EditText).setText("The menu shows no thermometers") }
        s.tap("Send", request.get().window.decorView)
        list.pause().resume()
        assertEquals("Maria Santos <maria.santos@example.com>", Zendesk.INSTANCE.identity.toString())
        assertTrue(s.view("Help with signing in (norrerex, support, request, android)\nThe menu shows no thermometers", list.get().window.decorView) is TextView)

        s.tap("Help center")
        assertEquals(HelpCenterActivity::class.java.name, shadowOf(s.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun bugReportMailsTheDeviceAndAccountToSupport() {
        val s = SignedIn()
        val mail = Intent(Intent.ACTION_SEND).setType("message/rfc822")
        shadowOf(s.app.packageManager).addResolveInfoForIntent(mail,
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.mail"; name = "Compose" } })
        Robolectric.buildIntentService(ReportABugService::class.java, ReportABugService.preStart(s.app)).create().handleIntent()

        val email = shadowOf(s.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("support@app-site.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Bug Report - " + SignedIn.url.removePrefix("http://") + " - maria.santos@example.com", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("maria.santos@example.com"))
    }
}
