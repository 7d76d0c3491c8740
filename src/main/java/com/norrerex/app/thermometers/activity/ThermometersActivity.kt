/*
 * Lists thermometers found by a scan and, when started with the select flag, returns the text of a
 * chosen reading to the caller. onCreate wires the toolbar, refresh button, list and swipe helper,
 * then loadDevices checks Bluetooth and location state and starts a scan whose callbacks add
 * devices, update them and add readings to the adapter. A finished reading goes to
 * selectTemperature, which sets the result and closes the screen when selection is allowed.
 * refresh and onDestroy both stop the scan held in thermometers, and a left swipe reveals a delete
 * button whose taps a touch listener on the list handles through the shared swipePosition.
 */
package com.norrerex.app.thermometers.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.model.Device
import com.norrerex.app.model.Reading
import com.norrerex.app.thermometers.adapter.ThermometersAdapter
import com.norrerex.app.thermometers.service.Thermometers
import com.norrerex.app.thermometers.service.ThermometersBluetooth
import com.norrerex.app.util.Utils
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.android.synthetic.main.activity_thermometer.*
import org.mewe.norrerex.R
import kotlin.math.max

class ThermometersActivity :
    BaseActivity() {

    /**
     * Built when the activity object is constructed, before onCreate, so it already exists when
     * the list and scan callbacks are wired.
     */
    private val adapter = ThermometersAdapter(this)
    /**
     * The same instance is started by loadDevices and stopped by refresh and onDestroy.
     */
    private val thermometers = Thermometers.get(this)

    /**
     * Read once from the launching intent, defaulting to false; it decides both whether rows get a
     * select callback and whether selectTemperature may finish the screen.
     */
    private var canSelect = false

    companion object {
        /**
         * Intent extra a caller sets to true to let this screen return a reading.
         */
        const val EXTRA_CAN_SELECT = "select"
        /**
         * Result extra holding the reading as localized text, not as a number.
         */
        const val KEY_TEMPERATURE = "temperature"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NorreRexAnalytics.newScreen(this, "screen_thermometer").sendLog()
        // Read before the list is wired because selectFunction below depends on it.
        canSelect = intent.getBooleanExtra(EXTRA_CAN_SELECT, false)
        setContentView(R.layout.activity_thermometer)
        setupToolbar("")
        // Calls the superclass back handling directly, so the arrow closes the screen without a
        // result.
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { super.onBackPressed() }

        refreshButton.setOnClickListener {
            refresh()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // Must run after setContentView because the callback's init attaches a touch listener to
        // recyclerView.
        val helper = createItemTouchHelper()
        helper.attachToRecyclerView(recyclerView)

        // Without selection the adapter gets null here, so only selectDevice is passed as a tap
        // handler.
        val selectFunction: ((Device, Reading?) -> Unit)? =
            if (canSelect) ({ device, reading -> selectTemperature(device, reading) }) else null
        adapter.setListeners({ selectDevice(it) }, selectFunction)

        // Runs last so the adapter already has its listeners when scan callbacks start arriving.
        loadDevices()
    }

    override fun onDestroy() {
        super.onDestroy()
        thermometers.stopScanning()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Matches the code used in checkBluetoothPermissions; an interrupted request can return an
        // empty result array, which the size check skips without a toast.
        if (requestCode == 199 && grantResults.size > 1) {
            // Both location permissions must be granted; a new scan then starts through refresh,
            // since the earlier one ran without them.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                refresh()
            } else {
                Utils.showToast(this, getString(R.string.bluetooth_permissions))
            }
        }
    }

    private fun loadDevices() {
        // The check only shows a toast, dialog or permission request and never blocks, so scanning
        // below starts either way.
        checkBluetoothPermissions()
        Utils.showToast(this, getString(R.string.scanning_for_devices))
        thermometers.startScanning(
            { device -> adapter.addDevice(device) },
            { device -> adapter.updateDevice(device) },
            { device, reading, finished ->
                if (finished) {
                    // A finished reading is not added to the list; it either closes the screen or
                    // is dropped if selectTemperature's conditions fail.
                    selectTemperature(device, reading)
                } else {
                    adapter.addReading(device, reading)
                }
            }
        )
    }

    private fun checkBluetoothPermissions() {
        // With Bluetooth off, only a toast is shown and location state and permissions are not
        // checked.
        if (ThermometersBluetooth.isBluetoothEnabled(this)) {
            val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Both location providers off counts as location disabled; permissions are then not
            // requested on this pass.
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                )
            ) {
                MaterialDialog.Builder(this)
                    .title(R.string.enable_bluetooth)
                    .positiveText(R.string.openSettings)
                    .negativeText(R.string.cancel)
                    .onPositive { _, _ ->
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }.show()
            } else if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Both permissions are requested together even if only one is missing; the answer
                // arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    199
                )
            }
        } else {
            Utils.showToast(this, getString(R.string.enable_bluetooth))
        }
    }

    private fun refresh() {
        // Scanning is stopped before the list is cleared and a fresh scan started.
        thermometers.stopScanning()
        adapter.reset()
        loadDevices()
    }

    private fun selectDevice(device: Device) {
        when (device.type) {
            // A Wi‑Fi hub opens the Wi‑Fi screen with the device context passed as "token".
            Device.Type.WIFI_HUB_TEMPALERT -> startActivity(
                Intent(
                    this,
                    ThermometersWiFiActivity::class.java
                )
                    .putExtra("token", device.context)
            )
            // The safe cast puts null in the extra when the device is not Parcelable; other device
            // types fall through and nothing happens.
            Device.Type.WIFI_THERMOMETER_TEMPALERT -> startActivity(
                Intent(
                    this,
                    ThermometersWiFiReadingsActivity::class.java
                )
                    .putExtra("device", device as? Parcelable)
                    .putExtra("isAdded", true)
            )
            else -> {
            }
        }
    }

    private fun selectTemperature(device: Device, reading: Reading?) {
        // Hub devices and missing readings never produce a result, even when selection is allowed.
        if (canSelect && device.type != Device.Type.WIFI_HUB_TEMPALERT && reading != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_TEMPERATURE, reading.localizedValueString()))
            finish()
        }
    }

    private fun createItemTouchHelper(): ItemTouchHelper {

        // Callback which is used to create the ItemTouch helper. Only enables left swipe.
        // Use ItemTouchHelper.LEFT and ItemTouchHelper.RIGHT to enable both sides
        val callback: ItemTouchHelper.Callback = object : ItemTouchHelper.SimpleCallback(0, 4) {

            // The delete button is 80 scaled pixels wide; convert that to pixels
            // for drawing on the current device
            private val BUTTON_WIDTH = 80f * this@ThermometersActivity.resources.displayMetrics.scaledDensity

            // Keeps track of the last swiped item
            private var swipePosition = -1

            // Both paints are set up once in init and reused by every onChildDraw call.
            private val backgroundPaint = Paint()
            private val textPaint = Paint()

            init {
                backgroundPaint.color = this@ThermometersActivity.resources.getColor(R.color.colorRed)
                textPaint.color = this@ThermometersActivity.resources.getColor(R.color.colorWhite)
                textPaint.textSize = 18f * this@ThermometersActivity.resources.displayMetrics.scaledDensity
                textPaint.isSubpixelText = true
                textPaint.textAlign = Paint.Align.LEFT

                // Handle taps on the delete button by checking the touch coordinates
                // against the button area of the swiped item
                this@ThermometersActivity.recyclerView.setOnTouchListener(object : View.OnTouchListener {

                    override fun onTouch(view: View, event: MotionEvent): Boolean {
                        // swipePosition of -1 means no row is open, so the touch passes straight
                        // on.
                        if (swipePosition < 0) return false
                        val swipedViewHolder = this@ThermometersActivity.recyclerView.findViewHolderForAdapterPosition(swipePosition)
                        // A swiped row scrolled off screen has no view holder, so the touch is
                        // ignored and swipePosition is kept.
                        if (swipedViewHolder != null) {

                            val itemView = swipedViewHolder.itemView
                            // Delete on release inside the button, otherwise close the swiped item
                            val buttonRect = Rect(
                                itemView.right - BUTTON_WIDTH.toInt(),
                                itemView.top,
                                itemView.right,
                                itemView.bottom
                            )
                            // Touch coordinates and itemView bounds are both relative to the
                            // RecyclerView, so they can be compared directly; for example, with a
                            // 160 px button and a row ending at 1080, x from 920 to 1080 counts as
                            // inside.
                            if (buttonRect.contains(event.x.toInt(), event.y.toInt())) {
                                // Down and move events inside the button do nothing, so deletion
                                // happens only when the finger lifts there.
                                if (event.action == MotionEvent.ACTION_UP) {
                                    (this@ThermometersActivity.recyclerView.adapter as? ThermometersAdapter)?.deleteDevice(swipePosition)
                                    swipePosition = -1
                                }
                            } else {
                                // Any touch outside the button, including the first down event,
                                // rebinds the row, which moves it back to closed.
                                this@ThermometersActivity.recyclerView.adapter?.notifyItemChanged(swipePosition)
                                swipePosition = -1
                            }
                        }
                        // Always returning false leaves scrolling, row taps and the swipe helper
                        // working normally.
                        return false
                    }
                })
            }

            override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
                // Lowers the fling speed needed to complete a swipe to a tenth of the default.
                return defaultValue * 0.1f;
            }

            override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
                // Caps the fling speed counted toward a swipe at half the default.
                return defaultValue * 0.5f;
            }

            // We don't want support drag & drop
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            // Defines the swipe threshold
            override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
                return 0.5f * BUTTON_WIDTH
            }

            // This is called when the swipe is completed
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Only one row stays open: swiping row 5 while row 2 is open redraws row 2 closed
                // and sets swipePosition to 5.
                val previousPosition = swipePosition
                swipePosition = viewHolder.bindingAdapterPosition
                if (previousPosition != -1 && previousPosition != viewHolder.bindingAdapterPosition) {
                    this@ThermometersActivity.recyclerView.adapter?.notifyItemChanged(
                        previousPosition
                    )
                }
            }

            // Draws the delete button behind an item being swiped to the left
            override fun onChildDraw(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // Rows the adapter reports as not deletable skip drawing entirely, including the
                // superclass call, so they are not moved.
                if (viewHolder.bindingAdapterPosition >= 0 && this@ThermometersActivity.adapter.canDelete(viewHolder.bindingAdapterPosition)) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
                        val itemView = viewHolder.itemView

                        // Limit the swipe distance to the width of the delete button
                        val translationX = max(dX, -BUTTON_WIDTH)

                        // Draw the delete button
                        val swipeText = this@ThermometersActivity.resources.getString(R.string.delete)
                        val textBounds = Rect()
                        // Text bounds are measured on each draw so the label can be centered in
                        // the button.
                        textPaint.getTextBounds(swipeText, 0, swipeText.length, textBounds)
                        canvas.drawRect(
                            Rect(
                                itemView.right + translationX.toInt(),
                                itemView.top,
                                itemView.right,
                                itemView.bottom
                            ), backgroundPaint
                        )
                        // x centers the label in the revealed button; the baseline adds the text
                        // height to the centered top, for example a 100 px row with 30 px text
                        // puts it at top plus 65.
                        canvas.drawText(
                            swipeText, itemView.right + translationX + (BUTTON_WIDTH - textBounds.width()) / 2,
                            itemView.top + (itemView.height - textBounds.height()) / 2f + textBounds.height(), textPaint
                        )

                        // Passing the clamped value moves the row only as far as the button is
                        // wide.
                        super.onChildDraw(
                            canvas,
                            recyclerView,
                            viewHolder,
                            translationX,
                            dY,
                            actionState,
                            isCurrentlyActive
                        )
                    } else {
                        // Right swipes and non-swipe states pass dX unchanged.
                        super.onChildDraw(
                            canvas,
                            recyclerView,
                            viewHolder,
                            dX,
                            dY,
                            actionState,
                            isCurrentlyActive
                        )
                    }
                }
            }
        }
        // The caller must attach the helper to recyclerView for swipes and drawing to take effect.
        return ItemTouchHelper(callback)
    }
}
