/*
 * Mutable serializable checklist record whose companion builds and orders Checklist model objects,
 * not ChecklistEntity instances.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistType
import java.io.Serializable

data class ChecklistEntity(
    var id: Long = 0,
    var type: ChecklistType = ChecklistType.DEFAULT,
    var name: String? = null,
    var description: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var icon: String? = null,
    var archived: Boolean = false,
    var questionLimit: Int = 0,
    var hasCategories: Boolean = false,
    var status: Checklist.ChecklistStatus,
) : Serializable {
    companion object {
        /**
         * Sets id to -1 and the given name; every other field keeps the Checklist() defaults.
         */
        fun create(name: String): Checklist {
            val obj = Checklist()
            obj.id = -1

            obj.name = name

            return obj
        }

        fun create(name: String, id: Long): Checklist {
            val obj = Checklist()
            obj.id = id
            obj.name = name

            return obj
        }

        /**
         * Case-insensitive name order, so "apple" sorts before "Banana"; a null name on either
         * side throws.
         */
        fun compareAsc(ch1: Checklist, ch2: Checklist): Int {
            return ch1.name!!.compareTo(ch2.name!!, ignoreCase = true)
        }

        /**
         * Returns -1 whenever o1 is not a Checklist; if o1 is one but o2 is not, the cast throws.
         */
        fun compareAscObj(o1: Any, o2: Any): Int {
            return if (o1 is Checklist) {
                o1.name!!.compareTo((o2 as Checklist).name!!, ignoreCase = true)
            } else -1
        }
    }
}
