/*
 * Implements PdfRepository by delegating file lookups to PdfFileService on the IO dispatcher and
 * reading client host and agent id from PreferenceHelper on each access. Both dependencies are set
 * by Dagger member injection after construction.
 */
package com.norrerex.app.pdf.repository

import android.net.Uri
import com.norrerex.app.util.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class PdfRepositoryImpl @Inject constructor() : PdfRepository {

    @Inject
    lateinit var pdfFileService: PdfFileService

    @Inject
    lateinit var preferenceHelper:PreferenceHelper


    override suspend fun loadFile(fileName: String?): Uri {
        return withContext(Dispatchers.IO){
            // A null file name throws NullPointerException here, which the caller's catch turns
            // into an error status.
            pdfFileService.load(fileName!!)
        }
    }

    override val loadClientHost: String
        get() = preferenceHelper.clientHost!!
    override val loadAgentId: Long
        get() = preferenceHelper.agentId
}
