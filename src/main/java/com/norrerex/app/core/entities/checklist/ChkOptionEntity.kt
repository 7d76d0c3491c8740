/*
 * Serializable option record for a criterion with groupIndex defaulting to 0; its companion
 * comparison function orders options by index alone, ignoring groupIndex.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class ChkOptionEntity(var criteriaId:Long, var label:String?=null, var color:Int?=null, var index:Int?=null,
                           var id:Long ,var createdAt:String?=null,
                           var updatedAt:String?=null, var groupIndex:Int=0):Serializable, Model{
  companion object {
    /**
     * Fails with NullPointerException when either index is null.
     */
    fun compareOption(op1: ChkOptionEntity, op2: ChkOptionEntity): Int {
      return op1.index!!.compareTo(op2.index!!)
    }
  }
}
