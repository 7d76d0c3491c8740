package com.norrerex.app.core.entityconverters

import androidx.room.TypeConverter
import com.norrerex.app.model.Checklist
import kotlin.jvm.JvmStatic

/**
 * Type converter class for [Checklist.ChecklistStatus]
 * */
object ChecklistStatusConverter {
    /**
    Converts the [type] String object fetched from the database to [Checklist.ChecklistStatus] enum format.
    It matches the provided [type] String value and returns the corresponding [Checklist.ChecklistStatus] enum value.
     */
    @TypeConverter
    @JvmStatic
    fun toChecklistType(type: String): Checklist.ChecklistStatus {
        // Reads the stored text upper-cased as the constant name, so "active" maps to ACTIVE; text
        // matching no constant makes valueOf throw IllegalArgumentException.
        return Checklist.ChecklistStatus.valueOf(type.toUpperCase())
    }

    /**
     * Converts [Checklist.ChecklistStatus] enum to String object.
     * It extracts the [status] property from the given [Checklist.ChecklistStatus] enum value and returns it as a string.
     */
    @TypeConverter
    @JvmStatic
    fun fromChecklistType(type: Checklist.ChecklistStatus): String {
        // Writes the status property, not the name; reading it back works only while that value
        // upper-cased equals the constant name.
        return type.status
    }
}
