package com.norrerex.app.model

import com.google.gson.annotations.SerializedName

/**
 * Kind of free response a ChkAnyAnswer takes. Gson reads and writes the lowercase SerializedName;
 * type holds the same string, which the Room converter stores.
 */
enum class ChkAnyAnswerType(val type: String) {
    @SerializedName("text")
    TEXT("text"),
    @SerializedName("number")
    NUMBER("number"),
    @SerializedName("date")
    DATE("date")
}
