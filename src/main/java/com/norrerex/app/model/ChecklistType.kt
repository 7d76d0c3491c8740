/*
 * Checklist kinds; SerializedName maps each constant to its lowercase JSON string for Gson.
 */
package com.norrerex.app.model

import com.google.gson.annotations.SerializedName

enum class ChecklistType(val type: String) {

    @SerializedName("randomized")
    RANDOMIZED("randomized"),

    @SerializedName("default")
    DEFAULT("default");

}
