/*
 * Compares Pair entries by the randomizedIndex of the InsCriterion in their second slot; a null
 * second throws, and compareValues puts null indexes first.
 */
package com.norrerex.app.inspection

import com.norrerex.app.model.InsCriterion
import kotlin.comparisons.compareValues

class UnansweredRandomizedIndexComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
      return compareValues(
          ((a as Pair<*, *>).second!! as InsCriterion).randomizedIndex,
          ((b as Pair<*, *>).second!! as InsCriterion).randomizedIndex
      )
    }
  }
