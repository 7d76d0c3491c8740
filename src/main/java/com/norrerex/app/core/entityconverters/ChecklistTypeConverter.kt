package com.norrerex.app.core.entityconverters

import androidx.room.TypeConverter
import com.norrerex.app.model.ChecklistType
import kotlin.jvm.JvmStatic

/**
 * Type converter class for [ChecklistType]
 * */
object ChecklistTypeConverter {
    /**
    Converts the [type] String object fetched from the database to [ChecklistType] enum format.
    It matches the provided [type] String value and returns the corresponding [ChecklistType] enum value.
     */
    @TypeConverter
    @JvmStatic
    fun toChecklistType(type: String): ChecklistType {
        // Upper-cases the stored text and looks it up by constant name; a value matching no
        // ChecklistType constant throws IllegalArgumentException.
        return ChecklistType.valueOf(type.toUpperCase())
    }

    /**
     * Converts [ChecklistType] enum to String object.
     * It extracts the [type] property from the given [ChecklistType] enum value and returns it as a string.
     */
    @TypeConverter
    @JvmStatic
    fun fromChecklistType(type: ChecklistType): String {
        // Stores the type property; it must upper-case to the constant name to read back.
        return type.type
    }
}
