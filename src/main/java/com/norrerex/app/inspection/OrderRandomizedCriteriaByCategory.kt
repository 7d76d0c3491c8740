/*
 * Orders checklist categories through ChkCategory.compareChkCategories; a null argument throws at
 * the !! before the delegate runs.
 */
package com.norrerex.app.inspection

import com.norrerex.app.model.ChkCategory

internal class OrderRandomizedCriteriaByCategory<T> : Comparator<ChkCategory> {

    override fun compare(chkCategory1: ChkCategory?, chkCategory2: ChkCategory?): Int {
      return ChkCategory.compareChkCategories(chkCategory1!!, chkCategory2!!)
    }

    companion object {
      val INSTANCE = OrderRandomizedCriteriaByCategory<Any?>()
    }
  }
