/*
 * Checklist criterion record with helpers to order criteria and to format their dotted index. The
 * index is a dotted zero-based string such as "0.1". compareCriteria compares it numerically,
 * segment by segment, and compareShowProbability orders criteria by showProbability. The
 * processedIndex function converts an index to a one-based label, and the property of the same
 * name calls it on every read.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable
import java.util.regex.Pattern
import timber.log.Timber

    data class ChkCriterionEntity(
        var categoryId: Long,
        var index : String? = null,
        var criteria : String? = null,
        var regulation: String? = null,
        var code: String? = null,
        var url: String? = null,
        var label: String? = null,
        var limit: Int? = null,
        var description: String? = null,
        var required: Boolean = false,
        var id: Long,
        var createdAt: String? = null,
        var updatedAt: String? = null,
        var requiredPhoto: Boolean = false,
        var commentAsSummary : Boolean = false,
        var showProbability : Int = 0,
        var hasRequirements: Boolean = false,
        var hasExamples: Boolean
    ) : Serializable, Model{
        companion object {

            /**
             * Orders by showProbability ascending.
             */
            fun compareShowProbability(c1: ChkCriterionEntity, c2: ChkCriterionEntity): Int {
                c1.showProbability
                c2.showProbability
                return c1.showProbability.compareTo(c2.showProbability)
            }

            /**
             * Compares dotted indices numerically, not as text. For example, "0.2" vs "0.10"
             * becomes [1,3] vs [1,11] and returns -1. A null index throws from !!, because only
             * NumberFormatException is caught; that case returns -1 whichever side failed.
             */
            fun compareCriteria(c1: ChkCriterionEntity, c2: ChkCriterionEntity): Int {
                return try {
                    var result = 0
                    val firstNumberStringArray =c1.index!!.split(".").dropLastWhile { it.isEmpty() }.toTypedArray().toMutableList()
                    val secondNumberStringArray =c2.index!!.split(".").dropLastWhile { it.isEmpty() }.toTypedArray().toMutableList()

                    // Incremented segments are at least 1 for non-negative input, so the padding
                    // "0" sorts below them: "1" vs "1.0" becomes [2,0] vs [2,1], giving -1.
                    updateStringIndices(firstNumberStringArray)
                    updateStringIndices(secondNumberStringArray)

                    // pad the shorter index with zeros so both have the same depth
                    if (firstNumberStringArray.size > secondNumberStringArray.size) {
                        repeat((0 until firstNumberStringArray.size - secondNumberStringArray.size).count(), action = {
                            secondNumberStringArray.add("0")
                        })
                    } else {
                        repeat((0 until secondNumberStringArray.size - firstNumberStringArray.size).count(), action = {
                            firstNumberStringArray.add("0")
                        })
                    }
                    // After padding both lists have equal length, so indexing the second list is
                    // in range.
                    for (i in 0 until firstNumberStringArray.size) {
                        val number1 = firstNumberStringArray[i].toInt()
                        val number2 = secondNumberStringArray[i].toInt()
                        if (number1 != number2) {
                            result = if (number1 > number2) {
                                1
                            } else {
                                -1
                            }
                            break
                        }
                    }
                    result
                } catch (e: NumberFormatException) {
                    -1
                }
            }

            /**
             * Rewrites the list in place, adding 1 to each segment; a non-numeric segment throws
             * NumberFormatException to the caller.
             */
            private fun updateStringIndices(firstNumberStringArray: MutableList<String>) {
                for (i in firstNumberStringArray.indices) {
                    firstNumberStringArray[i] = "" + (firstNumberStringArray[i].toInt() + 1)
                }
            }

            // turns a zero-based dotted index ("0.1") into a one-based one ("1.2")
            fun processedIndex(index: String?): String {
                // A null index yields "no.index". An index without a dot is returned unchanged,
                // not incremented.
                return if(index == null){
                    "no.index"
                } else {
                    try {
                        if (index.contains(".")){
                            var NumberStingIndex = ""
                            // Pattern.quote makes the dot literal rather than the regex wildcard.
                            for (numberStingIndex in index.split(Regex(Pattern.quote("."))).dropLastWhile { it.isEmpty() }) {
                                NumberStingIndex += (numberStingIndex.toInt() + 1).toString() + "."
                            }
                            // Strips the trailing dot, so "0.1" builds "1.2." and returns "1.2".
                            NumberStingIndex.substring(0, NumberStingIndex.length - 1)
                        }else index

                    } catch (e : NumberFormatException){
                        Timber.e(e, "unexpected Label $index")
                        // A non-numeric segment logs the error and falls back to the raw index.
                        index
                    }
                }
            }
        }

        /**
         * Recomputed from index on each access, so it follows later changes to the mutable index.
         */
        val processedIndex: String
            get() = processedIndex(index)

    }
