/*
 * Lists the group configuration kinds, each with its wire string, and sorts them into option kinds
 * or free-response kinds.
 */
package com.norrerex.app.model

import com.google.gson.annotations.SerializedName

enum class ChkCriterionGroupConfigType(val type: String) {
    /**
     * SerializedName makes Gson read and write the lowercase string, which matches each constant's
     * type value.
     */
    @SerializedName("default")
    DEFAULT("default"),

    @SerializedName("dropdown")
    DROPDOWN("dropdown"),

    @SerializedName("number")
    NUMBER("number"),

    @SerializedName("text")
    TEXT("text"),

    @SerializedName("date")
    DATE("date");

    companion object ChkCriterionGroupValidation {

        fun checkGroupConfigType(type: ChkCriterionGroupConfigType): Boolean =
            listOfGroupConfigType().contains(type)

        private fun listOfGroupConfigType(): List<ChkCriterionGroupConfigType> =
            listOf(DEFAULT, DROPDOWN, NUMBER, TEXT, DATE)

        /**
         * DEFAULT and DROPDOWN are option kinds, while NUMBER, TEXT and DATE are free-response
         * kinds, so each constant belongs to exactly one of the two sets.
         */
        fun isOptionType(type: ChkCriterionGroupConfigType): Boolean =
            listOf(DEFAULT, DROPDOWN).contains(type)

        fun isFreeResponseType(type: ChkCriterionGroupConfigType): Boolean =
            listOf(NUMBER, TEXT, DATE).contains(type)

    }

}
