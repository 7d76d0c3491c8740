package com.norrerex.app.core.entityconverters

import androidx.room.TypeConverter
import com.norrerex.app.model.ChkCriterionGroupConfigType
import kotlin.jvm.JvmStatic

/**
 * Type converter class for converting between [ChkCriterionGroupConfigType] and its corresponding [String] representation.
 * */
object ChkCriterionGroupConfigTypeConverter {
    /**
     * Converts a [String] value to its corresponding [ChkCriterionGroupConfigType] enum value.
     */
    @TypeConverter
    @JvmStatic
    fun toChkCriterionGroupConfigType(value: String): ChkCriterionGroupConfigType {
        // Matches the upper-cased text against constant names; no match throws
        // IllegalArgumentException.
        return ChkCriterionGroupConfigType.valueOf(value.toUpperCase())
    }

    /**
     * Converts a [ChkCriterionGroupConfigType] enum value to its corresponding [String] representation.
     */
    @TypeConverter
    @JvmStatic
    fun fromChkCriterionGroupConfigyType(type: ChkCriterionGroupConfigType): String {
        // The type property is stored; round-trip needs it to upper-case to the constant name.
        return type.type
    }
}
