/*
 * Scope annotation for bindings that live as long as one PdfComponent.
 */
package com.norrerex.app.pdf.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PdfScope
