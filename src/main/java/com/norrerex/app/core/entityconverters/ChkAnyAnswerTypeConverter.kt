package com.norrerex.app.core.entityconverters

import androidx.room.TypeConverter
import com.norrerex.app.model.ChkAnyAnswerType
import kotlin.jvm.JvmStatic

/**
 * Type converter class for converting between [ChkAnyAnswerType] and its corresponding [String] representation.
 * */
object ChkAnyAnswerTypeConverter {
    /**
     * Converts a [String] value to its corresponding [ChkAnyAnswerType] enum value.
     */
    @TypeConverter
    @JvmStatic
    fun toChkAnyAnswerType(value: String): ChkAnyAnswerType {
        // Upper-cased lookup by constant name; text matching no constant throws
        // IllegalArgumentException.
        return ChkAnyAnswerType.valueOf(value.toUpperCase())
    }

    /**
     * Converts a [ChkAnyAnswerType] enum value to its corresponding [String] representation.
     */
    @TypeConverter
    @JvmStatic
    fun fromChkAnswerType(type: ChkAnyAnswerType): String {
        // Stored value must upper-case to the constant name to round-trip.
        return type.type
    }
}
