/*
 * Keeps one random UUID in a file on external storage so it can be read back later. loadId first
 * tries to read the file. If there is none, it makes a new UUID and returns it only when saving
 * succeeds. So it returns null when storage permission is missing or the write fails.
 */
package com.norrerex.app.analytics.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.ContextCompat
import com.norrerex.app.util.Utils
import java.io.File
import java.util.UUID
import timber.log.Timber

class FileUdid(val context: Context) {

    fun loadId(): String? =
        readUUID() ?: createUUID().takeIf { saveUUID(it) }?.also { Timber.v("created File UUID_DESCRIPTION: $it") }


    private fun createUUID(): String = UUID.randomUUID().toString()

    private fun saveUUID(udid: String): Boolean {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Timber.v("Saving UUID_DESCRIPTION to file: $udid")
            try {
                Utils.generateNoteOnSD("udid", udid)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return false
    }

    private fun readUUID(): String? {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            try {
                val sdCard = Environment.getExternalStorageDirectory()
                val udidFile = File(sdCard, "NorreRex/udid")

                // A missing file means no id was saved yet, so loadId goes on to create one.
                if (!udidFile.exists()) return null

                // The whole file content is returned as it is, without trimming.
                val udid = udidFile.bufferedReader().use { it.readText() }
                Timber.v("Read UUID_DESCRIPTION From file : $udid")
                return udid
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return null
    }

}
