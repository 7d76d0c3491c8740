/*
 * Wraps the "readings" array of a response so that Gson parses it into ReadingGson entries.
 */
package com.norrerex.app.model.gson

import com.google.gson.annotations.SerializedName

data class ReadingsGson(
    @SerializedName("readings") val readings: List<ReadingGson>
)
