/*
 * Declares the callbacks a criteria view raises when the user taps options, dropdown headers,
 * free-response tools, photos, notes or references. Every method has a default body, so an
 * implementer overrides only what it handles. The selection, date and value-change defaults do
 * nothing. The others only send a named analytics event, built with newEvent, optional with fields
 * and sendLog. An override that skips super drops that event.
 */
package com.norrerex.app.criteria.view

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.criteria.model.OptionItem
import com.norrerex.app.criteria.model.TextItem
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.Photo

interface CriteriaViewActions {

    /**
     * isSelectAll defaults to false, but fromPage has no default, so a caller that leaves out
     * isSelectAll must pass fromPage by name.
     */
    fun optionMultiSelectPressed(chkOptionId: Long, selected: Boolean, chkCriterionId: Long, isSelectAll:Boolean = false, fromPage:Int) {}

    fun optionSingleSelectPressed(chkOptionId: Long, selected: Boolean, chkCriterionId: Long, fromPage:Int) {}

    fun optionDropdownHeaderPressed(optionItems: List<OptionItem>, type: Int, itemPosition: Int, fromPage: Int, headerTextView: TextView) {
        // With no items, -999 is logged as the group index. Otherwise the first item's group
        // stands for the whole dropdown, so items in group 3 log group_index 3.
        val groupIndex = if (optionItems.isNotEmpty()) optionItems[0].option.groupIndex else -999
        NorreRexAnalytics.newEvent("question_dropdown")
            .with(mutableMapOf(
                "group_index" to groupIndex,
                // type 20 is the multiple choice dropdown
                "multiple_choice" to (type == 20)
            ))
            .sendLog()
    }

    fun freeResponseDatePressed(textView: TextView) {}

    /**
     * A null answer id is logged as -999L, so the event map never holds null.
     */
    fun freeResponseTextBarcodePressed(editText: EditText, insAnyAnswer: InsAnyAnswer, fromPage:Int) {
        NorreRexAnalytics.newEvent("question_barcode")
            .with(mutableMapOf("id" to (insAnyAnswer.id ?: -999L)))
            .sendLog()
    }

    fun freeResponseNumberTempPressed(editText: EditText, insAnyAnswer: InsAnyAnswer, fromPage:Int) {
        NorreRexAnalytics.newEvent("question_thermometer")
            .with(mutableMapOf("id" to (insAnyAnswer.id ?: -999L)))
            .sendLog()
    }

    /**
     * The defaults let a caller pass only containerPhotos by name, and the default body ignores
     * every argument.
     */
    fun openPhotos(photos: List<Photo> = emptyList(), fromPage:Int = 0, containerPhotos: LinearLayout) {
        NorreRexAnalytics.newEvent("question_media").sendLog()
    }

    fun openNotes(textItem: TextItem, fromPage:Int = 0, textView: TextView) {
        NorreRexAnalytics.newEvent("question_notes").sendLog()
    }

    fun openReferences(chkCriterion: ChkCriterion) {
        NorreRexAnalytics.newEvent("question_reference").sendLog()
    }

    fun freeResponseValueChanged(chkAnyAnswerId: Long, value: String, chkCriterionId: Long,
                                 disabled: Boolean,fromPage:Int
    ) {
    }

}
