package com.norrerex.app

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.norrerex.app.main.views
import com.norrerex.app.util.PreferenceHelper
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendServer
import java.io.File

/**
 * The start command (README, "Start command"): starts the manifest's launcher activity on Robolectric,
 * through the Application class that the manifest names, on the [Phone], plays the steps of `-Dsteps`, and after the
 * start and each step prints the screen that shows with its visible texts and saves it, every window that shows drawn in
 * order, as a PNG under `app/target/screens/`. Steps, comma-separated:
 * `tap:<text or view id>` (in the topmost window, a dialog's when one shows: it, or the row it sits in; `#<n>` after it:
 * the n-th that shows; else the link over that text inside a text, or that text drawn by the app itself, touched), `type:<view id or hint>=<text>` (the app's ids, then Android's; as a keyboard types),
 * `scroll:<view id>` (that list or scroll view, or the first one in it, down by one screen),
 * `swipe:<view id or text>=<left|right|up|down>` (a finger across it), `back` (to the topmost dialog that shows, else the screen), `wait:<ms>`,
 * `restart` (the launcher again, the app's data kept, as on a second start), `push:<action>=<value>` (a message of the
 * app's push server, `=<value>` optional), `handover:<screen>=<json>` (another app hands an inspection over to that screen),
 * `finger` (the enrolled finger on the fingerprint sensor, for the prompt that shows; `back` cancels that prompt),
 * `probe:<name>=<°C>` (Bluetooth on, and a thermometer of that name near the phone that reads that). A tap on a disabled view does nothing.
 * A comma inside a step's text (a JSON's) stays in it when no step's name follows it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceBiometricPrompt::class])
class StartApp {
    @get:Rule
    val phone = Phone()
    private val app = RuntimeEnvironment.getApplication()
    private var shot = 0

    @Test
    fun start() {
        // -Dserver=<port>: the backend stand-in on that port (0: any), set as the app's server
        System.getProperty("server")?.let { port ->
            val url = "http://127.0.0.1:${BackendServer().start(port.toInt())}/"
            System.setProperty("norrerex.standin.url", url)
            PreferenceHelper.getInstance(app).newServerDomain = url
        }
        launch()
        System.getProperty("steps", "").split(Regex(",(?=\\s*(tap|type|scroll|swipe|back|wait|restart|push|handover|finger|probe)\\b)")).map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            when {
                step == "restart" -> { phone.stack.toList().forEach { it.first.pause().stop().destroy() }; phone.stack.clear(); launch() }
                // the fingerprint prompt, where it shows over the screen, takes Back; else the topmost dialog (a cancelable one closes)
                step == "back" -> if (!DeviceBiometricPrompt.back())
                    ShadowDialog.getShownDialogs().lastOrNull(Dialog::isShowing)?.onBackPressed() ?: phone.top.onBackPressed()
                step == "finger" -> DeviceBiometricPrompt.session?.invoke() ?: println("!! no fingerprint prompt shows")
                step.startsWith("probe:") -> step.removePrefix("probe:").split('=', limit = 2).let { (name, celsius) -> phone.probe(name, celsius.toDouble()) }
                step.startsWith("wait:") -> phone.settle(step.removePrefix("wait:").toLong())
                // only the topmost window takes touches, as on a phone: a dialog's, when one shows
                step.startsWith("tap:") -> step.removePrefix("tap:").let { key ->
                    val top = phone.windows().takeLast(1)
                    find(key, top)?.let { if (!phone.tap(it)) println("!! $key is disabled: the tap does nothing") } ?: link(key, top)?.let { (span, text) -> span.onClick(text) }
                            ?: drawn(key, top)?.let { (root, at) -> phone.touch(root, listOf(at, at)) } ?: println("!! nothing to tap in the topmost window: $key")
                }
                step.startsWith("swipe:") -> step.removePrefix("swipe:").split('=', limit = 2).let { (key, direction) ->
                    find(key)?.let { phone.swipe(it, direction) } ?: println("!! nothing to swipe: $key")
                }
                step.startsWith("type:") -> step.removePrefix("type:").split('=', limit = 2).let { (id, text) ->
                    // as a keyboard types: through the field's filters, so a digits-only field drops letters
                    (find(id) as? EditText)?.let { f -> f.text.replace(0, f.length(), text) } ?: println("!! no field: $id")
                }
                // as a finger would: the view, or the first inside it that scrolls down, by its height
                step.startsWith("scroll:") -> find(step.removePrefix("scroll:"))?.let { views(it) }
                        ?.firstOrNull { it.onScreen() && it.canScrollVertically(1) }
                        ?.let { v -> (v as? AbsListView)?.scrollListBy(v.height) ?: v.scrollBy(0, v.height) }
                        ?: println("!! nothing to scroll: ${step.removePrefix("scroll:")}")
                // as the push server's message reaches the phone: to the service that the manifest names for it
                step.startsWith("push:") -> step.removePrefix("push:").split('=', limit = 2).let { p ->
                    val name = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
                            .single().serviceInfo.name
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get().onMessageReceived(
                            RemoteMessage.Builder("app@fcm").addData("action", p[0]).apply { p.getOrNull(1)?.let { addData("value", it) } }.build())
                }
                // another app's hand-over: the action that the manifest's screens take, to the one named
                step.startsWith("handover:") -> step.removePrefix("handover:").split('=', limit = 2).let { (screen, json) ->
                    val action = Intent("org.mewe.norrerex.action.NEW_INSPECTION").setPackage(app.packageName)
                    app.packageManager.queryIntentActivities(action, 0).firstOrNull { it.activityInfo.name.endsWith(".$screen") }
                            ?.let { phone.handOver(Intent(action).setClassName(app, it.activityInfo.name).putExtra("value", json)) }
                            ?: println("!! no screen takes a hand-over: $screen")
                }
                else -> println("!! unknown step: $step")
            }
            phone.settle(1500)
            report(step)
        }
    }

    private fun launch() {
        phone.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        phone.settle(3000)
        report("start")
    }

    /** The view with the id or text (an empty field: its hint) [step] names that shows in [windows], the topmost first; `<id or text>#<n>`: the n-th of them. */
    private fun find(step: String, windows: List<View> = phone.windows()): View? = windows.asReversed().firstNotNullOfOrNull { root ->
        val key = step.substringBeforeLast('#')
        val n = step.substringAfterLast('#', "").toIntOrNull()?.minus(1) ?: 0
        val id = app.resources.getIdentifier(key, "id", app.packageName).takeIf { it != 0 }
                ?: app.resources.getIdentifier(key, "id", "android")
        (if (id != 0) views(root).filter { it.id == id && it.onScreen() }.getOrNull(n) else null)
                ?: views(root).filter { it is TextView && it.onScreen() && (it.text.ifEmpty { it.hint ?: "" }).toString().equals(key, true) }.getOrNull(n)
    }

    /** The link (a ClickableSpan) over the text [key] inside a text that shows in [windows] (the shortest such link), and that text. */
    private fun link(key: String, windows: List<View>): Pair<ClickableSpan, TextView>? = windows.flatMap(::views).filterIsInstance<TextView>()
            .filter { it.onScreen() }.flatMap { v ->
                (v.text as? Spanned)?.let { t -> t.getSpans(0, t.length, ClickableSpan::class.java).map { Triple(it, v, t.substring(t.getSpanStart(it), t.getSpanEnd(it))) } }.orEmpty()
            }.filter { it.third.contains(key, true) }.minByOrNull { it.third.length }?.let { it.first to it.second }

    /** Where one of [windows] draws the text [key] itself, no view holding it (a swiped row's Delete): that window and the text's middle. */
    private fun drawn(key: String, windows: List<View>): Pair<View, PointF>? = windows.asReversed().filter { it.width > 0 }.firstNotNullOfOrNull { root ->
        var at: PointF? = null
        root.draw(object : Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                @Suppress("DEPRECATION")
                if (text.equals(key, true)) at = FloatArray(2).also { matrix.mapPoints(it, floatArrayOf(x + paint.measureText(text) / 2, y - paint.textSize / 3)) }
                        .let { PointF(it[0], it[1]) }
                super.drawText(text, x, y, paint)
            }
        })
        at?.let { root to it }
    }

    /** [intent] with its whole data URI (its toString shortens a web address to its host) and its extras, an intent among them (a chooser's) described so too. */
    private fun described(intent: Intent): String = "Intent { ${intent.toShortString(false, true, true, false)} }" + (intent.extras?.let { b -> b.keySet().joinToString(", ", " {", "}") { k ->
        "$k=" + b.get(k).let { v -> if (v is Intent) described(v) else (v as? Array<*>)?.contentToString() ?: v } } } ?: "")

    /** Shown and within the window, not on a pager's page off screen. */
    private fun View.onScreen() = isShown && getGlobalVisibleRect(Rect())

    private fun report(step: String) {
        if (phone.stack.isEmpty()) return println("== after $step: the app has closed")
        val activity = phone.top
        println("== after $step: ${activity.javaClass.simpleName}")
        phone.windows().forEach { root ->
            views(root).filterIsInstance<TextView>().filter { it.onScreen() && it.text.isNotBlank() }
                    .forEach { println("   ${it.text.toString().replace('\n', ' ')}") }
        }
        phone.outside.forEach { println("   outside intent: ${described(it)}") }
        DeviceBiometricPrompt.session?.let { println("   the fingerprint prompt shows") }
        phone.outside.clear()
        ShadowToast.getTextOfLatestToast()?.let { println("   toast: $it") }
        val decor = activity.window.decorView
        if (decor.width > 0 && decor.height > 0) {
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // every window that shows, in order, where the window manager puts it (its gravity and offsets); a dialog dims those below
            phone.windows().filter { it.width > 0 && it.height > 0 }.forEach { root ->
                val params = root.layoutParams as WindowManager.LayoutParams
                if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
                val at = Rect().also { Gravity.apply(params.gravity, root.width, root.height, Rect(0, 0, decor.width, decor.height), params.x, params.y, it, root.layoutDirection) }
                canvas.save()
                canvas.translate(at.left.toFloat(), at.top.toFloat())
                root.draw(canvas)
                canvas.restore()
            }
            val file = File("target/screens/${"%02d".format(shot++)}-${activity.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screen saved: ${file.absolutePath}")
        }
    }
}
