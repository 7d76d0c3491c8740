/*
 * Holds one answer configuration, built either directly with -1 ids and empty defaults, or copied
 * from a ConfigurationEntity.
 */
package com.norrerex.app.model

import com.norrerex.app.core.entities.checklist.ConfigurationEntity
import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class Configuration(
    var id: Long = -1,
    var chkAnyAnswerId: Long = -1,
    var allowNegative: Boolean = false,
    var range: Range? = null,
    var score: Score? = null,
    var unit: String? = null,
    var groupIndex: Int = 0
) : Serializable, Model {

    /**
     * Copies only five scalar fields; range and score are not taken from the entity and stay null.
     */
    constructor(entity: ConfigurationEntity): this(
        id = entity.id,
        chkAnyAnswerId = entity.chkAnyAnswerId,
        allowNegative = entity.allowNegative,
        unit = entity.unit,
        groupIndex = entity.groupIndex
    )
}
