package com.norrerex.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.norrerex.app.util.AndroidKeyStoreStandIn
import com.norrerex.app.util.PreferenceHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendServer
import java.io.File
import java.time.Duration

/**
 * The start command (README, "Start command"): starts the manifest's launcher activity on Robolectric,
 * through the Application class that the manifest names, plays the steps of `-Dsteps`, and after the
 * start and each step prints the screen that shows with its visible texts and saves it as a PNG under
 * `app/target/screens/`. Steps, comma-separated:
 * `tap:<text or view id>` (it, or the row it sits in), `type:<view id>=<text>` (the app's ids, then Android's),
 * `back`, `wait:<ms>`, `restart` (the launcher again, the app's data kept, as on a second start).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shot = 0

    @Test
    fun start() {
        // -Dserver=<port>: the backend stand-in on that port (0: any), set as the app's server
        System.getProperty("server")?.let { port ->
            AndroidKeyStoreStandIn.install()
            val url = "http://127.0.0.1:${BackendServer().start(port.toInt())}/"
            System.setProperty("norrerex.standin.url", url)
            PreferenceHelper.getInstance(app).newServerDomain = url
        }
        launch()
        System.getProperty("steps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            when {
                step == "restart" -> { stack.toList().forEach { it.pause().stop().destroy() }; stack.clear(); launch() }
                step == "back" -> top().onBackPressed()
                step.startsWith("wait:") -> settle(step.removePrefix("wait:").toLong())
                step.startsWith("tap:") -> find(step.removePrefix("tap:"))
                        ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v }?.performClick()
                        ?: println("!! nothing to tap: ${step.removePrefix("tap:")}")
                step.startsWith("type:") -> step.removePrefix("type:").split('=', limit = 2).let { (id, text) ->
                    (find(id) as? EditText)?.setText(text) ?: println("!! no field: $id")
                }
                else -> println("!! unknown step: $step")
            }
            settle(1500)
            report(step)
        }
    }

    private fun launch() {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle(3000)
        report("start")
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.add(Robolectric.buildActivity(type, intent).setup())
    }

    private fun top(): Activity = stack.last().get()

    /** Runs the main looper and the app's background work for [millis] of app time. */
    private fun settle(millis: Long) {
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(40)
            left -= 100
            var next = shadowOf(app).nextStartedActivity
            while (next != null) {
                if (next.component != null) start(next) else println(".. outside intent: $next")
                next = shadowOf(app).nextStartedActivity
            }
            stack.removeAll { c -> c.get().isFinishing.also { if (it) c.pause().stop().destroy() } }
            if (stack.isEmpty()) return
        }
    }

    private fun windows(): List<View> = listOfNotNull(stack.lastOrNull()?.get()?.window?.decorView) +
            ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.window?.decorView }

    private fun find(key: String): View? = windows().asReversed().firstNotNullOfOrNull { root ->
        val id = app.resources.getIdentifier(key, "id", app.packageName).takeIf { it != 0 }
                ?: app.resources.getIdentifier(key, "id", "android")
        (if (id != 0) root.findViewById<View>(id)?.takeIf { it.isShown } else null)
                ?: views(root).firstOrNull { it is TextView && it.isShown && it.text.toString().equals(key, true) }
    }

    private fun views(root: View): List<View> =
            listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun report(step: String) {
        if (stack.isEmpty()) return println("== after $step: the app has closed")
        val activity = top()
        println("== after $step: ${activity.javaClass.simpleName}")
        windows().forEach { root ->
            views(root).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }
                    .forEach { println("   ${it.text.toString().replace('\n', ' ')}") }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("   toast: $it") }
        val decor = activity.window.decorView
        if (decor.width > 0 && decor.height > 0) {
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val file = File("target/screens/${"%02d".format(shot++)}-${activity.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screen saved: ${file.absolutePath}")
        }
    }
}
