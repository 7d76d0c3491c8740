/*
 * Lets the user draw a signature, pick its pen colour and width, and save it as a PNG in the app's
 * private files, handing the file path back to the caller. The pad's listener keeps
 * saveSignatureEnabled in step with whether anything is drawn, and the Add menu item only starts a
 * save when it is true. triggerSignatureSave picks a bitmap by night mode, saveSignature writes it
 * off the main thread, and the returned path goes into signatureUrl. onBackPressed then sends that
 * path back as a RESULT_OK extra, so signatureUrl must be set before it runs.
 */
package com.norrerex.app.signature

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar

import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.util.JodaDateTimeUtil
import com.norrerex.app.util.Utils
import com.norrerex.app.util.generateId
import com.norrerex.app.util.getColorCompat
import com.divyanshu.colorseekbar.ColorSeekBar
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.android.material.appbar.MaterialToolbar

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.mewe.norrerex.R

import timber.log.Timber

class SignatureActivity : BaseActivity() {

    /**
     * Set true by onSigned and false by onClear, so a blank pad never reaches
     * triggerSignatureSave.
     */
    private var saveSignatureEnabled = false
    /**
     * Stays null until a save finishes; onBackPressed sets a result only when this is non-null and
     * non-empty.
     */
    private var signatureUrl: String? = null

    companion object {
        const val RC_SIGNATURE = 2351
        const val KEY_SIGNATURE_URL = "com.norrerex.app.sign.url"
    }

    /**
     * Keeps only the night-mode bits of uiMode, so callers can compare the value directly with
     * Configuration.UI_MODE_NIGHT_YES.
     */
    private fun getCurrentNightMode(): Int {
        return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature)

        setupToolbar(getString(R.string.signature))
        NorreRexAnalytics.newScreen(this, "screen_signature").sendLog()

        val pad = findViewById<SignaturePad>(R.id.signaturePad)
        pad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
                Timber.d("signing start")
            }

            override fun onClear() {
                Timber.d("sign cleared")
                saveSignatureEnabled = false
            }

            override fun onSigned() {
                Timber.d("done signing... ????")
                saveSignatureEnabled = true
            }
        })

        initializeClipping()
        seekBarListeners()
        iconListeners()

    }

    /**
     * Paints the swatch with the seek bar's starting colour so it matches before any change, and
     * clips the swatch container's children to its outline.
     */
    private fun initializeClipping() {
        findViewById<View>(R.id.svColorPicker)
            .setBackgroundColor(findViewById<ColorSeekBar>(R.id.colorPickerSeekBar).color)

        val layout = findViewById<FrameLayout>(R.id.swatchContainer)
        layout.clipToOutline = true
    }

    private fun seekBarListeners() {
        findViewById<ColorSeekBar>(R.id.colorPickerSeekBar)
            .setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
                // Each colour change updates the pen and the swatch together, keeping the swatch
                // equal to the ink in use.
                override fun onColorChangeListener(color: Int) {
                    findViewById<SignaturePad>(R.id.signaturePad).setPenColor(color)
                    findViewById<View>(R.id.svColorPicker)
                        .setBackgroundColor(color)
                }
            })

        findViewById<SeekBar>(R.id.brushWidthSeekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // The raw progress becomes the pad's minimum stroke width, so progress 5 gives
                    // setMinWidth(5f) and progress 0 gives 0f.
                    findViewById<SignaturePad>(R.id.signaturePad).setMinWidth(progress.toFloat())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })
    }

    /**
     * The swatch and brush icons act as tabs: each shows its own slider, hides the other, and
     * enlarges itself while shrinking the other.
     */
    private fun iconListeners() {
        findViewById<View>(R.id.svColorPicker)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    findViewById<ColorSeekBar>(R.id.colorPickerSeekBar)
                        .visibility = View.VISIBLE
                    findViewById<SeekBar>(R.id.brushWidthSeekBar)
                        .visibility = View.GONE


                    resizeViewSelected(
                        findViewById(R.id.svColorPicker),
                        findViewById(R.id.ivBrush)
                    )
                }
            })

        findViewById<ImageView>(R.id.ivBrush)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    findViewById<ColorSeekBar>(R.id.colorPickerSeekBar)
                        .visibility = View.GONE
                    findViewById<SeekBar>(R.id.brushWidthSeekBar)
                        .visibility = View.VISIBLE

                    resizeViewSelected(
                        findViewById<ImageView>(R.id.ivBrush),
                        findViewById<View>(R.id.svColorPicker)
                    )
                }

            })
    }

    /**
     * The selected view gets Utils.sizeInDp(this, 50) on both sides and the other gets
     * Utils.sizeInDp(this, 40). Each params object is assigned back so the new size takes effect.
     */
    private fun resizeViewSelected(viewToLarge: View, viewToSmall: View) {
        val largeViewParams = viewToLarge.layoutParams
        largeViewParams.height = Utils.sizeInDp(this, 50)
        largeViewParams.width = Utils.sizeInDp(this, 50)
        viewToLarge.layoutParams = largeViewParams

        val smallViewParams = viewToSmall.layoutParams
        smallViewParams.height = Utils.sizeInDp(this, 40)
        smallViewParams.width = Utils.sizeInDp(this, 40)
        viewToSmall.layoutParams = smallViewParams
    }

    /**
     * Sets an empty title, swaps the up arrow for a close icon and tints that icon white with
     * SRC_ATOP, so only the icon's opaque pixels take the colour.
     */
    fun setupToolbar() {
        setupToolbar("")
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        findViewById<MaterialToolbar>(R.id.toolbar).navigationIcon?.colorFilter =
            PorterDuffColorFilter(
                getColorCompat(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP
            )
    }

    /**
     * Home, the system back action and the end of a save all arrive here. Without a saved path no
     * result is set, so the caller gets the default result.
     */
    override fun onBackPressed() {
        try {
            if (signatureUrl != null && signatureUrl!!.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString(KEY_SIGNATURE_URL, signatureUrl)
                val resultIntent = Intent()
                resultIntent.putExtras(bundle)
                setResult(Activity.RESULT_OK, resultIntent)
            }
            super.onBackPressed()

        } catch (e: NullPointerException) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_signature, menu)
        return true
    }

    /**
     * Each branch returns explicitly; anything not handled here goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menuAdd -> {
                NorreRexAnalytics.newEvent("signature_add").sendLog()
                // Add is logged on every tap but does nothing while the pad is empty.
                if (saveSignatureEnabled) {
                    triggerSignatureSave()
                }
                return true
            }
            R.id.menuClear -> {
                NorreRexAnalytics.newEvent("signature_clear").sendLog()
                findViewById<SignaturePad>(R.id.signaturePad).transparentSignatureBitmap
                findViewById<SignaturePad>(R.id.signaturePad).clear()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    private fun triggerSignatureSave() {
        // The coroutine runs on the main thread so it can read the pad and call onBackPressed, and
        // it suspends only while the file is written.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // In night mode the transparent bitmap is used so addBackground can paint black behind
            // the strokes; otherwise the pad's normal bitmap is saved as it is.
            val signature = if (getCurrentNightMode() == Configuration.UI_MODE_NIGHT_YES) {
                findViewById<SignaturePad>(R.id.signaturePad).transparentSignatureBitmap
            } else {
                findViewById<SignaturePad>(R.id.signaturePad).signatureBitmap
            }

            signatureUrl = saveSignature(signature)
            onBackPressed()
        }
    }

    /**
     * The signature/ folder under filesDir is created on first use. The file is opened with append
     * false, so any existing content is replaced, and the PNG is written lossless. Exceptions from
     * the write are not caught here.
     */
    suspend fun saveSignature(signature: Bitmap): String = withContext(Dispatchers.Default) {
        val pictureFileName = generateFileName()
        val folder = File("$filesDir/signature")

        if (!folder.exists()) Timber.d("mkdir result: ${folder.mkdirs()}")

        val pictureFile = File(folder, pictureFileName)
        FileOutputStream(pictureFile, false).use {
            val sigBackground = addBackground(signature)
            sigBackground.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        pictureFile.absolutePath
    }

    /**
     * Joins the id and the current time with an underscore and adds the extension, so the default
     * gives "<id>_<time>.png". Passing null would put the text "null" after the dot.
     */
    suspend fun generateFileName(fileNameExtension: String? = "png") =
        withContext(Dispatchers.Default) {
            "${String.generateId()}_${JodaDateTimeUtil.now()}.$fileNameExtension"
        }

    /**
     * Outside night mode the input is returned unchanged.
     */
    suspend fun addBackground(signature: Bitmap): Bitmap = withContext(Dispatchers.Default) {
        var result = signature

        if (getCurrentNightMode() != Configuration.UI_MODE_NIGHT_YES) {
            return@withContext result
        }

        // Builds a new bitmap of the same size and config, fills it black, then draws the
        // signature at the origin over the fill.
        result = Bitmap.createBitmap(signature.width, signature.height, signature.config)
        val canvas = Canvas(result)
        canvas.drawColor(Color.BLACK)
        canvas.drawBitmap(signature, 0f, 0f, null)
        return@withContext result
    }
}
