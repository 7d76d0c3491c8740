package com.norrerex.app.criteria

import com.norrerex.app.model.Inspection
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SaveInspectionSelectedRef(model: CriteriaViewModel) :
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

    override fun set(value: Any?) {
        (receiver as CriteriaViewModel).selectedInspection = value as Inspection
    }
}
