/*
 * Builds report file names and email subjects, downloads a report PDF through the system
 * DownloadManager and opens it in PdfActivity. It also sorts checklists and inspections in place,
 * and finds criteria that a partly filled inspection still lacks. The checks share one rule. A
 * required item counts only when it is unanswered, and when the criterion has requirements, at
 * least one enabled requirement question must also have a selected option. Each reported criterion
 * is a copy whose zero-based dotted index is turned into one-based display form by
 * getCorrectIndex. The download methods also log an analytics event with client and agent values
 * read from preferenceHelper.
 */
package com.norrerex.app.util

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.norrerex.app.model.Building
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.ChkCategory
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.ChkCriterionGroupConfigType
import com.norrerex.app.model.ChkMeasurement
import com.norrerex.app.model.ChkOption
import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.Inspection
import com.norrerex.app.pdf.view.PdfActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.zendesk.sdk.R
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.regex.Pattern

/**
 * Holds the Context used for system services, string lookups and starting activities, plus the
 * PreferenceHelper read when logging downloads; no other instance state is kept.
 */
class InspectionUtils(private val context: Context,
                      private val preferenceHelper: PreferenceHelper) {

    /**
     * Uses the building name when it is non-null and falls back to the address otherwise, then
     * adds the checklist name and the extended completion date. For example, building "Tower" and
     * checklist "Fire" give "Tower - Fire - <date>.pdf".
     */
    fun generatePdfName(inspection: Inspection, building: Building, checklist: Checklist): String {

        return (if (building.name != null) building.name else building.address) +
                " - " + checklist.name +
                " - " + inspection.done?.let { it.dateFormatExtended() } + ".pdf"

    }

    /**
     * Each part is added only when it is non-null and non-empty, while the date part is always
     * appended. For example, checklist "Fire" with building "Tower" gives "Fire - Tower - <date>".
     * A blank building name gives "Fire - <date>".
     */
    fun generateEmailSubject(inspection: Inspection, building: Building, checklist: Checklist): String {

        return (if (checklist.name != null && !checklist.name!!.isEmpty())
            checklist.name + " "
        else
            "") +
                (if (building.name != null && !building.name!!.isEmpty())
                    "- ${building.name} "
                else
                    "") +
                "- " + inspection.done?.let { it.dateFormatSimple() }


    }

    companion object {
        /**
         * Tag for the Log.d calls that print the download URL.
         */
        private val TAG = "InspectionUtils"
        private val MEGABYTE = 1024 * 1024
        private val instance: com.norrerex.app.util.InspectionUtils? = null
        private val IMPROMPTU = "IMPROMPTU"
    }

    /**
     * Works out the target path, removes any file that already has that name, logs the event and
     * hands the download to the system. It returns the id from DownloadManager.enqueue, which the
     * caller can use to track or query the download.
     */
    fun downloadPdf(inspection: Inspection, pdfFileName: String, url: String): Long? {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        // get app-specific external files dir
        val dirs = context.getExternalFilesDirs(null)

        // Only the first entry of getExternalFilesDirs is used, so reports always go under the
        // primary app-specific external directory, in NorreRex/Reports.
        val dir = File(dirs[0], "NorreRex" + File.separator + "Reports")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // remove file if there were exists
        val files = dir.listFiles()
        // listFiles returns null when the directory cannot be listed, so the clean-up step is
        // skipped and the download is still enqueued.
        if (files != null) {
            for (downloadedPdf in files) {
                // Matches the exact file name and deletes only the first hit. This
                // removes an earlier copy before the new download is written to the same name.
                if (downloadedPdf.name == pdfFileName) {
                    downloadedPdf.delete()
                    break
                }
            }
        }

        val uri = Uri.parse(url)
        Log.d(TAG, "DL url: " + uri)
        val request = DownloadManager.Request(uri)

        // The analytics event is logged before enqueue, so it is recorded even if the download
        // later fails. If inspection.id is null, the !! throws here and nothing is enqueued.
        val bundle = Bundle()
        bundle.putString("client", preferenceHelper.clientHost)
        bundle.putLong("agent_id", preferenceHelper.agentId.toLong())
        bundle.putLong("inspection_id", inspection.id!!)
        firebaseAnalytics.logEvent("download_pdf", bundle)

        request.setTitle(context.getString(R.string.app_name))
        request.setDescription("Downloading report $pdfFileName")
        // The destination is the same directory and name that the deletion loop cleared, so the
        // new download takes the place of the earlier copy.
        request.setDestinationUri(Uri.fromFile(File(dir, pdfFileName)))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        return manager.enqueue(request)
    }

    /**
     * Performs the same steps as downloadPdf, but takes the inspection id directly, so callers
     * without an Inspection object can still log the event and enqueue the download.
     */
    fun downloadPdf2(inspectionId: Long, pdfFileName: String, url: String): Long? {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        // get app-specific external files dir
        val dirs = context.getExternalFilesDirs(null)

        val dir = File(dirs[0], "NorreRex" + File.separator + "Reports")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // remove file if there were exists
        val files = dir.listFiles()
        if (files != null) {
            for (downloadedPdf in files) {
                if (downloadedPdf.name == pdfFileName) {
                    downloadedPdf.delete()
                    break
                }
            }
        }

        val uri = Uri.parse(url)
        Log.d(TAG, "DL url: " + uri)
        val request = DownloadManager.Request(uri)
        val bundle = Bundle()
        bundle.putString("client", preferenceHelper.clientHost)
        bundle.putLong("agent_id", preferenceHelper.agentId.toLong())
        bundle.putLong("inspection_id", inspectionId)
        firebaseAnalytics.logEvent("download_pdf", bundle)

        request.setTitle(context.getString(R.string.app_name))
        request.setDescription("Downloading report $pdfFileName")
        request.setDestinationUri(Uri.fromFile(File(dir, pdfFileName)))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        return manager.enqueue(request)
    }


    /**
     * Passes the local file name, the remote URL and the email subject to PdfActivity as extras
     * under the keys "fileName", "url" and "emailSubject". The URL and subject may be null.
     */
    fun openPdf(fileName: String, pdfUrl: String?, emailSubject: String?) {
        val intent = Intent(context, PdfActivity::class.java)
                .putExtra("fileName", fileName)
                .putExtra("url", pdfUrl)
                .putExtra("emailSubject", emailSubject)

        context.startActivity(intent)
    }

    /**
     * Sorts in place, from the inside out: each criterion's options, measurements and any-answers,
     * then the criteria of each category, then the categories. The same instance is returned, so
     * callers holding the original see the new order.
     */
    fun orderedChecklist(unorderedChecklist: Checklist): Checklist {
        //order checklist
        for (category in unorderedChecklist.categories) {
            // The positional destructuring takes the 12th, 13th and 15th components of
            // ChkCriterion as options, measurements and answers. Reordering the properties of that
            // data class would silently sort different lists.
            for ((_, _, _, _, _, _, _, _, _, _, _, options, measurements, _, answers) in category.criteria) {
                Collections.sort(options, Comparator<ChkOption> { l, r -> ChkOption.compareOption(l, r) })
                Collections.sort(measurements, Comparator<ChkMeasurement> { l, r -> ChkMeasurement.compareMeasurement(l, r) })
                Collections.sort(answers, Comparator<ChkAnyAnswer> { l, r -> ChkAnyAnswer.compareAnyAnswer(l, r) })
            }
            // Criteria are sorted after their inner lists, and categories last. Each comparator
            // only moves elements within its own list.
            Collections.sort(category.criteria, Comparator<ChkCriterion>({ l, r -> ChkCriterion.compareCriteria(l, r) }))
        }
        Collections.sort(unorderedChecklist.categories, Comparator<ChkCategory>({ l, r -> ChkCategory.compareChkCategories(l, r) }))
        return unorderedChecklist
    }

    /**
     * Returns null for a null input and returns the same object unchanged when it has no results.
     * Otherwise it sorts each criterion's answers, measurements and any-answers in place, skipping
     * lists that are null or empty, and then sorts the criteria of each result.
     */
    fun orderedInspection(inspection: Inspection?): Inspection? {
        if (inspection != null && !inspection.insResult.isEmpty()) {
            for (result in inspection.insResult) {
                // Destructuring takes the first three InsCriterion components in the order
                // answers, anyAnswers, measurements, so this depends on the property order of that
                // data class.
                for ((answers, anyAnswers, measurements) in result.insCriteria) {
                    if (answers != null && !answers.isEmpty()) {
                        Collections.sort(answers, Comparator<InsAnswer>({ l, r -> InsAnswer.compare(l, r) }))
                    }
                    if (measurements != null && !measurements.isEmpty()) {
                        Collections.sort(measurements, Comparator<InsMeasurement>({ l, r -> InsMeasurement.compare(l, r) }))
                    }
                    if (anyAnswers != null && !anyAnswers.isEmpty()) {
                        Collections.sort(anyAnswers, Comparator<InsAnyAnswer>({ l, r -> InsAnyAnswer.compare(l, r) }))
                    }
                }
                Collections.sort(result.insCriteria, Comparator<InsCriterion>({ l, r -> InsCriterion.compareCriteria(l, r) }))
            }
        }
        return inspection
    }


    /**
     * Walks every any-answer entry and reports a criterion when its any-answer is required, active
     * and has a null or empty value. A criterion with several empty any-answers is added once per
     * empty any-answer.
     */
    fun getUnAnsweredAnyAnswerIndexes(resources: Resources, mapAnyAnswer: Map<Long, InsAnyAnswer?>, mapChkAnyAnswer: Map<Long, ChkAnyAnswer>, mapCriteria: Map<Long, ChkCriterion?>, mapAnswers: Map<Long, InsAnswer>): List<ChkCriterion> {
        val res = ArrayList<ChkCriterion>()
        for (key in mapAnyAnswer.keys) {
            val ch = mapAnyAnswer.get(key.toLong())
            val chkAnyAnswer = mapChkAnyAnswer[key]
            // The !! on chkAnyAnswer requires every key of mapAnyAnswer to also exist in
            // mapChkAnyAnswer; a missing key throws a NullPointerException.
            val correspondingChkCriterion = mapCriteria[chkAnyAnswer!!.questionId]
            if (chkAnyAnswer.required) {
                // A required criterion with requirements is active only when some requirement not
                // disabledByMeta has a question with an option marked selected in mapAnswers. The
                // labelled break stops at the first such option.
                if (correspondingChkCriterion!!.requirements.isNotEmpty()) {
                    //has requirements; see if any req satisfied
                    var isReqSer = false
                    for (req in correspondingChkCriterion.requirements) {
                        val disabledByMeta = req.disabledByMeta
                        val questions = req.questions
                        if (!disabledByMeta) {
                            innerLoop@ for (question in questions) {
                                val options = question.options
                                if (options.size > 0) {
                                    for (option in options) {
                                        val selectedOption = mapAnswers.get(option.id)
                                        if (selectedOption != null && selectedOption.selected) {
                                            isReqSer = true
                                            break@innerLoop
                                        }
                                    }
                                }
                            }
                            if (isReqSer) break
                        }
                    }
                    // When no requirement is satisfied, the any-answer is treated as hidden and is
                    // not reported, even though it is required.
                    if (!isReqSer) continue
                }
                // A null value and an empty string both count as unanswered. The copy keeps the
                // shared ChkCriterion from receiving the display index.
                if (ch!!.value == null || ch.value!!.isEmpty()) {
                    val copy = ChkCriterion.copy(correspondingChkCriterion)
                    copy.index = getCorrectIndex(mapCriteria.get(chkAnyAnswer.questionId)!!.index!!)
                    res.add(copy)
                }
            }
        }
        return res
    }

    /**
     * Checks each criterion once for each group config whose type passes checkGroupConfigType,
     * using that group's required flag, and then once with the criterion's own required flag.
     * Criteria whose final flag is true come back as copies with display indexes.
     */
    fun getUnansweredOptionCriteriaIndexes(checklist: Checklist?, mapOptions: Map<Long, InsAnswer>): List<ChkCriterion> {
        // The LinkedHashMap keeps the order of first insertion, so results follow checklist order.
        // A later write for the same criterion replaces its flag without adding a second entry.
        val mapAnswers = LinkedHashMap<ChkCriterion, Boolean>()
        if (checklist != null) {
            for (category in checklist.categories) {
                for (criteria in category.criteria) {
                    criteria.meta?.let {
                        it.groupConfig?.let{
                            for (chkCriterionGroupConfig in it) {
                                var groupConfigType = chkCriterionGroupConfig.type
                                var groupValidation = chkCriterionGroupConfig.required
                                if (ChkCriterionGroupConfigType.ChkCriterionGroupValidation.checkGroupConfigType(groupConfigType)) {
                                    provideUnansweredOptions(groupValidation, criteria, mapOptions, mapAnswers)
                                }
                            }
                        }

                    }
                    // This call runs after the group checks. When it writes, it overwrites a flag
                    // a group check set for the same criterion; when the criterion is not required
                    // it writes nothing, and the group result stands.
                    provideUnansweredOptions(criteria.required, criteria, mapOptions, mapAnswers)
                }
            }
        }
        // Only entries flagged true are returned, so criteria that were checked and found answered
        // drop out here.
        val booleans = if (mapAnswers.size > 0) {
            val acc = ArrayList<ChkCriterion>()
            for (key in mapAnswers.keys) {
                val aBoolean = mapAnswers.get(key)
                if (aBoolean!!) {
                    val copy = ChkCriterion.copy(key)
                    copy.index = (getCorrectIndex(copy.index!!))
                    acc.add(copy)
                }
            }
            acc
        } else emptyList()
        return booleans
    }

    /**
     * Writes a flag only when required is true. Criteria that are not required, and required
     * criteria with neither requirements nor options, get no entry at all.
     */
    private fun provideUnansweredOptions(required: Boolean, criteria: ChkCriterion, mapOptions: Map<Long, InsAnswer>, mapAnswers: MutableMap<ChkCriterion, Boolean>) {
        if (required) {
            if (criteria.requirements.size > 0) {
                var selectedOption = false
                // Every option of the criterion must be present in mapOptions, because the !!
                // throws on a missing id. The loop stops at the first selected option.
                for (option in criteria.options) {
                    val insAnswer = mapOptions[option.id]
                    selectedOption = insAnswer!!.selected
                    if (selectedOption) {
                        break
                    }
                }

                var isQuestionRequired = false
                // Uses the same activation test as the any-answer check: a requirement that is not
                // disabledByMeta, with a question that has a selected option, makes the criterion
                // required. Options missing from mapOptions are ignored here rather than thrown
                // on.
                for (requirement in criteria.requirements) {
                    var disabledByMeta: Boolean = requirement.disabledByMeta
                    var questions = requirement.questions

                    if (!disabledByMeta) {
                        for (question in questions) {
                            val options = question.options
                            if (options.size > 0) {
                                for (option in options) {
                                    val insOption = mapOptions[option.id]
                                    if (insOption != null && insOption.selected) {
                                        isQuestionRequired = true
                                        break
                                    }
                                }
                            }
                            if (isQuestionRequired) {
                                break
                            }
                        }
                        if (isQuestionRequired) {
                            break
                        }
                    }
                }
                // A criterion with requirements is flagged only when it is active but has no own
                // option selected. For example, if a triggering option is selected and none of its
                // own options are, the flag is true.
                var show = !selectedOption && isQuestionRequired
                mapAnswers[criteria] = show
            } else {
                if (criteria.options.isNotEmpty()) {
                    var shouldShow = false
                    for (option in criteria.options) {
                        val insAnswer = mapOptions[option.id]
                        if (insAnswer!!.selected) {
                            shouldShow = true
                            break
                        }
                    }
                    // Without requirements, the flag is true exactly when none of the criterion's
                    // options is selected.
                    mapAnswers[criteria] = !shouldShow
                }
            }


        }
    }


    fun getUnfulfilledRequiredPhotosIndex(resources: Resources, inspection: Inspection, mappedChkCriteria: LinkedHashMap<Long, ChkCriterion>?,
                                          mapOptions: Map<Long, InsAnswer>): List<ChkCriterion> {
        val res = ArrayList<ChkCriterion>()
        if (mappedChkCriteria != null) {
            for (key in mappedChkCriteria.keys) {
                val cr = mappedChkCriteria.get(key)
                val insCriteria = getInsCriteria(inspection, cr)
                if (cr!!.requiredPhoto) {
                    // noPictures is true only when a matching InsCriterion exists and has no
                    // pictures. A required-photo criterion with no InsCriterion in the inspection
                    // is therefore never reported.
                    val noPictures = insCriteria != null && insCriteria.pictures.size <= 0
                    var addToList = true
                    var isQuestionRequired = false
                    //should be added if at least one required option is answered
                    if (cr.requirements.size > 0) {
                        // Unlike the option checks, this test dereferences every requirement
                        // option from mapOptions with !!, so each one must be present in the map.
                        for (requirement in cr.requirements) {
                            var disabledByMeta: Boolean = requirement.disabledByMeta
                            var questions = requirement.questions
                            if (!disabledByMeta) {
                                for (question in questions) {
                                    val options = question.options
                                    if (options.size > 0) {
                                        for (option in options) {
                                            val optionFromAnswers = mapOptions.get(option.id)
                                            if (optionFromAnswers!!.selected) {
                                                isQuestionRequired = true
                                                break
                                            }
                                        }
                                    }
                                    if (isQuestionRequired) {
                                        break
                                    }
                                }
                                if (isQuestionRequired) {
                                    break
                                }
                            }
                        }
                        // With requirements, the photo is demanded only when one of them is
                        // active. Without requirements, addToList stays true.
                        addToList = isQuestionRequired
                    }
                    if (addToList && noPictures) {
                        val copy = ChkCriterion.copy(cr)
                        copy.index = (getCorrectIndex(copy.index!!))
                        res.add(copy)
                    }
                }

            }
        }

        return res
    }

    /**
     * Collects the display indexes of commentAsSummary criteria whose matching InsCriterion has a
     * null or empty comment. It formats them into the question_comment_required string, or returns
     * null when none are found.
     */
    fun getUnfulfilledRequiredComments(resources: Resources, inspection: Inspection, mappedChkCriteria: LinkedHashMap<Int, ChkCriterion>): String? {

        val arrayList = StringBuilder()

        for (i in mappedChkCriteria.keys) {
            val cr = mappedChkCriteria.get(i)
            val inspCr = getInsCriteria(inspection, cr)
            var comment = false
            if (cr!!.commentAsSummary) {
                // A criterion with no InsCriterion in the inspection is not counted as missing a
                // comment.
                if (inspCr != null && (inspCr.comment == null || inspCr.comment!!.isEmpty())) {
                    comment = true

                }
            }
            if (comment) {
                arrayList.append(getCorrectIndex(cr.index!!)).append(", ")
            }
        }

        return if (arrayList.length > 0) {
            // This strips the trailing ", " left by the last append and then adds a full stop. For
            // example, raw indexes "0.1" and "2.0" give "1.2, 3.1.".
            arrayList.delete(arrayList.length - 2, arrayList.length)
            resources.getString(org.mewe.norrerex.R.string.dialog_content_question_comment_required, arrayList.append("."))
        } else null
    }

    /**
     * Scans every result's criteria in order and returns the first one whose questionId equals the
     * checklist criterion's id. It returns null when the inspection is null or nothing matches.
     */
    private fun getInsCriteria(inspection: Inspection?, chkCriteria: ChkCriterion?): InsCriterion? {
        if (inspection != null) {
            for (insResult in inspection.insResult) {
                for (insCriterion in insResult.insCriteria) {
                    if (insCriterion.questionId == chkCriteria!!.id) {
                        return insCriterion
                    }
                }
            }
        }
        return null
    }

    /**
     * Turns a zero-based dotted index into its one-based display form; for example "0.2.1" becomes
     * "1.3.2".
     */
    private fun getCorrectIndex(rawIndex: String): String {
        val split: Array<String>

        try {
            // Pattern.quote makes the dot match literally instead of as the regex wildcard.
            // Dropping trailing empty pieces lets "3." become "4".
            split = rawIndex.split(Pattern.quote(".").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            var acc = ""
            // Each piece gets ".", and the last one is removed after the loop.
            for (str in split) acc += (Integer.parseInt(str) + 1).toString() + "."
            acc = acc.substring(0, acc.length - 1)  // remove last .
            return acc
        } catch (e: NumberFormatException) {
            return rawIndex
        }

    }
}
