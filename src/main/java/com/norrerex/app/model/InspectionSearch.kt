/*
 * Holds one inspection search result that Gson fills from JSON, with four properties renamed from
 * their JSON keys.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that starts the
 * lists empty and other fields null.
 */
data class InspectionSearch(
    var id: Int? = null,
    var comment: String? = null,
    var createdAt: String? = null,
    @SerializedName("ins_category") var insCategory: InspectionBundle? = null,
    @SerializedName("answers") var insAnswers: List<InsAnswer> = ArrayList(),
    @SerializedName("anyAnswers") var insAnyAnswers: List<InsAnyAnswer> = ArrayList(),
    var pictures: List<Photo> = ArrayList(),
    @SerializedName("chk_criterium") var chkCriterion: ChkCriterion? = null,
    var searchScore: Int? = null
) : Model, Serializable
