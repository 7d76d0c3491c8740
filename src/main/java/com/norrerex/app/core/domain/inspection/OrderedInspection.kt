/*
 * Sorts, in place, the nested lists of an inspection: within each result, every criterion's
 * answers, measurements and anyAnswers lists are sorted by their own compare functions, and then
 * the criteria themselves are sorted.
 */
package com.norrerex.app.core.domain.inspection

import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.Inspection

fun orderedInspection(inspection: Inspection): Inspection {
    //Order ALL lists
    if (inspection.insResult.isNotEmpty()) {
        for (result in inspection.insResult) {
            // The first three components of each criterion are taken as answers, anyAnswers and
            // measurements, and each list that is null or empty is left alone.
            result.insCriteria.forEach { (answers, anyAnswers, measurements) ->
                //Order answers
                if (answers != null && answers.isNotEmpty()) answers.sortWith { a1, a2 ->
                    InsAnswer.compare(a1, a2)
                }
                //Order measurements
                if (measurements != null && measurements.isNotEmpty()) measurements.sortWith { m1, m2 ->
                    InsMeasurement.compare(m1, m2)
                }
                //Order anyAnswers
                if (anyAnswers != null && anyAnswers.isNotEmpty()) anyAnswers.sortWith { a1, a2 ->
                    InsAnyAnswer.compare(a1, a2)
                }
            }
            //Order criteria
            result.insCriteria.sortWith { c1, c2 ->
                InsCriterion.compareCriteria(c1, c2)
            }
        }
    }
    // This is the same object that was passed in, so the caller's original inspection is reordered
    // too.
    return inspection
}
