/*
 * Describes one row of a criteria list: an integer type code from the companion constants, an
 * untyped data payload, optional integer attributes keyed by name, and an enabled flag. Each
 * secondary constructor first calls the all-default primary constructor and then overwrites
 * fields, so any field it does not set keeps its default. The companion helpers sort type codes
 * into groups.
 */
package com.norrerex.app.criteria.model

import java.io.Serializable

/**
 * Defaults to TYPE_SPACE with no data or attributes; isEnabled is declared in the body, so
 * data-class equals, hashCode and copy ignore it.
 */
data class CriteriaItem(var type: Int = CriteriaItem.TYPE_SPACE,
                        var data: Any? = null,
                        var attributes: Map<String, Int>? = null) : Serializable {

    var isEnabled: Boolean = false

    constructor(type: Int, data: Any) : this() {
        this.type = type
        this.data = data
    }

    constructor(type: Int, data: Any, enabled: Boolean): this() {
        this.type = type
        this.data = data
        this.isEnabled = enabled
    }

    /**
     * Only this constructor sets attributes; the other two leave them null.
     */
    constructor(type: Int, data: Any, enabled: Boolean, attributes: Map<String, Int>): this() {
        this.type = type
        this.data = data
        this.isEnabled = enabled
        this.attributes = attributes
    }

    /**
     * Keys for the attributes map, spelled like Android padding attribute names.
     */
    object Attribute {
        const val ATTR_PADDING_TOP = "android:paddingTop"
        const val ATTR_PADDING_BOTTOM = "android:paddingBottom"
    }

    companion object {

        const val TYPE_HEADER_CRITERIA = 0
        const val TYPE_QUESTION = 1
        const val TYPE_CRITERIA_DESCRIPTION = 2
        const val TYPE_CRITERIA_EXAMPLE = 3
        const val TYPE_CRITERIA_REGULATION = 4
        const val TYPE_CRITERIA_CODE = 5
        const val TYPE_CRITERIA_WEBSITE = 6
        const val TYPE_OPTION_SINGLE_SELECT = 7
        const val TYPE_OPTION_MULTI_SELECT = 8
        const val TYPE_MEASUREMENT = 9
        const val TYPE_ANY_ANSWER_TEXT = 10
        const val TYPE_ANY_ANSWER_NUMBER = 11
        const val TYPE_ANY_ANSWER_DATE = 12
        const val TYPE_PICTURES = 13
        const val TYPE_DEFAULT_HEADER_LABEL = 14
        const val TYPE_DEFAULT_DESCRIPTION_LABEL = 15
        const val TYPE_COMMENTS = 16
        const val TYPE_REQUIRE_PHOTO = 17
        const val TYPE_COMMENT_SUMMARY = 18
        const val TYPE_DROPDOWN_SINGLE_SELECT = 19
        const val TYPE_DROPDOWN_MULTI_SELECT = 20
        const val TYPE_TEXT_ICON = 21
        const val TYPE_REFERENCE = 22
        const val TYPE_SPACE = 23



        /**
         * Return true if the given type is a free response (AnyAnswer) type
         *
         * @param type
         * @return boolean
         */
        fun isTypeFreeResponse(type: Int): Boolean {
            // Checks membership in a fixed list, so type codes 10, 11 and 12 return true and every
            // other code returns false.
            return listOf(TYPE_ANY_ANSWER_DATE, TYPE_ANY_ANSWER_NUMBER, TYPE_ANY_ANSWER_TEXT).contains(type)
        }

        fun isOptionDropdown(type: Int): Boolean {
            return listOf(TYPE_DROPDOWN_SINGLE_SELECT, TYPE_DROPDOWN_MULTI_SELECT).contains(type)
        }
    }
}
