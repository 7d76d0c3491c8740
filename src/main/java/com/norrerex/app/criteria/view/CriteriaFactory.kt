/*
 * Builds the flat, ordered list of CriteriaItem rows for one criterion by pairing the check
 * definition (ChkCriterion with its options, measurements and any-answers) with the inspection's
 * recorded answers (InsCriterion). createCriteriaItems is the only method that builds items. It
 * stores the Context and its Resources in the object's fields, and the private helpers read those
 * fields for dp padding and title strings, so they rely on that call having run first. When the
 * criterion has meta, answers come from its group configs and are matched to definitions by id,
 * and no measurements are added. Otherwise options, measurements and any-answers are paired with
 * their answers by list position. clear() drops the stored Context and Resources.
 */
package com.norrerex.app.criteria.view

import android.content.Context
import android.content.res.Resources
import com.norrerex.app.core.v2.CriteriaUtilsKt.CriteriaViewConfig
import com.norrerex.app.criteria.model.AnyAnswerItem
import com.norrerex.app.criteria.model.CriteriaItem
import com.norrerex.app.criteria.model.MeasureItem
import com.norrerex.app.criteria.model.OptionItem
import com.norrerex.app.criteria.model.PhotoItem
import com.norrerex.app.criteria.model.TextItem
import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.ChkAnyAnswerType
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.ChkCriterionGroupConfig
import com.norrerex.app.model.ChkCriterionGroupConfigType
import com.norrerex.app.model.ChkMeasurement
import com.norrerex.app.model.ChkOption
import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.util.Utils
import com.norrerex.app.util.hasValue
import java.util.regex.Pattern
import org.mewe.norrerex.R

object CriteriaFactory {

    /**
     * Set by each createCriteriaItems call and kept after it returns, because the object is a
     * singleton. They are null before the first call and after clear(); while null, title headers
     * carry string resource ids instead of text, and Utils.sizeInDp receives a null context.
     */
    private var resources: Resources? = null
    private var context: Context? = null

    /**
     * Releases the Context held in the singleton fields; the next createCriteriaItems call sets
     * them again.
     */
    fun clear() {
        context = null
        resources = null
    }

    /**
     * Returns items in a fixed order: category row, index with criterion text, check photos,
     * answers (grouped or positional), any-answers, required photo and comment notices, details,
     * the comment, the photo, then one spacer from addSpaces. Throws NullPointerException when
     * both criterionIndex and the derived index are null, or when the criterion text is null.
     */
    fun createCriteriaItems(
        context: Context?,
        insCriteria: InsCriterion, chkCriteria: ChkCriterion,
        enabled: Boolean,
        categoryName: String,
        criterionIndex: String?,
        position: Int = 0,
        criteriaViewConfig: CriteriaViewConfig
    ): List<CriteriaItem> {
        val list = mutableListOf<CriteriaItem>()

        // The id -99 short-circuits to a single type 23 item. This returns before the context
        // fields are updated, so they keep whatever the previous call stored.
        if (chkCriteria.id == -99L) {
            list.add(CriteriaItem(23, 1))
            return list
        }

        this.context = context
        resources = context?.resources
        // A blank category name yields a type 23 item in place of the type 0 row, so the list
        // always starts with one of the two.
        if (categoryName.isNotEmpty()) {
            list.add(CriteriaItem(0, categoryName))
        } else {
            list.add(CriteriaItem(23, 1))
        }

        // An explicit criterionIndex wins; otherwise getChkCriteriaIndex derives one. Both `!!`
        // below sit outside any catch, so a null index or null criterion text aborts the whole
        // build.
        val id = criterionIndex ?: getChkCriteriaIndex(chkCriteria, insCriteria)
        list.add(
            CriteriaItem(
                1,
                linkedMapOf(Pair(id!!, chkCriteria.criteria!!))
            )
        )

        // Check photos add two items, and only when the list is non-null and non-empty.
        val checkPhotoList = chkCriteria.photos
        if (checkPhotoList != null && checkPhotoList.isNotEmpty()) {
            list.add(CriteriaItem(23, 1))
            list.add(CriteriaItem(3, checkPhotoList))
        }

        // True whenever the check has any any-answers at all, of any type, not only dates.
        val anyAnswerContainsDate = chkCriteria.anyAnswers.isNotEmpty()

        // Set only when a DATE, TEXT or NUMBER group finds matching any-answers. It then stops the
        // positional any-answer pass below from adding them a second time; option groups leave it
        // false.
        var isGroupUsed = false
        val meta = chkCriteria.meta
        if (meta != null) {
            // Each group config is handled on its own. A NullPointerException in one group, such
            // as an answer missing from the id maps, is printed and ends that group, while later
            // groups still run.
            meta.groupConfig?.forEach { groupConfig ->
                try {
                    // Any-answers with no configuration fall into group 0. All of these maps are
                    // rebuilt for every group config.
                    val anyAnswerByGroupIndex: Map<Int, List<ChkAnyAnswer>> = chkCriteria.anyAnswers.groupBy { it.configuration?.groupIndex ?: 0 }
                    val optionsByGroupIndex: Map<Int, List<ChkOption>> = chkCriteria.options.groupBy { it.groupIndex }

                    val chkAnyAnswersById: Map<Long, ChkAnyAnswer> = chkCriteria.anyAnswers.associateBy { it.id }
                    val chkOptionsById: Map<Long, ChkOption> = chkCriteria.options.associateBy { it.id }
                    // Answers are keyed by the check ids they refer to; if two answers share an
                    // id, associateBy keeps the last one.
                    val insAnswersByChkOptionsId: Map<Long, InsAnswer> = insCriteria.insAnswers.associateBy { it.questionOptionId }
                    val insAnyAnswerByAnyId: Map<Long, InsAnyAnswer> = insCriteria.insAnyAnswers.associateBy { it.anyId }

                    when (groupConfig.type) {
                        ChkCriterionGroupConfigType.DATE,
                        ChkCriterionGroupConfigType.TEXT,
                        ChkCriterionGroupConfigType.NUMBER -> {
                            // Every any-answer in the group needs an answer with the same anyId,
                            // or `!!` throws before any item of the group is added. Example: a
                            // group holding any-answers with ids 5 and 9 needs answers whose anyId
                            // is 5 and 9, and they are paired in that order.
                            anyAnswerByGroupIndex[groupConfig.index]?.let { anyAnswers ->
                                val insAnyAnswers = anyAnswers.map { insAnyAnswerByAnyId[it.id]!! }
                                anyAnswers.forEachIndexed { i, anyAnswer ->
                                    createAnyAnswerItem(anyAnswer, insAnyAnswers[i], enabled, list, criteriaViewConfig.isBarcodeEnabled)
                                }
                                isGroupUsed = true
                            }
                        }
                        ChkCriterionGroupConfigType.DEFAULT,
                        ChkCriterionGroupConfigType.DROPDOWN -> {
                            // Options arrive already filtered to this group, and each is matched
                            // to its answer by option id, so both lists line up one-to-one for
                            // createOptionGroups.
                            optionsByGroupIndex[groupConfig.index]?.let { options ->
                                val insAnswers = options.map { insAnswersByChkOptionsId[it.id]!! }
                                createOptionGroups(
                                    options,
                                    insAnswers, enabled, list, chkCriteria.id,
                                    groupConfig
                                )
                            }
                        }
                        else -> Unit
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        } else {
            // The helpers pair definitions with answers by position. Each answer list must be at
            // least as long as its definition list, or indexing throws. The any-answers follow below.
            createOptionItems(chkCriteria.options, insCriteria.insAnswers, chkCriteria.limit, enabled, list, chkCriteria.id, null)
            createMeasureItems(chkCriteria.measurements, insCriteria.insMeasurements, enabled, list)
        }

        // Runs when the check has any-answers but no DATE, TEXT or NUMBER group claimed them,
        // which includes every case where meta is null.
        if (anyAnswerContainsDate && !isGroupUsed) {
            createAnyAnswerItems(chkCriteria.anyAnswers, insCriteria.insAnyAnswers, enabled, list, criteriaViewConfig.isBarcodeEnabled)
        }

        // The 17 and 18 notices carry string resource ids rather than resolved text.
        if (chkCriteria.requiredPhoto) {
            list.add(CriteriaItem(17, R.string.tv_require_photo))
        }

        if (chkCriteria.commentAsSummary) {
            list.add(CriteriaItem(18, R.string.tv_require_comment))
        }

        // Any one of the four fields having a value adds the type 22 item, which carries the whole
        // ChkCriterion.
        if (chkCriteria.description.hasValue() || chkCriteria.regulation.hasValue() ||
            chkCriteria.code.hasValue() || chkCriteria.url.hasValue()) {
            list.add(CriteriaItem(23, 1))
            list.add(CriteriaItem(22, chkCriteria))
        }

        // The comment and photo items are always added, both tagged with the question id and the
        // caller's position.
        val insComment = TextItem(insCriteria.comment, enabled, insCriteria.questionId, position)
        list.add(CriteriaItem(23, 1))
        list.add(CriteriaItem(16, insComment))

        val insPhoto = PhotoItem(insCriteria.pictures, enabled, insCriteria.questionId, position)
        list.add(CriteriaItem(23, 1))
        list.add(CriteriaItem(13, insPhoto))

        // Runs last so the spacer lands after the final matching item of the complete list.
        addSpaces(list)

        return list
    }

    // Inserts an empty item right after the last free response or dropdown item
    private fun addSpaces(destination: MutableList<CriteriaItem>) {
        // Only the last match survives the scan. For example, if items at indices 3 and 5 match,
        // one item is inserted at index 6 and none after index 3; with no match the list is
        // unchanged.
        var lastAnswer: IndexedValue<CriteriaItem>? = null
        destination.withIndex().forEach { indexedItem ->
            val item = indexedItem.value
            if (CriteriaItem.isTypeFreeResponse(item.type) || CriteriaItem.isOptionDropdown(item.type)) {
                lastAnswer = indexedItem
            }
        }
        lastAnswer?.let {
            destination.add(it.index + 1, CriteriaItem())
        }
    }

    /**
     * Resolves the criterion's displayed index: the inspection's displayIndex if non-empty, else
     * the check label if non-empty, else the check index with each dotted part raised by one.
     * Example: "0.2" becomes "1.3", and "0.2." also becomes "1.3" because trailing empty parts are
     * dropped; an index without a dot, such as "4", comes back unchanged.
     */
    private fun getChkCriteriaIndex(chkCriteria: ChkCriterion, insCriteria: InsCriterion): String? {
        var index = insCriteria.displayIndex
        if (index.isNullOrEmpty()) {
            index = if (chkCriteria.label.isNullOrEmpty()) {
                try {
                    // A null index throws NullPointerException here, which this method does not
                    // catch. Only a non-numeric part falls back to the raw index, so "1.a" is
                    // returned as "1.a".
                    if (chkCriteria.index!!.contains(".")) {
                        // Pattern.quote makes the dot match literally instead of any character.
                        val splitIndexes = chkCriteria.index!!.split(Pattern.quote(".").toRegex()).dropLastWhile { it.isEmpty() }
                        var partialIndex = ""
                        for (properIndex in splitIndexes) {
                            partialIndex += "${Integer.parseInt(properIndex) + 1}."
                        }
                        // Drops the trailing dot that the loop appends after the last part.
                        partialIndex.substring(0, partialIndex.length - 1)
                    } else {
                        chkCriteria.index
                    }
                } catch (e: NumberFormatException) {
                    chkCriteria.index
                }
            } else {
                chkCriteria.label
            }
        }
        return index
    }

    /**
     * Adds a header with the answers title, then one item holding every kept option with its
     * answer. A null limit gives multiple choice. Nothing is added when options is null or empty.
     */
    private fun createOptionItems(
        options: List<ChkOption>?,
        insAnswers: List<InsAnswer>,
        limit: Int?,
        enabled: Boolean,
        destination: MutableList<CriteriaItem>,
        chkCriteriaId: Long,
        groupIndex: Int?
    ) {
        val headerSmall: HashMap<String, Int> = hashMapOf()
        // 7: single choice, 8: multiple choice
        val answerType = if(limit != null && limit == 1) 7 else 8
        val items: MutableList<OptionItem> = mutableListOf()

        if (options != null && options.isNotEmpty()) {
            val headerAnswers: HashMap<String, Int> = hashMapOf()
            headerAnswers["android:paddingTop"] = Utils.sizeInDp(context, 16)
            // Without resources, the header carries the string resource id instead of the text.
            val answersTitle = resources?.getString(R.string.tv_answers)
            if (answersTitle != null) {
                destination.add(CriteriaItem(14, answersTitle, headerAnswers))
            } else {
                destination.add(CriteriaItem(14, R.string.tv_answers, headerAnswers))
            }

            // Answers are read by position for every option, even ones the group filter skips.
            // With a null groupIndex, as on the call from createCriteriaItems, every option is
            // kept.
            for (i in options.indices) {
                val chkOption = options[i]
                val insChkAnswer = insAnswers[i]
                // The bottom padding goes on the shared map once the last index is reached,
                // whether or not that last option passes the filter.
                if (i == options.size - 1) {
                    headerSmall["android:paddingBottom"] = Utils.sizeInDp(context, 8)
                }
               if (groupIndex != null) {
                   if (chkOption.groupIndex == groupIndex) {
                       items.add(createOptionItem(chkOption, insChkAnswer, enabled))
                   }
               } else {
                   items.add(createOptionItem(chkOption, insChkAnswer, enabled))
               }
            }
            // One item carries the whole group, as createOptionGroups does: the views take a list.
            destination.add(CriteriaItem(answerType, items, enabled, headerSmall))
        }
    }

    /**
     * Works like createOptionItems, but the choice type comes from the group config: any limit
     * other than 1, including null, means multiple choice, and DROPDOWN selects the dropdown
     * codes. Example: a DROPDOWN group with limit 1 gets type 19, and a DEFAULT group with limit 3
     * gets type 8.
     */
    private fun createOptionGroups(
        options: List<ChkOption>?,
        insAnswers: List<InsAnswer>,
        enabled: Boolean,
        destination: MutableList<CriteriaItem>,
        chkCriteriaId: Long,
        config: ChkCriterionGroupConfig
    ) {
        val headerSmall: HashMap<String, Int> = hashMapOf()
        val items: MutableList<OptionItem> = mutableListOf()
        val enableMultiChoice = config.limit != 1
        var firstOption: ChkOption? = null
        var firstOptionInsAnswer: InsAnswer? = null
        // Dropdown: 19 single / 20 multiple choice; otherwise 7 single / 8 multiple choice
        val answerType = if (config.type == ChkCriterionGroupConfigType.DROPDOWN) {
            if (enableMultiChoice) 20 else 19
        } else {
            if (enableMultiChoice) 8 else 7
        }

        if (options != null && options.isNotEmpty()) {
            val headerAnswers: HashMap<String, Int> = hashMapOf()
            headerAnswers["android:paddingTop"] = Utils.sizeInDp(context, 16)
            val answersTitle = resources?.getString(R.string.tv_answers)
            if (answersTitle != null) {
                destination.add(CriteriaItem(14, answersTitle, headerAnswers))
            } else {
                destination.add(CriteriaItem(14, R.string.tv_answers, headerAnswers))
            }

            for (i in options.indices) {
                val chkOption = options[i]
                val insAnswer = insAnswers[i]
                if (i == options.size - 1) {
                    headerSmall["android:paddingBottom"] = Utils.sizeInDp(context, 8)
                }
                // Options passed from createCriteriaItems already share this group index, so this
                // check keeps all of them; it drops options only when an unfiltered list is
                // passed.
                if (chkOption.groupIndex == config.index) {
                    items.add(createOptionItem(chkOption, insAnswer, enabled))
                    if (firstOption == null) {
                        firstOption = chkOption
                    }
                    if (firstOptionInsAnswer == null) {
                        firstOptionInsAnswer = insAnswer
                    }
                }
            }

            // Added even when no option matched the group, in which case items is empty.
            destination.add(CriteriaItem(answerType, items, enabled, headerSmall))
        }
    }

    private fun createOptionItem(option: ChkOption, insInsAnswer: InsAnswer, enabled: Boolean): OptionItem {
        return OptionItem(option, insInsAnswer, enabled)
    }

    /**
     * Null measurements add nothing, and an empty list adds no title. Each measurement becomes its
     * own type 9 item, paired with insMeasures by position, and only the last one carries the 16dp
     * bottom padding.
     */
    private fun createMeasureItems(
        chkMeasures: List<ChkMeasurement>?,
        insMeasures: List<InsMeasurement>,
        enabled: Boolean,
        destination: MutableList<CriteriaItem>
    ) {
        if (chkMeasures != null) {
            val header = hashMapOf<String, Int>()
            header["android:paddingBottom"] = Utils.sizeInDp(context, 16)
            if (chkMeasures.isNotEmpty()) {
                val headerMeasurements: HashMap<String, Int> = hashMapOf()
                headerMeasurements["android:paddingTop"] = Utils.sizeInDp(context, 16)
                // Without resources, the string resource id is passed, as for the answers title.
                val measurementsTitle = resources?.getString(R.string.tv_measurements) ?: R.string.tv_measurements
                destination.add(CriteriaItem(14, measurementsTitle, headerMeasurements))
            }
            for (i in chkMeasures.indices) {
                val chkMeasurement = chkMeasures[i]
                val insMeasurement = insMeasures[i]
                val item: MeasureItem
                val measures: CriteriaItem
                // Both branches build the same MeasureItem; they differ only in whether the
                // padding map is attached.
                if (i == chkMeasures.size - 1) {
                    item = MeasureItem(chkMeasurement, insMeasurement, enabled)
                    measures = CriteriaItem(9, item, header)
                } else {
                    item = MeasureItem(chkMeasurement, insMeasurement, enabled)
                    measures = CriteriaItem(9, item)
                }
                destination.add(measures)
            }
        }
    }

    /**
     * For each any-answer, adds a label item, an optional description item, then the typed answer
     * item; only the last answer item gets the 16dp bottom padding. Answers are paired by list
     * position, unlike the grouped path, which pairs them by anyId.
     */
    private fun createAnyAnswerItems(
        chkAnyAnswers: List<ChkAnyAnswer>,
        insInsAnyAnswers: List<InsAnyAnswer>,
        enabled: Boolean,
        destination: MutableList<CriteriaItem>,
        isBarcodeEnabled: Boolean
    ) {
        val header = hashMapOf<String, Int>()
        header["android:paddingBottom"] = Utils.sizeInDp(context, 16)
        for (i in chkAnyAnswers.indices) {
            // With no answers at all, every iteration is skipped and nothing is added, not even
            // labels.
            if(insInsAnyAnswers.isNotEmpty()) {
                val chkAnyAnswer = chkAnyAnswers[i]
                val insInsAnyAnswer = insInsAnyAnswers[i]
                val item: AnyAnswerItem
                val criteriaItem: CriteriaItem
                // The `when` is exhaustive over ChkAnyAnswerType, so adding a new type won't
                // compile until it is given a code here.
                val questionType = when (chkAnyAnswer.type) {
                    ChkAnyAnswerType.TEXT -> 10
                    ChkAnyAnswerType.NUMBER -> 11
                    ChkAnyAnswerType.DATE -> 12
                }
                // A null label throws NullPointerException. No catch surrounds this path, so the
                // whole build fails.
                destination.add(CriteriaItem(14, chkAnyAnswer.label!!))
                val description = chkAnyAnswer.description
                if (!description.isNullOrEmpty()) {
                    destination.add(CriteriaItem(15, description))
                }
                if (i == chkAnyAnswers.size - 1) {
                    item = AnyAnswerItem(chkAnyAnswer, insInsAnyAnswer, enabled, isBarcodeEnabled)
                    criteriaItem = CriteriaItem(questionType, item, header)
                } else {
                    item = AnyAnswerItem(chkAnyAnswer, insInsAnyAnswer, enabled, isBarcodeEnabled)
                    criteriaItem = CriteriaItem(questionType, item)
                }
                destination.add(criteriaItem)
            }
        }
    }

    /**
     * Adds the same label, description and typed answer items as one step of createAnyAnswerItems,
     * for a single grouped any-answer, but the answer item gets no padding map. If a later
     * any-answer in the group has a null label, the group loop catches the exception, and the
     * items already added for earlier any-answers of that group stay in the list.
     */
    private fun createAnyAnswerItem(
        chkAnyAnswer: ChkAnyAnswer,
        insAnyAnswer: InsAnyAnswer,
        enabled: Boolean,
        destination: MutableList<CriteriaItem>,
        isBarcodeEnabled: Boolean
    ) {
        val header = hashMapOf<String, Int>()
        header["android:paddingBottom"] = Utils.sizeInDp(context, 16)
        val questionType = when (chkAnyAnswer.type) {
            ChkAnyAnswerType.TEXT -> 10
            ChkAnyAnswerType.NUMBER -> 11
            ChkAnyAnswerType.DATE -> 12
        }
        destination.add(CriteriaItem(14, chkAnyAnswer.label!!))
        val description = chkAnyAnswer.description
        if (!description.isNullOrEmpty()) {
            destination.add(CriteriaItem(15, description))
        }
        val item = AnyAnswerItem(chkAnyAnswer, insAnyAnswer, enabled, isBarcodeEnabled)
        destination.add(CriteriaItem(questionType, item))
    }

}
