/*
 * Checks the support paths: the menu's report row opens Zendesk's request list, a new request is
 * sent under the signed-in user's identity, the help center opens, and the bug report service
 * builds an email to support with the device and account. Zendesk activities are built by hand
 * from the intents the app starts, since Robolectric records started activities without launching
 * them.
 */
package com.norrerex.app.support

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.widget.EditText
import com.norrerex.app.main.Backend
import com.norrerex.app.main.clickText
import com.norrerex.app.main.nextStarted
import com.norrerex.app.main.settle
import com.norrerex.app.main.shownTexts
import com.norrerex.app.main.signIn
import com.norrerex.app.main.views
import com.norrerex.app.service.ReportABugService
import com.norrerex.app.settings.view.menu
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zendesk.core.Zendesk
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity
import zendesk.support.requestlist.RequestListActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SupportTest {
    @get:Rule val backend = Backend()

    @Test
    fun reportAnIssueAndTheHelpCenterOpenAsTheSignedInUser() {
        val menu = backend.menu().get()
        menu.clickText("Report an issue")
        // nextStarted gives the intent the menu started, which is passed on to build the activity
        // it names.
        val requests = Robolectric.buildActivity(RequestListActivity::class.java, nextStarted()).setup()
        requests.get().clickText("New request")
        val request = Robolectric.buildActivity(RequestActivity::class.java, nextStarted()).setup().get()
        // single() requires the request form to have exactly one text field, the message.
        views(request.window.decorView).filterIsInstance<EditText>().single().setText("The menu shows no thermometers")
        request.clickText("Send")
        // Pausing and resuming the list lets it load again, so the sent request can show.
        requests.pause().resume()
        settle(1000)
        // The identity carries the profile's name followed by its email in angle brackets.
        assertEquals("Maria Santos <maria.santos@example.com>", Zendesk.INSTANCE.identity.toString())
        // The listed entry shows the request's subject with its tags in parentheses, and the
        // message on the next line.
        assertTrue(shownTexts(requests.get()).contains("Help with signing in (norrerex, support, request, android)\nThe menu shows no thermometers"))

        menu.clickText("Help center")
        assertEquals(HelpCenterActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun bugReportMailsTheDeviceAndAccountToSupport() {
        backend.signIn()
        val app = RuntimeEnvironment.getApplication()
        // Registers a mail app for ACTION_SEND of message/rfc822, so such an intent resolves on
        // the test device.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("message/rfc822"),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.mail"; name = "Compose" } })
        // the report action of the app's notifications starts the service so
        Robolectric.buildIntentService(ReportABugService::class.java, ReportABugService.preStart(app)).create().handleIntent()

        // The started intent is a chooser, and its EXTRA_INTENT holds the email.
        val email = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("support@app-site.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The subject joins the server host and the account email after Bug Report.
        assertEquals("Bug Report - " + backend.url.removePrefix("http://") + " - maria.santos@example.com", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("maria.santos@example.com"))
    }
}
