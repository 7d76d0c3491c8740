/*
 * Builds inspection records from checklists, derives an integer color code for each criterion from
 * the answers, and keeps a per-building inspection history that is stored as JSON in preferences.
 * createImpromptuInspection mirrors every checklist category, criterion, measurement, free answer
 * and option into an Ins* object with a fresh entity id linked to its parent. For randomized
 * checklists it also chooses which criteria are shown, their order and their display numbers,
 * using two fields that are set only while that choice runs. History is written by
 * addBuildingHistory and restored by initialize; both rebuild the bundle map keyed by inspection
 * id, and each rebuild calls the color method for every stored inspection.
 */
package com.norrerex.app.service

import android.content.Context
import com.norrerex.app.core.data.BuildingCacheService
import com.norrerex.app.core.data.ChecklistCacheService
import com.norrerex.app.core.data.InspectionCacheService
import com.norrerex.app.model.Building
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistType
import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.ChkAnyAnswerType
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.ChkCriterionGroupConfigType
import com.norrerex.app.model.ChkCriterionMeta
import com.norrerex.app.model.ChkOption
import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.InsResult
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionBundle
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.StringConditionHelper
import com.norrerex.app.util.deepCopy
import com.norrerex.app.util.generateNumberId
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Gson and preferenceHelper are used for the history string and the agent id. The two cache
 * services turn stored inspections and their checklists into bundles.
 */
class InspectionChecklistService(
    val context: Context,
    val preferenceHelper: PreferenceHelper,
    val gson: Gson,
    val buildingCacheService: BuildingCacheService,
    val checklistCacheService: ChecklistCacheService,
    val inspectionCacheService: InspectionCacheService,
) {
    companion object {
        const val NO_IMPROMPTU_INSPECTION_CREATED_V2 = "no_inspection_created"
        private const val TAG = "InspectionChecklistService"
    }

    /**
     * Flat list of every criterion picked during the current randomized pass, in pick order. It is
     * compared with questionLimit and used to exclude already picked criteria from the random
     * top-up. It is non-null only between initializeRandomizedVariables and
     * deinitializeRandomizedVariables, so each method that reads it with !! must run in that
     * window.
     */
    private var selectedRandomizedQuestion: MutableList<ChkCriterion>? = null
    /**
     * Picks grouped by the pair (category id, category index). mutableMapOf keeps insertion order,
     * so the keys follow the order in which each category first received a pick, and
     * setInsCriteriaShown relies on that order when groups are randomized.
     */
    private var mapSelectedRandomizedQuestion: MutableMap<Pair<Long, Int>, MutableList<ChkCriterion>>? =
        null

    /**
     * Building id to the inspections added for it, in the order they were added. This is the only
     * history map that is written to preferences.
     */
    private var mapBuildingHistory: MutableMap<Long, ArrayList<Inspection>> = mutableMapOf()
    /**
     * Inspection id to its bundle, derived from mapBuildingHistory by generateBuildingHistoryMap
     * and never stored. It holds entries only for inspections that have a non-null id.
     */
    private var mapInspectionHistory: MutableMap<Long, InspectionBundle> = mutableMapOf()

    /**
     * Appends the inspection to its building's list, creating the list on first use, then rebuilds
     * bundles for every stored inspection of every building, not only the new one. An inspection
     * without an id is stored but gets no bundle.
     */
    fun addBuildingHistory(buildingId: Long, inspection: Inspection) {
        var list = mapBuildingHistory[buildingId]
        if (list == null) {
            list = ArrayList()
        }
        list.add(inspection)
        mapBuildingHistory[buildingId] = list
        generateBuildingHistoryMap()

        // The whole map is serialized again on each add, so after this call the stored string
        // matches the in-memory history. Gson writes the map keys as JSON property names.
        preferenceHelper.setString("building_history_list", gson.toJson(mapBuildingHistory))
    }

    /**
     * The key is an inspection id, not a building id. The result is null until initialize or
     * addBuildingHistory has built a bundle for that id.
     */
    fun getBuildingHistory(inspectionId: Long): InspectionBundle? {
        return mapInspectionHistory[inspectionId]
    }

    /**
     * True when at least one criterion in the list is certain to be shown. An empty list gives
     * false.
     */
    private fun hasProbabilityOfShowingRandomizedCriteria(listCriteria: List<ChkCriterion>): Boolean {
        return listCriteria.any { criterion ->
            hasProbabilityOfShowingRandomizedCriterion(criterion)
        }
    }

    /**
     * A criterion counts as forced when any of its group configs is required or when
     * showProbability is exactly 100. The elvis binds tighter than ||, so a null meta still lets
     * the probability test decide. Example: meta null with probability 100 gives true; meta null
     * with 99 gives false.
     */
    private fun hasProbabilityOfShowingRandomizedCriterion(criterion: ChkCriterion): Boolean {
        return criterion.meta?.groupConfig?.any { config ->
            config.required
        } ?: false || criterion.showProbability == 100
    }

    /**
     * Runs on the Default dispatcher and returns the built Inspection. A checklist with no
     * categories makes it throw a Throwable. When inspectionId is null the inspection keeps
     * whatever default id Inspection() gives it.
     */
    suspend fun createImpromptuInspection(
        building: Building,
        checklist: Checklist,
        inspectionId: Long? = null,
    ) = withContext(Dispatchers.Default) {

        val inspection = Inspection()
        // Every node in the tree gets its own generated entityId. Children store their parent's
        // entityId (inspectionEntityId, insResultEntityId, insCriterionEntityId), and those fields
        // are the only links from child to parent.
        inspection.entityId = Long.generateNumberId()
        Timber.d("entityId: Inspection: ${inspection.entityId}")
        if (inspectionId != null) {
            inspection.id = inspectionId
        }

        if (checklist.categories.isNotEmpty()) {
            val listInsResult = ArrayList<InsResult>()
            checklist.categories.forEach { chkCategory ->
                val cat = InsResult().apply {
                    chkcategoryId = chkCategory.id
                    index = chkCategory.index
                    entityId = Long.generateNumberId()
                    inspectionEntityId = inspection.entityId
                    Timber.d("entityId: InsResult: ${this.entityId}")

                    // Every category receives the same maxScore, the checklist's total score
                    // rounded. roundToLong rounds ties toward positive infinity, so 12.5 gives 13
                    // and -12.5 gives -12. A null score leaves maxScore at its default.
                    checklist.score?.let {
                        maxScore = it.roundToLong()
                    }
                }

                val listInsCriterion = ArrayList<InsCriterion>()
                chkCategory.criteria.forEach { chkCriterion ->
                    val criterion = InsCriterion().apply {
                        questionId = chkCriterion.id
                        index = chkCriterion.index
                        limit = chkCriterion.limit
                        // The display number is first taken from the checklist's own index. In the
                        // randomized path it is overwritten later for each criterion that is
                        // shown.
                        displayIndex = ChkCriterion.processedIndex(index)
                        entityId = Long.generateNumberId()
                        insResultEntityId = cat.entityId
                        Timber.d("entityId: InsCriterion: ${this.entityId}")
                    }

                    // Measurements, free answers and options are mirrored in the same way. Each
                    // child keeps its checklist item id and index and points back to this
                    // criterion through insCriterionEntityId.
                    val insMeasurements = ArrayList<InsMeasurement>()
                    chkCriterion.measurements.forEach { chkMeasurement ->
                        val measurement = InsMeasurement().apply {
                            index = chkMeasurement.index
                            measureId = chkMeasurement.id
                            entityId = Long.generateNumberId()
                            insCriterionEntityId = criterion.entityId
                            Timber.d("entityId: InsMeasurement: ${this.entityId}")
                        }
                        insMeasurements.add(measurement)
                    }
                    criterion.insMeasurements = insMeasurements

                    val insAnyAnswers = ArrayList<InsAnyAnswer>()
                    chkCriterion.anyAnswers.forEach { chkAnyAnswer ->
                        val anyAnswer = InsAnyAnswer().apply {
                            anyId = chkAnyAnswer.id
                            index = chkAnyAnswer.index
                            entityId = Long.generateNumberId()
                            insCriterionEntityId = criterion.entityId
                            Timber.d("entityId: InsAnyAnswer: ${this.entityId}")
                        }
                        insAnyAnswers.add(anyAnswer)
                    }
                    criterion.insAnyAnswers = insAnyAnswers

                    val insAnswers = ArrayList<InsAnswer>()
                    chkCriterion.options.forEach { chkOption ->
                        val answer = InsAnswer().apply {
                            questionOptionId = chkOption.id
                            index = chkOption.index
                            // The option's group number is copied so the answer row records which
                            // option group it belongs to.
                            groupIndex = chkOption.groupIndex
                            entityId = Long.generateNumberId()
                            insCriterionEntityId = criterion.entityId
                            Timber.d("entityId: InsAnswer: ${this.entityId}")
                        }
                        insAnswers.add(answer)
                    }
                    criterion.insAnswers = insAnswers

                    listInsCriterion.add(criterion)
                }
                cat.insCriteria = listInsCriterion
                listInsResult.add(cat)
            }

            // These fields are set only when there are categories, because an empty checklist has
            // already led to the throw below.
            inspection.insResult = listInsResult
            inspection.checklistId = checklist.id
            inspection.buildingId = building.id
            inspection.agentId = preferenceHelper.getAgentId()
            // isDraft is true only when the checklist status is DRAFT. Any other status, including
            // a null one, gives false.
            inspection.isDraft = checklist.status == Checklist.ChecklistStatus.DRAFT

            if (checklist.type == ChecklistType.RANDOMIZED) {
                // Index of the just-built criteria by checklist question id, used later to flag
                // the chosen ones. associateBy keeps the last entry when two criteria share an id.
                val mapInsCriteria =
                    inspection.insResult.flatMap {
                        it.insCriteria
                    }.associateBy { insCriterion ->
                        insCriterion.questionId
                    }
                // This must run before addQuestion and before the size checks below, which read
                // the fields with !!.
                initializeRandomizedVariables()
                inspection.randomized = true

                // toMutableList makes a new list, so shuffling it leaves checklist.categories in
                // its original order.
                val originalListChkCategory = checklist.categories.toMutableList()
                val listTotalChkCriteria =
                    originalListChkCategory.flatMap { chkCategory -> chkCategory.criteria }

                // With group randomization the categories are visited in shuffled order. That
                // order becomes the key order of mapSelectedRandomizedQuestion, which
                // setInsCriteriaShown then keeps as it is.
                if (checklist.meta?.randomizeGroups == true) {
                    originalListChkCategory.shuffle()
                }

                Timber.d("categories : ${originalListChkCategory.map { it.id }}")
                // First pass: every forced criterion of every category is picked. The outer check
                // skips categories that contain no forced criterion.
                for (category in originalListChkCategory) {
                    val listChkCriteria = category.criteria
                    if (hasProbabilityOfShowingRandomizedCriteria(listChkCriteria)) {
                        for (criterion in listChkCriteria) {
                            if (hasProbabilityOfShowingRandomizedCriterion(criterion)) {
                                addQuestion(category.id, category.index, criterion)
                            }
                        }
                    }
                }

                // Second pass: the rest is filled at random up to questionLimit. Example: limit 5
                // with 2 forced picks draws 3 more. When the forced picks already reach or exceed
                // the limit, none are added and none are removed.
                if (selectedRandomizedQuestion!!.size < checklist.questionLimit) {
                    addAdditionalQuestion(
                        listTotalChkCriteria,
                        checklist.questionLimit - selectedRandomizedQuestion!!.size
                    )
                }

                Timber.d("categories map : ${mapSelectedRandomizedQuestion!!.keys.toList()}")
                // Ordering, the show flag and numbering are applied to the InsCriterion objects
                // found through mapInsCriteria.
                setInsCriteriaShown(
                    mapSelectedRandomizedQuestion!!,
                    mapInsCriteria,
                    checklist.meta?.randomizeGroups == true,
                    listTotalChkCriteria
                )

                // The fields go back to null after a completed pass. If an exception is thrown
                // earlier, they stay set until the next pass replaces them.
                deinitializeRandomizedVariables()
            }
        } else {
            // Throwable is not an Exception, so a caller that catches only Exception does not
            // catch this.
            throw Throwable("inspection not created")
        }

        return@withContext inspection
    }

    private fun initializeRandomizedVariables() {
        selectedRandomizedQuestion = ArrayList()
        mapSelectedRandomizedQuestion = mutableMapOf()
    }

    private fun deinitializeRandomizedVariables() {
        selectedRandomizedQuestion = null
        mapSelectedRandomizedQuestion = null
    }

    /**
     * Picks up to difference more criteria at random from those not yet chosen. toMutableList
     * gives a working copy, so removeAll and shuffle leave the caller's list unchanged. removeAll
     * drops every element equal to an already picked criterion.
     */
    private fun addAdditionalQuestion(totalChkCriteria: List<ChkCriterion>, difference: Int) {
        val remainingCriteria = totalChkCriteria.toMutableList().apply {
            this.removeAll(selectedRandomizedQuestion!!)
            shuffle()
        }

        // The shuffled remainder is indexed directly, so no more criteria are taken than it holds.
        // The caller passes only a positive difference.
        val indexOfCriteria = 0 until minOf(difference, remainingCriteria.size)
        indexOfCriteria.forEach { index ->
            val chkCriterion = remainingCriteria[index]
            // The category comes from the criterion's own categoryId, not from the category loop
            // used in the first pass.
            val categoryId = chkCriterion.categoryId
            // The category index is the part of the criterion index before the first dot. "3.2"
            // gives 3, "3" gives 3, and a null index gives 0. An extra joins a first-pass group
            // only when this pair equals the one built there from category.id and category.index.
            val categoryIndex = try {
                chkCriterion.index?.split(".")?.get(0)?.toInt() ?: 0
            } catch (e: Exception) {
                // an unparsable index falls back to 0
                0
            }
            addQuestion(categoryId, categoryIndex, chkCriterion)
        }
    }

    /**
     * Records a pick in both structures. getOrPut creates the category's list at its first pick,
     * which fixes the key order. There is no duplicate check here; callers avoid duplicates
     * because each criterion passes the forced test at most once and the top-up excludes earlier
     * picks.
     */
    private fun addQuestion(categoryId: Long, categoryIndex: Int, chkCriterion: ChkCriterion) {
        mapSelectedRandomizedQuestion!!.getOrPut(Pair(categoryId, categoryIndex)) {
            ArrayList()
        }.add(chkCriterion)

        selectedRandomizedQuestion!!.add(chkCriterion)
    }

    /**
     * Orders the picked criteria, then marks each one shown, gives it a running position and gives
     * it a "category.question" number. Criteria that were not picked are left untouched.
     */
    private fun setInsCriteriaShown(
        mapChkCriteria: Map<Pair<Long, Int>, MutableList<ChkCriterion>>,
        mapInsCriteria: Map<Long, InsCriterion>,
        isGroupRandomizationEnabled: Boolean,
        totalChkCriteria: List<ChkCriterion>,
    ) {
        // One counter runs across all categories, so randomizedIndex covers 0 to n-1 in the final
        // showing order.
        var i = 0
        val listShowingChkCriteria = ArrayList<ChkCriterion>()
        val categoryIds = mapChkCriteria.keys.toMutableList()

        // Without group randomization the categories are sorted by their index; sortBy is stable,
        // so equal indexes keep their pick order. With group randomization the insertion order
        // stays: shuffled categories first, then any categories reached only by the top-up.
        if (!isGroupRandomizationEnabled && categoryIds.size > 1) {
            categoryIds.sortBy { it.second }
        }

        categoryIds.forEach { idAndIndexPair ->
            val listChkCriterion = mapChkCriteria[idAndIndexPair]!!

            // Criteria are reordered only when group randomization is off. They are first sorted
            // by ChkCriterionComparator. If none has probability 100 the list is shuffled;
            // otherwise a stable sort by showProbability puts the 100s last, for example [100, 30,
            // 100] becomes [30, 100, 100]. With group randomization on, criteria keep their pick
            // order.
            if (!isGroupRandomizationEnabled) {
                listChkCriterion.sortWith(ChkCriterion.ChkCriterionComparator)
                if (listChkCriterion.none { it.showProbability == 100 }) {
                    listChkCriterion.shuffle()
                } else {
                    if (listChkCriterion.size > 1) {
                        listChkCriterion.sortBy { it.showProbability }
                    }
                }
            }

            listShowingChkCriteria.addAll(listChkCriterion)
        }
        val listShowingChkCriteriaId = listShowingChkCriteria.map { chkCriteria ->
            chkCriteria.id
        }

        // Lookup over all checklist criteria, so each shown id can be traced back to its category
        // id for numbering.
        val mapChkCriteria = totalChkCriteria.associateBy { chkCriterion ->
            chkCriterion.id
        }
        val mapChkCriteriaIndex = generateCriterionIndex(
            listShowingChkCriteriaId,
            mapChkCriteria
        )

        // The !! lookup requires that every shown id was built into the inspection, which holds
        // because both come from the same checklist. A criterion without a generated number gets
        // an empty displayIndex.
        listShowingChkCriteria.forEach { chkCriterion ->
            val questionId = chkCriterion.id
            val insCriterion = mapInsCriteria[questionId]!!
            insCriterion.show = true
            insCriterion.randomizedIndex = i++
            insCriterion.displayIndex = mapChkCriteriaIndex[questionId] ?: ""
        }
    }

    /**
     * Numbers the shown criteria as "category.question", grouped by category in showing order.
     */
    private fun generateCriterionIndex(
        listShowingChkCriterionIds: List<Long>,
        mapChkCriterion: Map<Long, ChkCriterion>,
    ): Map<Long, String> {
        // Maps question id to its "category.question" label.
        val mapChkCriteriaIndex = mutableMapOf<Long, String>()
        // Groups the shown criteria by categoryId in a map that keeps insertion order. Categories
        // are therefore numbered by where their first criterion appears in the showing list, not
        // by their own index. Example: a showing list with criteria from categories B, B, A gives
        // "1.1", "1.2", "2.1".
        val mapTemp = mutableMapOf<Long, MutableList<ChkCriterion>>()

        listShowingChkCriterionIds.forEach { questionId ->
            val chkCriterion = mapChkCriterion[questionId]!!
            val categoryId = chkCriterion.categoryId
            val listTemp = mapTemp.getOrPut(categoryId) { ArrayList() }
            listTemp.add(chkCriterion)
        }
        // Both category and question numbers start at 1, and the question number restarts for each
        // category.
        var catIndex = 1
        mapTemp.keys.forEach { categoryId ->
            val listChkCriterias = mapTemp[categoryId]!!

            var questionIndex = 1
            listChkCriterias.forEach { chkCriterion ->
                val questionId = chkCriterion.id
                mapChkCriteriaIndex[questionId] = "$catIndex.$questionIndex"
                questionIndex++
            }

            catIndex++
        }

        return mapChkCriteriaIndex
    }

    /**
     * Returns question id to color code. Each checklist criterion starts at -1, and later steps
     * may overwrite it: comments or pictures first, then group configs, then selected options and
     * free answers unless a group already decided. Calls that share the same checklist instance
     * run one at a time because of the lock. A null or empty category list returns an empty map.
     */
    fun generateMapChkCriteriaColor(checklist: Checklist, inspection: Inspection): Map<Long, Int> {

        val mapChkCriteriaColor = mutableMapOf<Long, Int>()
        synchronized(checklist) {
            // The rest of the method reads the values returned by deepCopy rather than the
            // arguments. The checklist copy is treated as nullable, while the inspection copy is
            // asserted non-null.
            val checklistCopy = deepCopy(checklist)
            val inspectionCopy = deepCopy(inspection)

            val mapChkOption = mutableMapOf<Long, ChkOption>()
            val mapAnswer = mutableMapOf<Long, ChkAnyAnswer>()
            val mapChkMeta = mutableMapOf<Long, ChkCriterionMeta?>()
            val mapChkCriterion = mutableMapOf<Long, ChkCriterion>()

            val chkCategories = checklistCopy?.categories
            if (!chkCategories.isNullOrEmpty()) {
                synchronized(chkCategories) {
                    // Builds id lookups for metas, criteria, options and free answers. When ids
                    // repeat, the last one read wins.
                    for (category in chkCategories) {
                        for (criterion in category.criteria) {
                            mapChkMeta[criterion.id] = criterion.meta
                            mapChkCriteriaColor[criterion.id] = -1
                            mapChkCriterion[criterion.id] = criterion
                            for (option in criterion.options) {
                                mapChkOption[option.id] = option
                            }
                            for (answer in criterion.anyAnswers) {
                                mapAnswer[answer.id] = answer

                            }
                        }
                    }
                }

                // Entries are keyed by questionId. An InsCriterion whose id is not in the
                // checklist gets an entry only when some step below sets it.
                for (insResult in inspectionCopy!!.insResult) {
                    for (insCriteria in insResult.insCriteria) {
                        // Set once a group's selected option or numeric evaluation decides the
                        // color. forEach cannot break, so this flag skips the remaining configs
                        // and, at the end, the non-group pass.
                        var isGroupAnswered = false

                        // A comment or at least one picture gives 7, which any later step may
                        // overwrite.
                        if (!insCriteria.comment.isNullOrEmpty() || insCriteria.pictures.isNotEmpty()) {
                            mapChkCriteriaColor[insCriteria.questionId] = 7
                        }
                        mapChkMeta[insCriteria.questionId]?.groupConfig?.forEach { groupConfig ->
                            if (!isGroupAnswered) {
                                // Option group: only options whose groupIndex equals this config's
                                // index are considered, and the first selected answer among them
                                // supplies the color.
                                if (ChkCriterionGroupConfigType.isOptionType(groupConfig.type)) {
                                    val listChkOption = mapChkCriterion[insCriteria.questionId]?.options?.filter {option ->
                                        option.groupIndex == groupConfig.index
                                    } ?: listOf()

                                    val insAnswer = insCriteria.insAnswers.filter { answer ->
                                        answer.questionOptionId in listChkOption.map { it.id }
                                    }.firstOrNull {
                                        it.selected
                                    }

                                    if (insAnswer != null) {
                                        val answer = listChkOption.firstOrNull { option -> option.id == insAnswer.questionOptionId }
                                        mapChkCriteriaColor[insCriteria.questionId] = answer?.color ?: 7
                                        isGroupAnswered = true
                                    } else {
                                        // With no selection the current value stays, either the -1
                                        // seed or a 7 set by comment or pictures. Only ids missing
                                        // from the checklist receive a new -1 here.
                                        mapChkCriteriaColor[insCriteria.questionId] =
                                            mapChkCriteriaColor[insCriteria.questionId] ?: -1
                                    }
                                }
                                else if(ChkCriterionGroupConfigType.isFreeResponseType(groupConfig.type)) {
                                    // Free-response group: the first free answer configured for
                                    // this group index, and the value entered for it.
                                    val freeResponseOption = mapChkCriterion[insCriteria.questionId]?.anyAnswers?.firstOrNull { question ->
                                        question.configuration?.groupIndex == groupConfig.index
                                    }

                                    val insAnyAnswer = insCriteria.insAnyAnswers.firstOrNull { anyAnswer ->
                                        anyAnswer.anyId ==  freeResponseOption?.id
                                    }?.value
                                    /**
                                     * If answered with something other than a number, this will show blue
                                     */
                                    if (!insAnyAnswer.isNullOrEmpty() && freeResponseOption?.type != ChkAnyAnswerType.NUMBER) {
                                        // A non-number answer does not set isGroupAnswered, so
                                        // later configs and the non-group pass may still change
                                        // this color.
                                        mapChkCriteriaColor[insCriteria.questionId] = 7
                                    }

                                    /**
                                     * If answered with a number, this is colored by the passing condition
                                     */
                                    if (!insAnyAnswer.isNullOrEmpty() && freeResponseOption?.type == ChkAnyAnswerType.NUMBER) {
                                        // Numeric answers are checked against the passing string
                                        // by building condition strings with a leading operator
                                        // and handing them to evaluate. Every evaluated outcome
                                        // ends the group processing.
                                        val condition = StringConditionHelper()
                                        val config = freeResponseOption.configuration
                                        if (config?.score != null) {
                                            val passing = config.score!!.passing
                                            if (!passing.isNullOrEmpty()) {
                                                // Outside range. value1 is the text before the last
                                                // '<' and value2 the text after the last '>'.
                                                // Example: "10<>20" gives value1 "10" and value2
                                                // "20", and the answer passes when evaluate accepts
                                                // "<10" or ">20".
                                                if (passing.contains("<>")) {
                                                    val indexBuffer = passing.lastIndexOf('<')
                                                    val value1 = passing.substring(0, indexBuffer).trim()

                                                    val indexBuffer2 = passing.lastIndexOf('>') + 1
                                                    val value2 = passing.substring(indexBuffer2).trim()

                                                    val firstConditional = condition.evaluate(
                                                        insAnyAnswer,
                                                        "<$value1"
                                                    )
                                                    val secondConditional =
                                                        condition.evaluate(insAnyAnswer, ">$value2")
                                                    Timber.d("answeer: $firstConditional $secondConditional")
                                                    if (firstConditional || secondConditional) {
                                                        mapChkCriteriaColor[insCriteria.questionId] =
                                                            config.score!!.passingColor
                                                        isGroupAnswered = true
                                                    } else {
                                                        mapChkCriteriaColor[insCriteria.questionId] =
                                                            config.score!!.failingColor
                                                        isGroupAnswered = true
                                                    }
                                                } else {
                                                    // A passing string that already starts with an
                                                    // operator is passed to evaluate as it is.
                                                    if (passing.startsWith(">") || passing.startsWith("<") || passing.startsWith(
                                                            "="
                                                        )
                                                    ) {
                                                        if (condition.evaluate(insAnyAnswer, passing)) {
                                                            mapChkCriteriaColor[insCriteria.questionId] =
                                                                config.score!!.passingColor
                                                            isGroupAnswered = true
                                                        } else {
                                                            mapChkCriteriaColor[insCriteria.questionId] =
                                                                config.score!!.failingColor
                                                            isGroupAnswered = true
                                                        }
                                                    } else {
                                                        // Range "a-b". The '-' is searched from index 1, so
                                                        // a minus sign on the first bound is not taken as
                                                        // the separator. Example: "-5-10" splits at index 2
                                                        // into "-5" and "10".
                                                        val index = 1
                                                        val indexBuffer =
                                                            passing.indexOf('-', startIndex = index)
                                                        if (indexBuffer != -1) {

                                                            val value1 =
                                                                passing.substring(0, indexBuffer).trim()

                                                            val value2 =
                                                                passing.substring(indexBuffer + 1)
                                                                    .trim() // selected + 1 since '-'

                                                            Timber.d(
                                                                "passing value: %s value 1: %s, value 2: %s",
                                                                passing,
                                                                value1,
                                                                value2
                                                            )

                                                            var firstConditional = false
                                                            var secondConditional = false
                                                            // The bounds are put in order before testing both
                                                            // ends inclusively. "10-2" tests ">=2" and "<=10",
                                                            // and equal bounds such as "5-5" test ">=5" and
                                                            // "<=5". A non-numeric bound makes toFloat throw
                                                            // NumberFormatException out of this method.
                                                            if (value2.toFloat() > value1.toFloat()) {
                                                                firstConditional =
                                                                    condition.evaluate(
                                                                        insAnyAnswer,
                                                                        ">=$value1"
                                                                    )
                                                                secondConditional =
                                                                    condition.evaluate(
                                                                        insAnyAnswer,
                                                                        "<=$value2"
                                                                    )
                                                            } else {
                                                                firstConditional =
                                                                    condition.evaluate(
                                                                        insAnyAnswer,
                                                                        ">=$value2"
                                                                    )
                                                                secondConditional =
                                                                    condition.evaluate(
                                                                        insAnyAnswer,
                                                                        "<=$value1"
                                                                    )
                                                            }

                                                            if (firstConditional && secondConditional) {
                                                                mapChkCriteriaColor[insCriteria.questionId] =
                                                                    config.score!!.passingColor
                                                                isGroupAnswered = true
                                                            } else {
                                                                mapChkCriteriaColor[insCriteria.questionId] =
                                                                    config.score!!.failingColor
                                                                isGroupAnswered = true
                                                            }
                                                        } else {
                                                            // single value

                                                            if (condition.evaluate(
                                                                    insAnyAnswer,
                                                                    passing
                                                                )
                                                            ) {
                                                                mapChkCriteriaColor[insCriteria.questionId] =
                                                                    config.score!!.passingColor
                                                                isGroupAnswered = true
                                                            } else {
                                                                mapChkCriteriaColor[insCriteria.questionId] =
                                                                    config.score!!.failingColor
                                                                isGroupAnswered = true
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                //No passing
                                                mapChkCriteriaColor[insCriteria.questionId] = 7
                                            }
                                        } else if (config != null) {
                                            // A configuration without a score gives 7; a null
                                            // configuration changes nothing.
                                            mapChkCriteriaColor[insCriteria.questionId] = 7
                                        }
                                    }
                                }
                            }
                        }
                        // an answered group decides the color on its own
                        if (isGroupAnswered) {
                            continue
                        }
                        // Selected options apply in list order, so with several selected the last
                        // one's color wins. Selections whose option id is not in the checklist are
                        // ignored.
                        if (insCriteria.insAnswers.isNotEmpty()) {
                            for (answer in insCriteria.insAnswers) {
                                if (answer.selected) {
                                    val mapAnswer = mapChkOption[answer.questionOptionId]
                                    if (mapAnswer != null) {
                                        mapChkCriteriaColor[insCriteria.questionId] = mapAnswer.color
                                    }
                                }

                            }
                        }

                        // Free answers run after options, so a numeric result here replaces an
                        // option color, and later answers replace earlier ones. A number answer
                        // whose configuration is null changes nothing.
                        if (insCriteria.insAnyAnswers.isNotEmpty()) {
                            for (answer in insCriteria.insAnyAnswers) {
                                val mAnswer = mapAnswer[answer.anyId]
                                if(mAnswer != null && mAnswer.type == ChkAnyAnswerType.NUMBER && !answer.value.isNullOrEmpty()) {
                                    val condition = StringConditionHelper()
                                    val config = mAnswer.configuration

                                    if (config?.score != null) {
                                        val passing = config.score!!.passing
                                        if (!passing.isNullOrEmpty()) {
                                            // "<>" is an outside range, read as in the group
                                            // path. A string with no leading operator and no '-'
                                            // after its first character is passed whole to
                                            // evaluate.
                                            if (passing.contains("<>")) {
                                                val value1 = passing.substring(0, passing.lastIndexOf('<')).trim()
                                                val value2 = passing.substring(passing.lastIndexOf('>') + 1).trim()
                                                if (condition.evaluate(answer.value, "<$value1") || condition.evaluate(answer.value, ">$value2")) {
                                                    mapChkCriteriaColor[insCriteria.questionId] = config.score!!.passingColor
                                                } else {
                                                    mapChkCriteriaColor[insCriteria.questionId] = config.score!!.failingColor
                                                }
                                            }
                                            else if (passing.startsWith(">") || passing.startsWith("<") || passing.startsWith(
                                                    "="
                                                )
                                            ) {
                                                if (condition.evaluate(answer.value, passing)) {
                                                    mapChkCriteriaColor[insCriteria.questionId] = config.score!!.passingColor
                                                } else {
                                                    mapChkCriteriaColor[insCriteria.questionId] = config.score!!.failingColor
                                                }
                                            }
                                            else {
                                                // The same range reading as in the group path: split
                                                // at the first '-' after index 0, then order the
                                                // bounds before testing both ends inclusively.
                                                if(passing.indexOf('-', startIndex = 1) != -1) {
                                                    val index = 1
                                                    val indexBuffer = passing.indexOf('-', startIndex = index)

                                                    val value1 = passing.substring(0, indexBuffer).trim()

                                                    val value2 = passing.substring(indexBuffer + 1).trim() // selected + 1 since '-'

                                                    Timber.d("passing value: %s value 1: %s, value 2: %s", passing, value1, value2)

                                                    var firstConditional = false
                                                    var secondConditional = false
                                                    if (value2.toFloat() > value1.toFloat()) {
                                                        firstConditional = condition.evaluate(answer.value, ">=$value1")
                                                        secondConditional = condition.evaluate(answer.value, "<=$value2")
                                                    }
                                                    else {
                                                        firstConditional = condition.evaluate(answer.value, ">=$value2")
                                                        secondConditional = condition.evaluate(answer.value, "<=$value1")
                                                    }

                                                    if (firstConditional && secondConditional) {
                                                        mapChkCriteriaColor[insCriteria.questionId] = config.score!!.passingColor
                                                    }
                                                    else {
                                                        mapChkCriteriaColor[insCriteria.questionId] = config.score!!.failingColor
                                                    }
                                                }
                                                else { // single value
                                                    if (condition.evaluate(answer.value, passing)) {
                                                        mapChkCriteriaColor[insCriteria.questionId] = config.score!!.passingColor
                                                    } else {
                                                        mapChkCriteriaColor[insCriteria.questionId] = config.score!!.failingColor
                                                    }
                                                }
                                            }
                                        }
                                        else {
                                            //No passing
                                            mapChkCriteriaColor[insCriteria.questionId] = 7
                                        }
                                    }
                                    else if (config != null) {
                                        mapChkCriteriaColor[insCriteria.questionId] = 7
                                    }
                                }
                                else if (!answer.value.isNullOrEmpty()) {
                                    // A non-empty answer that is not a checked number, including
                                    // one whose id is not in the checklist, gives 7.
                                    mapChkCriteriaColor[insCriteria.questionId] = 7
                                }

                            }
                        }
                    }
                }
            }
        }

        return mapChkCriteriaColor
    }

    /**
     * Restores the persisted history and rebuilds the bundles. A missing or empty stored map
     * leaves the in-memory state as it is. Keys are read as Long building ids.
     */
    fun initialize() {
        // Reads the same preference key that addBuildingHistory writes, with an empty default.
        val listString = preferenceHelper.getString("building_history_list", "")
        val type = object : TypeToken<LinkedHashMap<Long, ArrayList<Inspection>>>() {}.type
        val mapTemp = gson.fromJson(listString,type) as LinkedHashMap<Long, ArrayList<Inspection>>?
        if (mapTemp != null && mapTemp.size > 0) {
            // The stored map replaces the in-memory one instead of being merged with it.
            mapBuildingHistory = mapTemp.mapKeys { entry -> entry.key.toLong() }.toMutableMap()
            // mapInspectionHistory is not cleared first, so bundles built earlier stay unless a
            // restored inspection with the same id replaces them.
            generateBuildingHistoryMap()
        }
    }

    /**
     * This clears memory only. The stored string stays, so a later initialize restores the same
     * history.
     */
    fun terminate() {
        clearHistory()
    }

    /**
     * Both maps are emptied, but the preference string is left as it is.
     */
    fun clearHistory() {
        mapBuildingHistory.clear()
        mapInspectionHistory.clear()
    }

    /**
     * Rebuilds a bundle for every stored inspection that has an id, including its color map. Each
     * inspection must carry an embedded checklist, because the !! throws NullPointerException when
     * it does not. If the same inspection id appears under two buildings, the one processed last
     * wins.
     */
    private fun generateBuildingHistoryMap() {
        mapBuildingHistory.values.forEach { inspections ->
            inspections.forEach { inspection ->
                inspection.id?.let { inspectionId ->
                    val checklist = checklistCacheService.generateChecklistBundle(inspection.checklist!!).checklist
                    val inspectionBundle = inspectionCacheService.generateInspectionBundle(inspection)
                    inspectionBundle.mapColors = generateMapChkCriteriaColor(checklist, inspection)
                    mapInspectionHistory[inspectionId] = inspectionBundle
                }
            }
        }
    }
}
