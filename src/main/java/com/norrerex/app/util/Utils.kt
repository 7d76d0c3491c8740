package com.norrerex.app.util

import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.mewe.norrerex.R
import java.io.File
import java.security.MessageDigest

/**
 * Helpers shared by the app's screens: sizes, toasts, the app's dialogs, Fresco controllers and files.
 */
object Utils {

    @JvmStatic
    fun sizeInDp(context: Context?, dp: Int): Int {
        val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }

    @JvmStatic
    fun isTablet(context: Context?): Boolean {
        val layout = context?.resources?.configuration?.screenLayout ?: return false
        return layout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context?, message: String?, duration: Int = Toast.LENGTH_SHORT) {
        if (context != null && message != null) Toast.makeText(context, message, duration).show()
    }

    @JvmStatic
    fun showSimpleDialog(context: Context, message: String): MaterialDialog =
            MaterialDialog.Builder(context)
                    .content(message)
                    .positiveText(R.string.dialog_action_ok)
                    .positiveColorRes(R.color.colorPrimary)
                    .show()

    @JvmStatic
    fun showSimpleWithTitleDialog(context: Context, title: String, message: String, isError: Boolean): MaterialDialog =
            MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .positiveText(R.string.dialog_action_ok)
                    .positiveColorRes(if (isError) R.color.colorRed else R.color.colorPrimary)
                    .show()

    /**
     * An indeterminate progress dialog; its title and content views are changed later by the callers.
     */
    @JvmStatic
    fun createLoadingDialogNonShow(context: Context?, title: String, content: String, cancelable: Boolean): MaterialDialog =
            MaterialDialog.Builder(context!!)
                    .title(title)
                    .content(content)
                    .progress(true, 0)
                    .cancelable(cancelable)
                    .build()

    @JvmStatic
    fun createLoadingDialog(context: Context?, title: String, content: String, cancelable: Boolean): MaterialDialog =
            createLoadingDialogNonShow(context, title, content, cancelable)

    @JvmStatic
    fun showLoadingDialog(context: Context?, title: String, content: String, cancelable: Boolean): MaterialDialog =
            createLoadingDialogNonShow(context, title, content, cancelable).apply { show() }

    /**
     * Shows a welcome or conditional message with its icon; -1 shows the message without an icon.
     */
    @JvmStatic
    fun showWelcomeMessageCustomDialog(context: Context, message: String, @DrawableRes icon: Int): Dialog {
        val builder = MaterialDialog.Builder(context)
                .content(message)
                .positiveText(R.string.dialog_action_ok)
                .positiveColorRes(R.color.colorPrimary)
        if (icon != -1) builder.iconRes(icon)
        return builder.show()
    }

    @JvmStatic
    fun getCustomControllerURL(view: SimpleDraweeView, url: String, size: Int): DraweeController =
            controller(view, Uri.parse(url), size)

    @JvmStatic
    fun getCustomControllerFile(view: SimpleDraweeView, file: File, size: Int): DraweeController =
            controller(view, Uri.fromFile(file), size)

    private fun controller(view: SimpleDraweeView, uri: Uri, size: Int): DraweeController {
        val request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions(size, size))
                .build()
        return Fresco.newDraweeControllerBuilder()
                .setOldController(view.controller)
                .setImageRequest(request)
                .build()
    }

    @JvmStatic
    fun imageRotate(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @JvmStatic
    fun SHA1(text: String): String =
            MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /**
     * Writes a small text note into the app's folder on the external storage.
     */
    @JvmStatic
    fun generateNoteOnSD(fileName: String, body: String) {
        val folder = File(Environment.getExternalStorageDirectory(), "NorreRex")
        if (!folder.exists()) folder.mkdirs()
        File(folder, fileName).writeText(body)
    }

    /**
     * The file path behind a file, media or document Uri; content that has no file path is copied into the cache.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        if (DocumentsContract.isDocumentUri(context, uri) && uri.authority == "com.android.providers.media.documents") {
            val (type, id) = DocumentsContract.getDocumentId(uri).split(":").let { it[0] to it[1] }
            val base = when (type) {
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            dataColumn(context, ContentUris.withAppendedId(base, id.toLong()))?.let { return it }
        }
        dataColumn(context, uri)?.let { return it }
        val copy = File(context.cacheDir, uri.lastPathSegment?.substringAfterLast('/') ?: "content")
        context.contentResolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
        return copy.absolutePath
    }

    private fun dataColumn(context: Context, uri: Uri): String? = try {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    } catch (e: Exception) {
        null
    }
}
