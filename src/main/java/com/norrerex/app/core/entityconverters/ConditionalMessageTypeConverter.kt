package com.norrerex.app.core.entityconverters

import androidx.room.TypeConverter
import com.norrerex.app.model.ConditionalMessageType
import kotlin.jvm.JvmStatic

/**
 * Type converter class for converting between [ConditionalMessageType] and its corresponding [String] representation.
 * */
object ConditionalMessageTypeConverter {
    /**
     * Converts a [String] value to its corresponding [ConditionalMessageType] enum value.
     */
    @TypeConverter
    @JvmStatic
    fun toConditionalMessageType(value: String): ConditionalMessageType {
        // Upper-cased lookup by constant name; unknown stored text throws
        // IllegalArgumentException.
        return ConditionalMessageType.valueOf(value.toUpperCase())
    }

    /**
     * Converts a [ConditionalMessageType] enum value to its corresponding [String] representation.
     */
    @TypeConverter
    @JvmStatic
    fun fromConditionalMessageType(type: ConditionalMessageType): String {
        // Stored text must upper-case to the constant name for the reverse lookup.
        return type.type
    }
}
