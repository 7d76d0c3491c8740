/*
 * Holds one checklist criterion as a serializable data class with its options, photos, answers and
 * requirements, plus companion helpers that work on its dotted zero-based index. processedIndex
 * turns the index into a one-based label, compareCriteria orders criteria by index segment by
 * segment, and compareMandatory orders them by showProbability, highest first;
 * ChkCriterionComparator wraps the index ordering as a Comparator.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import java.io.Serializable
import java.util.regex.Pattern
import timber.log.Timber

data class ChkCriterion(
    var categoryId: Long = 0,
    var index:String? = null,
    var criteria:String? = null,
    var regulation:String? = null,
    var code:String? = null,
    var url:String? = null,
    var label:String? = null,
    var limit:Int? = null,
    var description: String? = null,
    var required: Boolean = false,
    var id: Long = -99,
    var options:MutableList<ChkOption> = arrayListOf(),
    @Deprecated("TO BE REMOVED")
    var measurements:MutableList<ChkMeasurement> = arrayListOf(),
    var photos:MutableList<Photo> = arrayListOf(),
    var anyAnswers:MutableList<ChkAnyAnswer> = arrayListOf(),
    var requirements:MutableList<Requirement> = arrayListOf(),
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var requiredPhoto: Boolean = false,
    var commentAsSummary: Boolean = false,
    var meta: ChkCriterionMeta? = null,
    var showProbability: Int = 0
) : Serializable, Model {

    companion object {

        // Turns a zero-based dotted index such as "0.2" into its one-based form "1.3".
        fun processedIndex(index: String?): String? {
            return try {
                // A null index yields "no.index", an index without a dot is returned unshifted,
                // and a non-numeric segment lands in the catch, which logs it and returns the
                // index unchanged.
                index?.let {
                    if (it.contains(".")) {
                        val split = it.split(Pattern.quote(".").toRegex()).dropLastWhile { str -> str.isEmpty() }.toTypedArray()
                        // Each segment gets one added plus a trailing dot, then the last dot is
                        // cut, so "0.2" becomes "1.3." and then "1.3".
                        val processedLabel = split.map { str -> "${str.toInt() + 1}." }.joinToString("").run {
                            substring(0, this.length - 1)
                        }
                        processedLabel
                    } else {
                        it
                    }
                } ?: "no.index"
            } catch (ex: NumberFormatException) {
                Timber.e(ex, "unexpected Label $index")
                index
            }
        }

        fun copy(criterion: ChkCriterion): ChkCriterion {
            // Data class copy is shallow, so the new criterion shares the same option, photo,
            // answer and requirement lists with the original.
            return criterion.copy()
        }

        fun compareCriteria(c1: ChkCriterion, c2: ChkCriterion): Int {
            // Both criteria need a non-null index; a NumberFormatException from the shift or from
            // toInt switches to the text fallback in the catch.
            return try {
                val label1: MutableList<String> = c1.index!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toMutableList()
                val label2: MutableList<String> = c2.index!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toMutableList()
                updateStringIndices(label1)
                updateStringIndices(label2)

                // After the shift every non-negative segment is at least 1, above the padded "0",
                // so "1" ([2] padded to [2,0]) sorts before "1.0" ([2,1]).
                if (label1.size > label2.size) {
                    repeat(label1.size - label2.size) {
                        label2.add("0")
                    }
                } else {
                    repeat(label2.size - label1.size) {
                        label1.add("0")
                    }
                }

                for (i in label1.indices) {
                    val str1 = label1[i]
                    val str2 = label2[i]

                    val num1 = str1.toInt()
                    val num2 = str2.toInt()

                    if (num1 == num2) {
                        continue
                    } else {
                        return if (num1 > num2) 1 else -1
                    }
                }

                0
            } catch (e: NumberFormatException) {
                // Indices with a non-numeric segment sort after numeric ones, and among themselves
                // by their raw text.
                val valid1 = isNumericIndex(c1.index!!)
                val valid2 = isNumericIndex(c2.index!!)
                if (valid1 != valid2) (if (valid1) -1 else 1) else c1.index!!.compareTo(c2.index!!)
            }
        }

        fun compareMandatory(c1: ChkCriterion, c2: ChkCriterion): Int {
            // Arguments are swapped so a higher showProbability sorts first, e.g. 80 before 20.
            return c2.showProbability.compareTo(c1.showProbability)
        }

        private fun isNumericIndex(index: String): Boolean {
            // An empty index has no segments left after dropping trailing empties, so it counts as
            // numeric.
            return index.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.all { it.toIntOrNull() != null }
        }

        private fun updateStringIndices(indices: MutableList<String>) {
            for (i in indices.indices) {
                // Rewrites each segment in place; a non-numeric one throws NumberFormatException
                // here, which sends compareCriteria to its fallback.
                indices[i] = "${Integer.valueOf(indices[i]) + 1}"
            }
        }
    }

    class ChkCriterionComparator {
        /**
         * The companion object itself is the Comparator, so the name ChkCriterionComparator can be
         * passed wherever one is expected.
         */
        companion object : Comparator<ChkCriterion> {
            override fun compare(o1: ChkCriterion, o2: ChkCriterion): Int {
                return compareCriteria(o1, o2)
            }
        }
    }
}
