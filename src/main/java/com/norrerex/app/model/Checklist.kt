/*
 * Mutable, serializable checklist record holding categories, conditional messages, optional meta
 * and a publication status, all with defaults. Companion helpers build named instances and order
 * checklists by name, ignoring case.
 */
package com.norrerex.app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.text.compareTo

data class Checklist(

    var id: Long = -1L,

    var userId: Long = 0L,

    var categoryId: Long = 0L,

    var type: ChecklistType = ChecklistType.DEFAULT,

    var requiredPercentage: Int? = null,

    var name: String? = null,

    var description: String? = null,

    var score: Double? = null,

    var deleted: String? = null,

    var createdAt: String? = null,

    var updatedAt: String? = null,

    var categories: MutableList<ChkCategory> = ArrayList(),

    var conditionalMessages: MutableList<ConditionalMessage> = ArrayList(),

    var icon: String? = null,

    var archived: Boolean = false,

    var questionLimit: Int = 0,

    var meta: ChecklistMeta? = null,

    var hasCategories: Boolean = false,

    var status: ChecklistStatus = ChecklistStatus.PUBLISHED

) : Serializable {

    /**
     * Gson reads and writes each constant by its SerializedName value, while the status property
     * exposes the same string to code.
     */
    enum class ChecklistStatus(val status: String) {
        @SerializedName("draft")
        DRAFT("draft"),

        @SerializedName("published")
        PUBLISHED("published")
    }

    companion object {
        fun create(name: String): Checklist {
            var ch = Checklist()
            ch.id = -1
            ch.name = name
            return ch
        }

        fun create(name: String, id: Long): Checklist {
            var ch = Checklist()
            ch.id = id
            ch.name = name
            return ch
        }

        /**
         * Helper function to sort alphabetically by its name
         */
        fun compareAsc(ch1: Checklist, ch2: Checklist): Int {
            // Both names must be non-null or the !! throws; ignoring case, "apple" vs "Banana" is
            // negative, so apple sorts first.
            return ch1.name!!.compareTo(ch2.name!!, true)
        }

        fun compareAscObj(o1: Any, o2: Any): Int {
            if (o1 is Checklist) {
                return o1.name!!.compareTo((o2 as Checklist).name!!, true)
            }
            // A non-Checklist o1 always ranks first; o2 is cast unchecked and must be a Checklist.
            return -1
        }
    }
}
