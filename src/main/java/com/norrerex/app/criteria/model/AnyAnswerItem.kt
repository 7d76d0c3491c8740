/*
 * Bundles a ChkAnyAnswer with its InsAnyAnswer and the enabled and barcode flags into one
 * Serializable value.
 */
package com.norrerex.app.criteria.model

import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.InsAnyAnswer
import java.io.Serializable

data class AnyAnswerItem(val chkAnyAnswer: ChkAnyAnswer,
                         val insInsAnyAnswer: InsAnyAnswer,
                         val enabled: Boolean,
                         val isBarcodeEnabled: Boolean): Serializable
