/*
 * Lists the states an answer can take. Each constant's type string and its Gson JSON name match
 * the constant's own name.
 */
package com.norrerex.app.model

import com.google.gson.annotations.SerializedName

enum class ChkAnyAnswerStatus(val type: String) {
    @SerializedName("EMPTY")
    EMPTY("EMPTY"),

    @SerializedName("ANSWERED")
    ANSWERED("ANSWERED"),

    @SerializedName("PASSED")
    PASSED("PASSED"),

    @SerializedName("FAILED")
    FAILED("FAILED"),

    @SerializedName("NONE")
    NONE("NONE")
}
