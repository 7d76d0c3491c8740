/*
 * Maps a PDF file name to a content Uri for a file inside a folder under the app's primary
 * external files directory. The folder path comes from a string resource formatted with the
 * platform file separator. Only load does work: store and clear do nothing. The Uri is built from
 * the path alone, without opening the file.
 */
package com.norrerex.app.pdf.repository

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.content.FileProvider
import com.norrerex.app.core.data.ApiServiceCo
import org.mewe.norrerex.R
import timber.log.Timber
import java.io.File
import javax.inject.Inject

class PdfFileService @Inject constructor() : ApiServiceCo<Uri, String> {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var resources: Resources

    override suspend fun load(fileName: String): Uri {
        val externalStorageVolumes: Array<out File> =
            context.getExternalFilesDirs(null)
        // Index 0 of getExternalFilesDirs is the primary shared storage volume.
        val primaryExternalStorage = externalStorageVolumes[0]
        val path = resources.getString(R.string.pdf_folder_path,File.separator)
        val folder = File(primaryExternalStorage, path)

        val file = File(folder, fileName)
        Timber.d("populateData: file: " + file.absolutePath)


        // FileProvider throws IllegalArgumentException if this authority has no matching provider
        // or the file lies outside its configured paths.
        return FileProvider.getUriForFile(context, "org.mewe.norrerex.files", file)
    }

    override suspend fun store(entity: Uri, params: String) {
        // Do Nothing, on purpose
    }

    override suspend fun clear(params: String) {
        // Do Nothing, on purpose
    }

}
