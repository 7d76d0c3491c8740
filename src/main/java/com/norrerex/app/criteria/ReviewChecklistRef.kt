/*
 * Gives reflective read and write access to one CriteriaViewModel's checklist through a bound
 * mutable property reference.
 */
package com.norrerex.app.criteria

import com.norrerex.app.model.Checklist
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ReviewChecklistRef(model: CriteriaViewModel) :
    MutablePropertyReference0Impl(
        model,
        CriteriaViewModel::class.java,
        "checklist",
        "getChecklist\$app_release()Lcom/norrerex/app/model/Checklist;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as CriteriaViewModel).checklist
    }

    /**
     * The cast throws for null or any non-Checklist value, so the model is left unchanged.
     */
    override fun set(value: Any?) {
        (receiver as CriteriaViewModel).checklist = value as Checklist
    }
}
