/*
 * Exposes a CriteriaViewModel's selectedInspection as a bound mutable property reference, reading
 * and assigning it on the receiver model.
 */
package com.norrerex.app.criteria

import com.norrerex.app.model.Inspection
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class OnCreateSelectedInspectionRef(model: CriteriaViewModel) :
    MutablePropertyReference0Impl(
        model,
        CriteriaViewModel::class.java,
        "selectedInspection",
        "getSelectedInspection()Lcom/norrerex/app/model/Inspection;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as CriteriaViewModel).selectedInspection
    }

    /**
     * Only an Inspection passes the cast; null or another type throws before assignment.
     */
    override fun set(value: Any?) {
        (receiver as CriteriaViewModel).selectedInspection = value as Inspection
    }
}
