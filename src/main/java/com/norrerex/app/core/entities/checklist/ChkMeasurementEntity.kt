/*
 * Serializable record of one measurement for a criterion with nullable display values; the
 * companion comparison function orders measurements by index.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class ChkMeasurementEntity(
  var criteriaId:Long=0,
  var index:Int?=null,
  var measure:String?=null,
  var passing:String?=null,

  var passingColor:Int?=null,
  var failingColor:Int?=null,

  var id: Long,
  var createdAt:String?=null,var updatedAt:String?=null):Serializable,
  Model{
  companion object{
    /**
     * Throws NullPointerException if either index is null.
     */
    fun compareMeasurement(m1: ChkMeasurementEntity,m2:ChkMeasurementEntity):Int{
      return m1.index!!.compareTo(m2.index!!)
    }
  }
}
