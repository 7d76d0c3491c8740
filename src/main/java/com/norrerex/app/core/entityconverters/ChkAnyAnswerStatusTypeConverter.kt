package com.norrerex.app.core.entityconverters

import androidx.room.TypeConverter
import com.norrerex.app.model.ChkAnyAnswerStatus
import kotlin.jvm.JvmStatic

/**
 * Type converter class for converting between [ChkAnyAnswerStatus] enum values and string representations.
 * */
object ChkAnyAnswerStatusTypeConverter {
    /**
     * Converts a [String] to its corresponding [ChkAnyAnswerStatus] enum value.
     */
    @TypeConverter
    @JvmStatic
    fun toChkAnyAnswerStatus(value: String): ChkAnyAnswerStatus {
        // Upper-cased lookup by constant name; unknown text throws IllegalArgumentException.
        return ChkAnyAnswerStatus.valueOf(value.toUpperCase())
    }

    /**
     * Converts a [ChkAnyAnswerStatus] enum value to its corresponding [String] representation.
     */
    @TypeConverter
    @JvmStatic
    fun fromChkAnyAnswerStatus(status: ChkAnyAnswerStatus?): String {
        // A null status is stored as EMPTY's type, so reading the row back gives EMPTY, never
        // null.
        return status?.type ?: ChkAnyAnswerStatus.EMPTY.type
    }
}
