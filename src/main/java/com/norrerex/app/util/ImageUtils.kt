/*
 * Stores bitmaps in app-private folders and extracts a preview frame from a video. save writes
 * photos as JPEG at quality 70 under "pictures", and signatures as PNG under "signature" after
 * passing them through addBackground. It names each file with generateFileName and returns the
 * absolute path. addBackground builds a new bitmap only in night mode.
 * retrieveVideoFrameFromVideoUrl rethrows any failure as a Throwable and releases the retriever in
 * every case.
 */
package com.norrerex.app.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri

import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * saves the bitmap in the requested folder
 *
 *@return String path
 */
suspend fun Bitmap.save(context: Context, isSignature: Boolean) = withContext(Dispatchers.Default) {
    val fileName =
        generateFileName(if (isSignature) "png" else "jpg")
    val name = if (isSignature) "signature" else "pictures"
    val path = context.filesDir.toString() + "/$name"
    val dir = File(path)
    // The mkdirs result is only logged; if it fails, opening the stream below throws instead.
    if (!dir.exists()) Timber.d("mkdir result: ${dir.mkdirs()}")
    val file = File(dir, fileName)
    // Passing false truncates any existing file with the same name rather than appending to it.
    FileOutputStream(file, false).use { out ->
        when {
            !isSignature -> {
                this@save.compress(Bitmap.CompressFormat.JPEG, 70, out)
            }
            else -> {
                val bm = addBackground(this@save, context.resources)
                bm.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        }
    }
    Timber.d("bitmap path: ${file.absolutePath}")
    return@withContext file.absolutePath
}

/**
 * The name joins a generated id and the current UTC time at one-second precision, so two saves in
 * the same second differ only through the id.
 */
private suspend fun generateFileName(fileNameExtension: String = "png") =
    withContext(Dispatchers.Default) { "${String.generateId()}_${JodaDateTimeUtil.now().withPattern("yyyyMMdd_HHmmss")}.$fileNameExtension" }

/**
 * add a black background behind the signature when night mode is active
 */
private suspend fun addBackground(signature: Bitmap, resources: Resources): Bitmap {
    return withContext(Dispatchers.Default) {
        val uiMode = resources.configuration.uiMode
        // Masking keeps only the night bits of uiMode; NIGHT_NO or UNDEFINED return the signature
        // unchanged.
        val mode = uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (mode != Configuration.UI_MODE_NIGHT_YES) return@withContext signature
        // Same size and config, so drawing at 0,0 covers the black fill exactly.
        val bitmap = Bitmap.createBitmap(signature.width, signature.height, signature.config)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        canvas.drawBitmap(signature, 0f, 0f, null)
        return@withContext bitmap
    }
}

/**
 * This function is bit expensive
 *
 * @receiver String
 * @param context Context of the UI
 */
@Suppress("BlockingMethodInNonBlockingContext")
@Throws(Throwable::class)
suspend fun String.retrieveVideoFrameFromVideoUrl(context: Context): Bitmap? {
    var mediaMetadataRetriever: MediaMetadataRetriever? = null
    try {
        mediaMetadataRetriever = MediaMetadataRetriever()
        // If the video is a content URI, use mediaMetadataRetriever with that URI
        // If the video is a local file, use mediaMetadataRetriever with that path
        when {
            // Strings starting with "content" are treated as content URIs; anything else is passed
            // as a path with an empty header map.
            startsWith("content") -> mediaMetadataRetriever.setDataSource(context, Uri.parse(this))
            else -> mediaMetadataRetriever.setDataSource(this, HashMap())
        }
        return mediaMetadataRetriever.frameAtTime
    } catch (e: Exception) {
        e.printStackTrace()
        throw Throwable("Exception in retrieveVideoFrameFromVideo(String videoPath)" + e.message, e)
    } finally {
        // Null-safe because the constructor may throw before assignment.
        mediaMetadataRetriever?.release()
    }
}
