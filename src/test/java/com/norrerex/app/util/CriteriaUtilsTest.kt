/*
 * Robolectric tests of CriteriaUtils' two completion checks, each built from the smallest answer
 * and measurement models that carry a rule and a value.
 */
package com.norrerex.app.util

import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.ChkAnyAnswerStatus
import com.norrerex.app.model.ChkAnyAnswerStatus.ANSWERED
import com.norrerex.app.model.ChkAnyAnswerStatus.EMPTY
import com.norrerex.app.model.ChkAnyAnswerStatus.FAILED
import com.norrerex.app.model.ChkAnyAnswerStatus.PASSED
import com.norrerex.app.model.ChkAnyAnswerType
import com.norrerex.app.model.ChkAnyAnswerType.NUMBER
import com.norrerex.app.model.ChkAnyAnswerType.TEXT
import com.norrerex.app.model.ChkMeasurement
import com.norrerex.app.model.Configuration
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.Score
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CriteriaUtilsTest {

    /**
     * One check answer with id 1 is paired with the inspection answer for anyId 1. A null passing
     * rule leaves the answer with no configuration at all.
     */
    private fun met(type: ChkAnyAnswerType, status: ChkAnyAnswerStatus, passing: String?, value: String?) =
        CriteriaUtils.isChkAnyAnswerCompleted(
            ChkAnyAnswer(1, 0, "Reading", type, id = 1, status = status,
                configuration = passing?.let { Configuration(score = Score(1, 1, passing = it)) }),
            InsAnyAnswer(anyId = 1, value = value))

    /** When a free response meets a conditional message's requirement: answered, left empty, passing or failing its score. */
    @Test
    fun freeResponseMeetsConditionalMessageRequirement() {
        assertTrue(met(TEXT, ANSWERED, null, "late delivery"))
        // Both an empty string and a null value count as not answered.
        assertFalse(met(TEXT, ANSWERED, null, ""))
        // An EMPTY requirement is met by an empty answer.
        assertTrue(met(NUMBER, EMPTY, null, ""))
        assertFalse(met(NUMBER, ANSWERED, null, null))
        assertTrue(met(NUMBER, PASSED, "<5", "3"))
        assertFalse(met(NUMBER, PASSED, "<5", "6"))
        // A FAILED requirement is met only outside the range. 9 lies outside 2-8, while 8 lies
        // inside, so the bounds are inclusive.
        assertTrue(met(NUMBER, FAILED, "2-8", "9"))
        assertFalse(met(NUMBER, FAILED, "2-8", "8"))
        // The lower bound is negative, so the dash serves as a sign and as a separator, and -3
        // falls between -5 and 0.
        assertTrue(met(NUMBER, PASSED, "-5-0", "-3"))
    }

    /** When a measurement meets its rule: a range whose bounds sort apart as text, and a rule against a negative number. */
    @Test
    fun measurementMeetsItsRule() {
        fun met(passing: String, value: String) =
            CriteriaUtils.isChkMeasureCompleted(ChkMeasurement(passing = passing, id = 1), InsMeasurement(value = value))
        // As text, "5" sorts after "10", so passing here shows the values are compared as numbers.
        assertTrue(met("2-10", "5"))
        assertFalse(met("2-10", "11"))
        // -20 is below -18, while -10 is not.
        assertTrue(met("<-18", "-20"))
        assertFalse(met("<-18", "-10"))
    }
}
