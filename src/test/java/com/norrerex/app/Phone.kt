package com.norrerex.app

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.app.IntentService
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.hardware.biometrics.BiometricPrompt
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.CancellationSignal
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import androidx.core.content.FileProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.norrerex.app.main.settle
import com.norrerex.app.util.AndroidKeyStoreStandIn
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowView
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.math.abs

/**
 * The phone's part around the app on Robolectric, for the start command and the tests: its Android Keystore and its
 * network; the activities the app starts, started (their intents parcelled, as a device hands them over) over the one
 * that started them, which pauses and stops, gets the result of what it started for one, and resumes when they finish;
 * runtime permissions answered as a user who taps Allow; the camera, video recorder and gallery, other apps on a
 * phone, which answer with a small picture or video that they make; a mail app; one Google account, the seed's
 * e-mail user's; the app's own services that it starts, run; one place, its GPS fix and the address there; and, once [probe]
 * puts them there, Bluetooth thermometers near it.
 */
open class Phone : ExternalResource() {
    val app: NorreRexApp get() = RuntimeEnvironment.getApplication() as NorreRexApp
    /** The activities, the top last, each with the intent that started it for a result (null: started for none). */
    val stack = ArrayList<Pair<ActivityController<out Activity>, Intent?>>()
    /** The intents the app started outside itself that no camera answers (a share, a browser). */
    val outside = ArrayList<Intent>()
    /** The Bluetooth thermometers near the phone so far; their count gives the next one its address. */
    private var probes = 0
    private val media = listOf(MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE, Intent.ACTION_OPEN_DOCUMENT)

    override fun before() {
        AndroidKeyStoreStandIn.install()
        // the network the device is on, which it announces to every receiver that registers
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI))
        // FileProvider keeps the folders it resolved in a static cache; each test has folders of its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        listOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE), Intent(MediaStore.ACTION_VIDEO_CAPTURE),
            Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"),
            Intent(Intent.ACTION_SEND).setType("message/rfc822")).forEach(::deviceHandles)
        shadowOf(AccountManager.get(app)).addAccount(Account("jordan.lee@example.com", "com.google"))
        place()
    }

    /** The phone's place: GPS is on and has a fix there, and the phone's Geocoder ([DeviceGeocoder]) knows its address. */
    private fun place() {
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.6561; longitude = -70.2487; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() }
        shadowOf(app.getSystemService(LocationManager::class.java)).run { setProviderEnabled(LocationManager.GPS_PROVIDER, true); simulateLocation(fix) }
        DeviceGeocoder.addresses = listOf(Address(Locale.US).apply { setAddressLine(0, "12 Pier Road, Portland, ME 04101, US")
            subThoroughfare = "12"; thoroughfare = "Pier Road"; locality = "Portland"; adminArea = "ME"; postalCode = "04101"
            countryCode = "US"; countryName = "United States"; latitude = fix.latitude; longitude = fix.longitude })
    }

    /**
     * The services the app started, run as the phone runs them: an IntentService of the app handles its intent, then stops.
     * Another app's service (one a library binds, as Play's review binds the Play Store's) is left alone.
     */
    private fun runServices() = generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
        val type = intent.component?.takeIf { it.packageName == app.packageName }?.let { Class.forName(it.className) }
        @Suppress("UNCHECKED_CAST")
        if (type != null && IntentService::class.java.isAssignableFrom(type)) Robolectric.buildIntentService(type as Class<IntentService>, intent).create().handleIntent().destroy()
    }

    /** Lets the device answer [intent] with an app of its own, as a camera or a mail app does. */
    fun deviceHandles(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(intent,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "device"; name = "device.App" } })

    /** Starts [intent] over the top activity, which pauses and stops; [caller]: the intent it was started for a result with. */
    fun start(intent: Intent, caller: Intent? = null): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.lastOrNull()?.first?.pause()?.stop()
        stack.add(Robolectric.buildActivity(type, parcelled(intent)).setup() to caller)
        return top
    }

    /**
     * [intent] from another app, delivered as Android delivers it under the screen's manifest launch mode: a new instance
     * of the screen (standard), or, for the screen that shows, a new intent to it (singleTop, singleTask, singleInstance).
     */
    fun handOver(intent: Intent) {
        if (stack.isNotEmpty() && top.javaClass.name == intent.component!!.className &&
                app.packageManager.getActivityInfo(intent.component!!, 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE)
            InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(top); callActivityOnNewIntent(top, intent); callActivityOnResume(top) }
        else start(intent)
    }

    /** [intent] as the other side of a start or a result gets it on a device: a copy, its extras written and read back. */
    fun parcelled(intent: Intent?): Intent? = intent?.let {
        val parcel = Parcel.obtain()
        it.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    val top: Activity get() = stack.last().first.get()

    /** Runs the app for [millis] of its time, or until [done] holds, and does the phone's part meanwhile. */
    fun settle(millis: Long = 1500, done: () -> Boolean = { false }): Boolean = settle(millis, ::answer, done)

    private fun answer() {
        runServices()
        if (stack.isEmpty()) return
        // each start as it comes (one that answers may start the next), read off both of Robolectric's lists of them
        generateSequence { shadowOf(app).nextStartedActivityForResult?.also { shadowOf(app).nextStartedActivity } }.forEach { started ->
            val caller = started.intent.takeIf { started.requestCode >= 0 }
            if (started.intent.component?.packageName == app.packageName) start(started.intent, caller)
            else caller?.let(::reply)?.let { data ->
                stack.last().first.let { c ->
                    c.pause().stop().start()
                    shadowOf(top).receiveResult(caller, Activity.RESULT_OK, parcelled(data))
                    c.resume()
                }
            } ?: outside.add(started.intent)
        }
        stack.toList().filter { it.first.get().isFinishing }.forEach { entry ->
            val (c, caller) = entry
            val a = c.get()
            val wasTop = a === top
            stack.remove(entry)
            // One below the top was already paused and stopped when the next one started.
            (if (wasTop) c.pause().stop() else c).destroy()
            // The one below comes back: it starts, gets the result of what it started for one, then resumes.
            if (wasTop && stack.isNotEmpty()) {
                val below = stack.last().first.start()
                if (caller != null) shadowOf(top).receiveResult(caller, shadowOf(a).resultCode, parcelled(shadowOf(a).resultIntent))
                below.resume()
            }
        }
    }

    /**
     * What another app of the phone hands back for [request], or null where none answers: the permission controller, the
     * user's Allow; the camera, the video recorder or the gallery, a small picture (a JPEG) or video (an MP4 of no frames),
     * written to the request's output or, without one, to the pictures folder and handed back as a content URI.
     */
    private fun reply(request: Intent): Intent? {
        if (request.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            shadowOf(app).grantPermissions(*names)
            return Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
        }
        if (request.action !in media) return null
        val video = request.action == MediaStore.ACTION_VIDEO_CAPTURE
        val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
            ?: FileProvider.getUriForFile(app, "org.mewe.norrerex.files", File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "NorreRex/${System.currentTimeMillis()}.${if (video) "mp4" else "jpg"}").apply { parentFile!!.mkdirs() })
        app.contentResolver.openOutputStream(output)!!.use { out ->
            if (!video) Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 140, 200)) }
                .compress(Bitmap.CompressFormat.JPEG, 90, out)
            else {
                fun box(type: String, body: ByteArray) = ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
                // the movie header: time scale 1000, rate and volume 1, the identity matrix, next track 1
                val mvhd = ByteBuffer.allocate(100).putInt(12, 1000).putInt(20, 0x10000).putShort(24, 0x100)
                    .putInt(36, 0x10000).putInt(52, 0x10000).putInt(68, 0x40000000).putInt(96, 1).array()
                out.write(box("ftyp", "isom".toByteArray() + ByteArray(4) + "isommp41".toByteArray()) + box("moov", box("mvhd", mvhd)))
            }
        }
        return if (request.hasExtra(MediaStore.EXTRA_OUTPUT)) Intent() else Intent().setData(output)
    }

    /** The windows that show: the top activity's, the dialogs' and the popups' (a spinner's list, a menu). */
    fun windows(): List<View> = listOfNotNull(stack.lastOrNull()?.first?.get()?.window?.decorView) +
            ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.window?.decorView } +
            WindowManagerGlobal.getInstance().windowViews.filter { it.isShown &&
                    (it.layoutParams as? WindowManager.LayoutParams)?.type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW }

    /**
     * A tap on [view]: on the row it sits in when a list (a spinner's) takes it, else on it or the first parent that takes
     * clicks; where that one is disabled, nothing, as on a phone (false).
     */
    fun tap(view: View): Boolean {
        val up = generateSequence(view) { it.parent as? View }.toList()
        val i = up.indexOfFirst { it.isClickable }
        val target = up.getOrNull(i) ?: view
        if (!target.isEnabled) return false
        val list = target.takeIf { i > 0 } as? AdapterView<*>
        if (list == null) target.performClick()
        else list.getPositionForView(view).let { list.performItemClick(up[i - 1], it, list.getItemIdAtPosition(it)) }
        return true
    }

    /**
     * Bluetooth on, and a thermometer named [name] near the phone that reads [celsius], its battery at [battery] %: it answers
     * the LE scans, those that run and those to come, and a connection to it, a moment later, with its Health Thermometer
     * service (the reading as its Intermediate Temperature) and its Battery service.
     */
    fun probe(name: String, celsius: Double, battery: Int = 80) {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:%02X".format(probes++))
        shadowOf(device).setName(name)
        // a flags byte of 0 (Celsius), then an IEEE-11073 float: a 24-bit mantissa of hundredths and the exponent -2
        val hundredths = Math.round(celsius * 100).toInt()
        val reading = byteArrayOf(0, hundredths.toByte(), (hundredths shr 8).toByte(), (hundredths shr 16).toByte(), -2)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val link = shadowOf(gatt)
            link.addDiscoverableService(service(0x1809, 0x2A1E, reading))
            link.addDiscoverableService(service(0x180F, 0x2A19, byteArrayOf(battery.toByte())))
            link.gattCallback = Link(link.gattCallback)
            Handler(Looper.getMainLooper()).post { if (!link.isClosed) link.notifyConnection(device.address) }
        }
        val result = ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos())
        shadowOf(adapter.bluetoothLeScanner).run { addScanResult(result); scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) } }
    }

    /** A Bluetooth service (its SIG number) with one readable, notifying characteristic that holds [value]. */
    private fun service(uuid: Int, characteristic: Int, value: ByteArray) = BluetoothGattService(sig(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(BluetoothGattCharacteristic(sig(characteristic), BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ).apply {
            addDescriptor(BluetoothGattDescriptor(sig(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE))
            this.value = value
        })
    }

    private fun sig(number: Int) = UUID.fromString("%08x-0000-1000-8000-00805f9b34fb".format(number))

    /**
     * The app's [callback] on a thermometer's link. Robolectric calls a disconnect back at once, inside disconnect(); a
     * device calls back later, and not at all once the app has closed its client.
     */
    private class Link(private val callback: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState != BluetoothProfile.STATE_DISCONNECTED) callback.onConnectionStateChange(gatt, status, newState)
            else Handler(Looper.getMainLooper()).post { if (!shadowOf(gatt).isClosed) callback.onConnectionStateChange(gatt, status, newState) }
        }
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = callback.onServicesDiscovered(gatt, status)
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = callback.onDescriptorWrite(gatt, descriptor, status)
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            callback.onCharacteristicRead(gatt, characteristic, value, status)
    }

    /** A finger across [view] toward [direction] (left, right, up or down), from a tenth in on one side to a tenth in on the other. */
    fun swipe(view: View, direction: String) {
        val (dx, dy) = mapOf("left" to (-1 to 0), "right" to (1 to 0), "up" to (0 to -1), "down" to (0 to 1))[direction]!!
        val at = IntArray(2).also(view::getLocationInWindow)
        touch(view.rootView, (0..20).map { i -> PointF(at[0] + view.width * (0.5f + dx * (i / 20f - 0.5f) * 0.8f),
                at[1] + view.height * (0.5f + dy * (i / 20f - 0.5f) * 0.8f)) })
    }

    /**
     * A finger on the window of [root] along [points] (in its coordinates; one point twice: a tap): it goes down on the first,
     * moves and lifts on the last, 16 ms apart, the window drawn each frame as the screen draws it, and half a second after.
     */
    fun touch(root: View, points: List<PointF>) {
        val down = SystemClock.uptimeMillis()
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // the view animations that start meanwhile (a pulled list's spinner) run as the frames draw, at each frame's time
        val info = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(root)
        val time = info.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }
        fun draw() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)).also { time.setLong(info, SystemClock.uptimeMillis()); root.draw(frame) }
        ShadowView.setUseRealViewAnimations(true)
        points.forEachIndexed { i, p ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.lastIndex) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p.x, p.y, 0).apply { root.dispatchTouchEvent(this) }.recycle()
            draw()
        }
        repeat(30) { draw() }
        ShadowView.setUseRealViewAnimations(false)
    }
}

/**
 * The phone's fingerprint sensor: Robolectric's biometric prompt, whose success hands back the crypto object it was opened
 * with, as a device's does, and which Back cancels as the user's cancel.
 */
@Implements(BiometricPrompt::class)
class DeviceBiometricPrompt : ShadowBiometricPrompt() {
    @Implementation
    override fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
        super.authenticate(crypto, cancel, executor, callback)
        session = {
            ShadowBiometricPrompt.reset()
            executor.execute { callback.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
                    ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto), ClassParameter.from(Int::class.javaPrimitiveType, 2))) }
        }
    }

    companion object {
        /** The enrolled finger on the sensor, for the prompt that shows (null: none shows, as once the app or Back cancelled it). */
        var session: (() -> Unit)? = null
            get() = field?.takeIf { ShadowBiometricPrompt.getCurrentPrompt() != null }

        /** Back while the prompt shows: the user cancels it, as a phone's Back does (false: none shows). */
        fun back() = (session != null).also { if (it) ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Fingerprint operation canceled by user.") }
    }
}

/** The phone's Geocoder: the addresses it knows, each for the points within about 50 m of it. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        addresses.filter { abs(it.latitude - latitude) < 5e-4 && abs(it.longitude - longitude) < 5e-4 }.take(maxResults)

    companion object { var addresses = listOf<Address>() }
}
