/*
 * Resolves a PDF name to a Uri and exposes the stored client host and agent id.
 */
package com.norrerex.app.pdf.repository

import android.net.Uri

interface PdfRepository {
    
    suspend fun loadFile(fileName: String?): Uri
    val loadClientHost:String
    val loadAgentId: Long

}
