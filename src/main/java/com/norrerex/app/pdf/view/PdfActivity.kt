/*
 * Shows a PDF whose address, file name and email subject arrive as extras of the launching intent.
 * onCreate stores these values, then openPdf downloads the document on an IO coroutine and passes
 * the stream to the PDFView on the main thread. Load success and failure go to PdfViewModel. The
 * toolbar's email action shares the PDF link, not the file, through an ACTION_SEND chooser.
 */
package com.norrerex.app.pdf.view

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.pdf.PdfViewModel
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.toast
import com.github.barteksc.pdfviewer.PDFView
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mewe.norrerex.R

class PdfActivity : BaseActivity() {

    /**
     * Created lazily on first access, through ViewModelFactory scoped to this activity, so
     * onCreate's first use builds it.
     */
    private val viewModel: PdfViewModel by lazy {
        ViewModelProvider(this,
                ViewModelFactory(this)).get(PdfViewModel::class.java)
    }
    /**
     * Held so one dialog instance is reused; hideDialog dismisses it in onDestroy.
     */
    private var dialog: MaterialDialog? = null

    /**
     * Read by both openPdf and sendPdf; stays null if the intent has no "url" extra.
     */
    var pdfUrl: String? = null
    var emailSubject: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.pdf_layout)

        setupToolbar("")

        viewModel.setPdfFileName(intent.getStringExtra("fileName"))

        emailSubject = intent.getStringExtra("emailSubject")

        // Must be assigned before openPdf, because the coroutine builds its URL from this field.
        pdfUrl = intent.getStringExtra("url")
        openPdf()

        NorreRexAnalytics.newScreen(activity = this, name = "screen_inspection_report").sendLog()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_pdf_viewer, menu)

        return true
    }

    override fun onDestroy() {
        hideDialog()

        super.onDestroy()
    }

    /**
     * Handled items return true to stop further dispatch; anything else falls through to the base
     * activity.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_send_email -> {
            sendPdf()
            true
        }
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Sends the link in EXTRA_TEXT rather than attaching the downloaded bytes, so recipients fetch
     * the PDF themselves.
     */
    private fun sendPdf() {
        val email = Intent(Intent.ACTION_SEND).apply {
            type = EMAIL_INTENT_TYPE

            putExtra(Intent.EXTRA_EMAIL, "")
            putExtra(Intent.EXTRA_TEXT, pdfUrl)
            putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        }

        // From API 30 the handler check uses queryIntentActivities with MATCH_DEFAULT_ONLY, and
        // older versions use resolveActivity. Both branches log "report_share" and open the
        // chooser only when some app can take the intent, otherwise they show a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val emailClients = packageManager.queryIntentActivities(email, PackageManager.MATCH_DEFAULT_ONLY)
            if (emailClients.isNotEmpty()) {
                NorreRexAnalytics.newEvent("report_share").sendLog()
                startActivity(Intent.createChooser(email, getString(R.string.chooser_send_pdf)))
            } else {
                toast(R.string.error_getting_email_clients)
            }
        } else {
            if (email.resolveActivity(packageManager) != null) {
                NorreRexAnalytics.newEvent("report_share").sendLog()
                startActivity(Intent.createChooser(email, getString(R.string.chooser_send_pdf)))
            } else {
                toast(R.string.error_getting_email_clients)
            }
        }
    }

    private fun openPdf() {
        // The handler sends any exception thrown here, such as a malformed or null URL or a
        // network failure, to onPdfLoadError on the UI thread.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> runOnUiThread { viewModel.onPdfLoadError(e) } }) {
            val url = URL(pdfUrl)
            // instrument wraps the connection so Firebase Performance records the request; the
            // cast assumes an http or https address.
            val urlConnection: HttpURLConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection

            // Reading responseCode opens the connection; only HTTP 200 loads the viewer, and every
            // other code shows the server's response message instead.
            if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                val pdfStream = BufferedInputStream(urlConnection.inputStream)

                // PDFView must be touched on the main thread, so only the stream is opened on IO.
                withContext(Dispatchers.Main) {
                    findViewById<PDFView>(R.id.pdf_viewer).fromStream(pdfStream)
                            .onLoad { viewModel.onPdfLoadComplete() }
                            .onError { throwable -> viewModel.onPdfLoadError(throwable) }
                            .spacing(Utils.sizeInDp(this@PdfActivity, 8))
                            .load()
                }
            } else {
                val message = urlConnection.responseMessage
                withContext(Dispatchers.Main) { toast(message) }
            }
        }
    }

    private fun showDialog(content: String) {
        if (dialog == null) {
            dialog = Utils.showSimpleDialog(this, content)
        }

        dialog?.show()
    }

    /**
     * Safe to call when no dialog was ever created, and it only dismisses a dialog that is
     * currently showing.
     */
    private fun hideDialog() {
        dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    companion object {
        /**
         * The RFC 822 message MIME type limits chooser targets to apps that handle email.
         */
        const val EMAIL_INTENT_TYPE = "message/rfc822"
    }

}
