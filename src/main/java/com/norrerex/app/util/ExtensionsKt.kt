/*
 * Top-level extension and helper functions for deep copies, view inflation, toasts, dialogs,
 * string checks, random IDs, hashing, Joda date formatting, coroutine retry and launch helpers,
 * keyboard detection and session-expiry checks on HTTP errors. None of the functions keeps shared
 * state, so each call stands alone. Fragment variants forward to their host activity and do
 * nothing, or throw, when the fragment is detached. hasValue depends on value() at the end of the
 * file, which maps null to an empty string.
 */
@file:JvmName("ExtensionsKt")

package com.norrerex.app.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.NorreRexApp
import com.norrerex.app.core.CoreComponent

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.absoluteValue

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.json.JSONException
import org.json.JSONObject

import org.mewe.norrerex.BuildConfig
import org.mewe.norrerex.R

import retrofit2.HttpException

import timber.log.Timber

/**
 * Copies obj by serializing it to an in-memory byte array and reading it back. Every object
 * reachable from obj must also be Serializable, or writeObject throws NotSerializableException. A
 * null input returns null without creating any streams.
 */
fun <T : Serializable> deepCopy(obj: T?): T? {
        if (obj == null) return null

        val byteArrayOutputStream = ByteArrayOutputStream()
        val outputStream = ObjectOutputStream(byteArrayOutputStream)
        outputStream.writeObject(obj)
        // Closing flushes the object stream, so the byte array holds the full serialized form
        // before it is read back.
        outputStream.close()

        val bis = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
        val ois = ObjectInputStream(bis)
        // The cast is unchecked because of type erasure, but readObject rebuilds an instance of
        // obj's own runtime class, so it fits T.
        @Suppress("UNCHECKED_CAST")
        val result = ois.readObject() as T

        return result
}

/**
 * Inflates with no parent, so the root's layout_width and layout_height attributes take effect
 * only once the view is added to a container.
 */
fun Context.inflate(@LayoutRes resId: Int): View =
        LayoutInflater.from(this).inflate(resId, null, false)

fun Context.inflater(): LayoutInflater = LayoutInflater.from(this)

fun Activity.toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Activity.toast(@StringRes resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

fun Activity.toastExtended(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun Activity.toastExtended(@StringRes resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
}


/**
 * activity is null while the fragment is detached, and the safe call then skips the toast
 * silently.
 */
fun Fragment.toast(message: String) {
        this.activity?.toast(message)
}

fun Fragment.toast(@StringRes resId: Int) {
        this.activity?.toast(resId)
}

fun Fragment.toastExtended(message: String) {
        this.activity?.toastExtended(message)
}

fun Fragment.toastExtended(@StringRes resId: Int) {
        this.activity?.toastExtended(resId)
}

/**
 * The receiver is not used as the parent, so this behaves like Context.inflate with the given
 * context.
 */
fun ViewGroup.inflateChild(context: Context, resId: Int): View = LayoutInflater.from(context).inflate(resId, null, false)

/**
 * Error dialogs offer only a report action that calls ReportUtil.reportABug. Other dialogs show OK
 * and run onClick once, either on OK or when the dialog is dismissed.
 */
fun Activity.showSimpleDialog(@StringRes resId: Int, isError: Boolean, onClick: (() -> Unit)? = null): MaterialDialog {
        val builder = MaterialDialog.Builder(this).content(resId)
        if (isError) {
                builder.negativeText(R.string.tv_report_issue)
                        .negativeColorRes(R.color.colorPrimary)
                        .onNegative { dialog, _ ->
                                try {
                                        // A NameNotFoundException from the report is only printed,
                                        // so the button callback never throws it.
                                        ReportUtil.reportABug(dialog.context)
                                } catch (e: PackageManager.NameNotFoundException) {
                                        e.printStackTrace()
                                }
                        }
        } else {
                // Pressing OK also dismisses the dialog, which fires dismissListener. This flag
                // keeps onClick from running twice in that sequence.
                var invoked = false
                builder.positiveText("OK")
                        .positiveColorRes(R.color.colorPrimary)
                        .onPositive { _, _ -> if (!invoked) { invoked = true; onClick?.invoke() } }
                        .dismissListener { if (!invoked) { invoked = true; onClick?.invoke() } }
        }
        return builder.show()
}
 
/**
 * Works like the resource-id overload above, but shows literal message text.
 */
fun Activity.showSimpleDialog(
        message: String,
        isError: Boolean,
        onClick: (() -> Unit)? = null
): MaterialDialog {
        val builder = MaterialDialog.Builder(this).content(message)
        if (isError) {
                builder.negativeText(R.string.tv_report_issue)
                        .negativeColorRes(R.color.colorPrimary)
                        .onNegative { dialog, _ ->
                                try {
                                        ReportUtil.reportABug(dialog.context)
                                } catch (e: PackageManager.NameNotFoundException) {
                                        e.printStackTrace()
                                }
                        }
        } else {
                var invoked = false
                builder.positiveText("OK")
                        .positiveColorRes(R.color.colorPrimary)
                        .onPositive { _, _ -> if (!invoked) { invoked = true; onClick?.invoke() } }
                        .dismissListener { if (!invoked) { invoked = true; onClick?.invoke() } }
        }
        return builder.show()
}

/**
 * Lowercases with the default locale, so results differ by locale: a Turkish locale turns "I" into
 * a dotless ı.
 */
fun String.toLowerLocaleDefault(): String {
        return this.toLowerCase(Locale.getDefault())
}

fun String.toUpperLocaleDefault(): String {
        return this.toUpperCase(Locale.getDefault())
}

/**
 * Null and "" both give false. A whitespace-only string gives true, because nothing is trimmed.
 */
fun String?.hasValue(): Boolean {
        return this.value().isNotEmpty()
}

/**
 * Builds a full-width separator whose height comes from Utils.sizeInDp(context, 1).
 */
fun Context.divider(): View {
        return View(this).apply {
                layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Utils.sizeInDp(context, 1)
                )
                setBackgroundColor(resources.getColor(R.color.tab_child_default_background))
        }
}

inline fun <T, K> List<T>.mapBy(keySelector: (T) -> K): Map<K, T> {
        val result = mutableMapOf<K, T>()

        // With duplicate keys, later elements overwrite earlier ones, so each key keeps its last
        // element. For example, [a1, a2] keyed by first letter gives {a: a2}.
        for (t in this) result.put(keySelector(t), t)

        return result
}

/**
 * Extension for getting color from a Context
 * @param colorRes: the color resource
 * @return the color int
 */
@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    // Context.getColor exists only from API 23. Older devices fall back to Resources.getColor,
    // which applies no theme.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        getColor(colorRes)
    } else {
        resources.getColor(colorRes)
    }
}
/**
 * Extension for getting color from a Fragment
 * @param colorRes: the color resource
 * @return the color int
 */
@ColorInt
fun Fragment.getColorCompat(@ColorRes colorRes: Int): Int {
   // Throws NullPointerException when the fragment has no activity, instead of returning a default
   // color.
   return activity?.getColorCompat(colorRes) ?: throw java.lang.NullPointerException("activity is null")
}

fun String.isValidEmail(): Boolean {
   // matches() requires the whole string to fit the platform EMAIL_ADDRESS pattern, not just a
   // part of it.
   return this.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * The caller supplies the rule, and the whole string must match it.
 */
fun String.isValidPassword(passwordChecker: Pattern): Boolean {
        return this.isNotEmpty() && passwordChecker.matcher(this).matches()
}

/**
 * Fills the complete_version string resource with the version name and version code as its two
 * arguments.
 */
fun Context.appVersion(): String {
        return resources.getString(
                R.string.complete_version,
                BuildConfig.VERSION_NAME,
                BuildConfig.VERSION_CODE
        )
}

fun String.Companion.generateId(): String {
        val allowedChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')

        // Builds 20 characters from 62 choices. Math.random() is below 1, so floor(random × 62)
        // always falls in 0..61.
        return (0..19)
                .map { allowedChars[Math.floor(Math.random() * allowedChars.size).toInt()] }
                .joinToString("")

}

/**
 * A leading zero shortens the number: "012345678" parses to 12345678, so the result can have fewer
 * than length digits. Length 0 gives "", and 19 or more digits can exceed the Long range. In both
 * cases toLong throws NumberFormatException.
 */
fun Long.Companion.generateNumberId(length: Int = 9): Long {
        val allowedChars = ('0'..'9').toList()

        return (0 until length)
                .map { allowedChars[Math.floor(Math.random() * allowedChars.size).toInt()] }
                .joinToString("")
                .toLong().absoluteValue

}

/**
 * Scans children from last to first, so the child drawn on top wins where children overlap. Bounds
 * are shifted by translation and edges count as hits. Returns null when no child contains the
 * point.
 */
fun ViewGroup.findChildViewUnder(x: Float, y: Float): View? {
        val childCount = childCount
        for (i in childCount - 1 downTo 0) {
                val child = getChildAt(i)
                val tx = child.translationX
                val ty = child.translationY
                if (x < child.left + tx || x > child.right + tx || y < child.top + ty || y > child.bottom + ty) {
                        continue
                }
                return child
        }
        return null
}

/**
 * Makes up to times attempts, and only IOException triggers a retry; other exceptions propagate at
 * once. With the defaults, the waits run 100, 200, 400, 800, 1000, 1000 ms and so on. If times is
 * 1 or less, the repeat loop is skipped and block runs once.
 */
suspend fun <T> retryIO(
        times: Int = Int.MAX_VALUE,
        initialDelay: Long = 100, // 0.1 second
        maxDelay: Long = 1000,    // 1 second
        factor: Double = 2.0,
        block: suspend () -> T): T {
        var currentDelay = initialDelay
        repeat(times - 1) {
                try {
                        return block()
                } catch (e: IOException) {
                        e.printStackTrace()
                        // you can log an error here and/or make a more finer-grained
                        // analysis of the cause to see if retry is needed
                }
                delay(currentDelay)
                // For example, 800 × 2 = 1600 is capped at 1000.
                currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        // This attempt is outside any try, so its IOException reaches the caller.
        return block() // last attempt
}
/**
 * Hashes the string's UTF-8 bytes, giving 128 lowercase hex characters.
 */
@Throws(NoSuchAlgorithmException::class)
fun String.sha512(): String {
        return hashString2("SHA-512", this)
}

@Throws(NoSuchAlgorithmException::class)
fun ByteArray.sha512(): String {
        // MessageDigest looks up algorithm names case-insensitively, so "sha-512" selects the same
        // digest as "SHA-512".
        return hashStringByte2("sha-512", this)
}

@Throws(NoSuchAlgorithmException::class)
fun ByteArray.sha512Byte(): ByteArray {
        return hashStringByte2Byte("sha-512", this)
}

@Throws(NoSuchAlgorithmException::class)
private fun hashString2(type: String, input: String): String {
        val bytes = MessageDigest
                .getInstance(type)
                .digest(input.toByteArray())
        // Adding 256 to the unsigned byte gives three hex digits that start with 1, and
        // substring(1) keeps exactly two of them. For example, 0x0a becomes 10 + 256 = 266, which
        // is "10a" and then "0a".
        return bytes.joinToString("") {
                ((it.toInt() and 0xff) + 256).toString(16).substring(1) }
}

@Throws(NoSuchAlgorithmException::class)
private fun hashStringByte2(type: String, input: ByteArray): String {
        val bytes = MessageDigest
                .getInstance(type)
                .digest(input)
        return bytes.joinToString("") {
                ((it.toInt() and 0xff) + 256).toString(16).substring(1) }
}

@Throws(NoSuchAlgorithmException::class)
private fun hashStringByte2Byte(type: String, input: ByteArray): ByteArray {
        val bytes = MessageDigest
                .getInstance(type)
                .digest(input)
        return bytes
}

/**
 * Parses the string as an ISO instant shown in UTC. Month and weekday names follow the default
 * locale. Any parse failure returns the input unchanged.
 */
fun String.dateFormatExtended(): String = try {
        val dt = DateTime(this, DateTimeZone.UTC)
        val fmt = DateTimeFormat.forPattern("MMM d, yyyy | EEEE | h:mm aa")
        val str = fmt.print(dt)
        str
} catch (e: Throwable) {
        this
}

fun String.dateFormatSimple(): String = try {
        val dt = DateTime(this, DateTimeZone.UTC)
        val fmt = DateTimeFormat.forPattern("MMM d, yyyy")
        val str = fmt.print(dt)
        str
} catch (e: Throwable) {
        this
}

/**
 * Treats the Long as epoch milliseconds in the default time zone, unlike the String versions,
 * which use UTC. On failure it returns the number as text.
 */
fun Long.dateFormatExtended(): String = try {
        val dt = DateTime(this)
        val fmt = DateTimeFormat.forPattern("MMM d, yyyy | EEEE | h:mm aa")
        val str = fmt.print(dt)
        str
} catch (e: Throwable) {
        this.toString()
}

/**
 * The handler logs through Timber any uncaught exception that reaches it. The returned Job lets
 * callers cancel the work.
 */
fun CoroutineScope.safeLaunch(launchBody: suspend () -> Unit): Job {
        val errorHandler = CoroutineExceptionHandler { _, exception ->
                Timber.e(exception, "caught exception")
        }

        return launch(errorHandler) {
                launchBody()
        }
}

fun View.setOnSafeClickListener(onClick: (View) -> Unit) {
        val safeClickListener = MultipleSafeClickListener {
                onClick(it)
        }
        setOnClickListener(safeClickListener)
}

fun Activity.getRootView(): View {
        // android.R.id.content is the container holding the activity's content view, not the whole
        // decor view.
        return findViewById(android.R.id.content)
}

fun Context.convertDpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
}

/**
 * Treats the window as showing a keyboard when its visible frame is more than 50 dp shorter than
 * the root view. At density 3.0 the threshold is 150 px, so a 2000 px root with a 1200 px frame
 * gives 800 > 150, which counts as open.
 */
fun Activity.isKeyboardOpen(): Boolean {
        val heightDiff = Rect().let {
                getRootView().getWindowVisibleDisplayFrame(it)
                getRootView().height - it.height()
        }
        val minimumKeyboardHeight = Math.round(convertDpToPx(50f))
        return heightDiff > minimumKeyboardHeight
}

fun Activity.isKeyboardClosed(): Boolean = !isKeyboardOpen()

/**
 * Only an HttpException with status 401 whose error body has "session": false counts. Any other
 * error, an unparsable body or a missing key returns false.
 */
fun Throwable.isInvalidSession(): Boolean {
        if (this is HttpException) {
                val errorCode = code()
                val jObj = try {
                        // string() consumes the error body, so it cannot be read again afterwards.
                        // An empty body fails to parse and falls back to an empty object.
                        JSONObject((this.response()?.errorBody()?.string() ?: ""))
                } catch (e: JSONException) {
                        JSONObject()
                } catch (e: NullPointerException) {
                        JSONObject()
                }

                // getBoolean accepts true, false and the strings "true" or "false". Any other
                // value throws JSONException here, outside the try.
                if (errorCode == 401 && (jObj.has("session") && !jObj.getBoolean("session"))) {
                        return true
                }
        }

        return false
}

/**
 * Casts the application context to NorreRexApp, so running under a different Application class
 * throws ClassCastException.
 */
val Context.coreComponent: CoreComponent
        get() = (applicationContext as NorreRexApp).getCoreComponent()

/**
 * Maps null to an empty string, and hasValue relies on this.
 */
fun String?.value(): String {
        return this ?: ""
}
