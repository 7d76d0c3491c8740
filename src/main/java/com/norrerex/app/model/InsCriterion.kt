/*
 * Holds one Gson-serialized criterion with its answers, measurements, photos, scores and ordering
 * data, and provides a factory plus two comparators in the companion. compareCriteria orders
 * dotted indices such as "1.2.3" numerically, segment by segment, and falls back to text order
 * when a segment is not an integer. compareRandomizedIndex orders by the randomized position
 * alone.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.util.JodaDateTimeUtil
import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern

data class InsCriterion(
    @SerializedName("answers")
    var insAnswers: MutableList<InsAnswer> = mutableListOf(),
    @SerializedName("anyAnswers")
    var insAnyAnswers: MutableList<InsAnyAnswer> = mutableListOf(),
    @SerializedName("measurements")
    var insMeasurements: MutableList<InsMeasurement> = mutableListOf(),

    var pictures: MutableList<Photo> = mutableListOf(),

    var categoryId: Long? = null,
    var questionId: Long = 0,
    var index: String? = null,
    var comment: String? = null,
    var score: Double? = null,
    var maxScore: Double? = null,
    var show: Boolean = false,
    var color: Int? = null,
    var limit: Int? = null,
    var id: Long? = null,
    var createdAt: String = JodaDateTimeUtil.now().toString(),
    var updatedAt: String = JodaDateTimeUtil.now().toString(),

    /**
     * Randomized position of the criterion, used by [compareRandomizedIndex]; -1 by default.
     */
    var randomizedIndex: Int = -1,

    var displayIndex: String? = null,

    var entityId: Long = 0,

    var insResultEntityId: Long? = 0
): Model {
    companion object {
        /**
         * Only id is set; createdAt and updatedAt take the time at construction.
         */
        fun create(criteriaId: Long?): InsCriterion {
            return InsCriterion().apply {
                id = criteriaId
            }
        }

        fun compareRandomizedIndex(c1: InsCriterion?, c2: InsCriterion?): Int {
            // If either side is null the pair compares as equal (0).
            return if(c1 != null && c2 != null) {
                c1.randomizedIndex.compareTo(c2.randomizedIndex)
            } else {
                0
            }
        }

        /**
         * Splits each index on a literal dot. Trailing empty segments are dropped, so "1.2."
         * compares equal to "1.2". A null index throws NullPointerException, which the catch below
         * does not handle.
         */
        fun compareCriteria(c1: InsCriterion, c2: InsCriterion): Int {
            try {
                val cIndices1: MutableList<String> =
                    c1.index!!.split(Pattern.quote(".").toRegex()).dropLastWhile({ it.isEmpty() }).toMutableList()
                val cIndices2: MutableList<String> =
                    c2.index!!.split(Pattern.quote(".").toRegex()).dropLastWhile({ it.isEmpty() }).toMutableList()

                // The shift makes "1" sort before "1.0": [1] becomes [2] and is padded to [2,0],
                // while [1,0] becomes [2,1], so the result is -1.
                updateStringIndices(cIndices1)
                updateStringIndices(cIndices2)

                // Pad the shorter index with trailing "0" segments so both have equal length
                if (cIndices1.size > cIndices2.size) {
                    for (i in cIndices1.size - cIndices2.size downTo 1) {
                        cIndices2.add("0")
                    }
                } else {
                    for (i in cIndices2.size - cIndices1.size downTo 1) {
                        cIndices1.add("0")
                    }
                }

                // Comparison is numeric, not textual. For "1.2" vs "1.10", the shifted lists are
                // [2,3] vs [2,11], and 3 < 11 gives -1.
                for (i in 0 until cIndices1.size) {
                    val first = Integer.parseInt(cIndices1[i])
                    val second = Integer.parseInt(cIndices2[i])

                    if (first != second) {
                        return if (first > second) 1 else -1
                    }
                }

                return 0
            } catch (e: NumberFormatException) {
                // Indices with a non-numeric segment sort after numeric ones, and among themselves
                // by their raw text.
                val valid1 = isNumericIndex(c1.index!!)
                val valid2 = isNumericIndex(c2.index!!)
                // Example: "2" vs "1.a" gives valid1 true and valid2 false, so the result is -1.
                return if (valid1 != valid2) (if (valid1) -1 else 1) else c1.index!!.compareTo(c2.index!!)
            }

        }

        private fun isNumericIndex(index: String): Boolean {
            // Every dot-separated segment must parse as an Int, so an inner empty segment such as
            // in "1..2" makes the index non-numeric.
            return index.split(Pattern.quote(".").toRegex()).dropLastWhile({ it.isEmpty() }).all { it.toIntOrNull() != null }
        }

        // Shifts every segment by one so padded "0" segments sort before real ones
        private fun updateStringIndices(indices: MutableList<String>) {
            for (i in 0 until indices.size) {
                indices[i] = "${Integer.parseInt(indices[i]) + 1}"
            }
        }
    }
}
