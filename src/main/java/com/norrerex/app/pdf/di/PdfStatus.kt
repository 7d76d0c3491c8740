/*
 * Status subtype for PDF results, letting observers tell action results from core statuses.
 */
package com.norrerex.app.pdf.di

import android.net.Uri
import com.norrerex.app.core.v2.Status
import com.norrerex.app.pdf.PdfViewModel

open class PdfStatus : Status() {
    /**
     * Carries which action was requested together with the resolved content Uri.
     */
    data class PdfActionStatus(var action: PdfViewModel.PdfAction, var uri : Uri) : PdfStatus()
}
