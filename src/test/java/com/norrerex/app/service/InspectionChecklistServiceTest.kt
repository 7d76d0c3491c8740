/*
 * Checks how generateMapChkCriteriaColor colours a question answered with a number. Each case
 * builds a one-category checklist and a matching inspection, then reads the colour stored for
 * question 1. The passing colour is 1 and the failing colour 0, so each assertion states whether
 * the value met its rule.
 */
package com.norrerex.app.service

import com.norrerex.app.NorreRexApp
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistMeta
import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.ChkAnyAnswerType
import com.norrerex.app.model.ChkCategory
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.ChkCriterionGroupConfig
import com.norrerex.app.model.ChkCriterionGroupConfigType
import com.norrerex.app.model.ChkCriterionMeta
import com.norrerex.app.model.Configuration
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsResult
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.Score
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InspectionChecklistServiceTest {

    /** A scored number answer colours its question: below/above a limit, inside an inclusive range, outside a range, in a group or not. */
    @Test
    fun numberAnswerColourFollowsItsPassingRule() {
        val service = (RuntimeEnvironment.getApplication() as NorreRexApp).coreComponent.inspectionChecklistService()
        // Builds a fresh checklist and inspection per call: question 1 has one NUMBER answer, id
        // 11, scored with [passing], and the inspection answers id 11 with [value]; [grouped] adds
        // a NUMBER group config to the question's meta.
        fun colour(passing: String, value: String, grouped: Boolean = true): Int {
            val answer = ChkAnyAnswer(1, 0, "Temperature", ChkAnyAnswerType.NUMBER, id = 11,
                configuration = Configuration(score = Score(1, 1, passing = passing, passingColor = 1, failingColor = 0)))
            val criterion = ChkCriterion(categoryId = 1, id = 1, anyAnswers = mutableListOf(answer),
                meta = if (grouped) ChkCriterionMeta(1, 1, listOf(ChkCriterionGroupConfig(1, 1, type = ChkCriterionGroupConfigType.NUMBER))) else null)
            val checklist = Checklist(id = 1, meta = ChecklistMeta(1, 1),
                categories = mutableListOf(ChkCategory("Hot food", 0, 1, id = 1, criteria = listOf(criterion))))
            val inspection = Inspection(checklistId = 1, insResult = mutableListOf(InsResult(chkcategoryId = 1,
                insCriteria = mutableListOf(InsCriterion(questionId = 1, insAnyAnswers = mutableListOf(InsAnyAnswer(anyId = 11, value = value)))))))
            // getValue throws if the map has no entry for question 1.
            return service.generateMapChkCriteriaColor(checklist, inspection).getValue(1)
        }
        assertEquals(1, colour("<5", "3"))
        assertEquals(0, colour("<5", "7"))
        // A range includes both of its ends: 8 passes 2-8, while 8.5 fails it.
        assertEquals(1, colour("2-8", "8"))
        assertEquals(0, colour("2-8", "8.5"))
        // A leading minus belongs to the lower bound, so -5-10 reads as -5 to 10 and -5 passes.
        assertEquals(1, colour("-5-10", "-5"))
        // With <> and a group config, a value outside 10 to 20 passes (25) and one inside fails
        // (15).
        assertEquals(1, colour("10<>20", "25"))
        assertEquals(0, colour("10<>20", "15"))
        // Without the group meta the same <> rule gives the same results: 5 passes and 15 fails.
        assertEquals(1, colour("10<>20", "5", grouped = false))
        assertEquals(0, colour("10<>20", "15", grouped = false))
    }
}
