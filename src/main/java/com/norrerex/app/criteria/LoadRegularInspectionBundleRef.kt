/*
 * Binds a mutable property reference to one CriteriaViewModel, so its inspectionBundle can be read
 * and written through the Kotlin reflection property API.
 */
package com.norrerex.app.criteria

import com.norrerex.app.model.InspectionBundle
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LoadRegularInspectionBundleRef(model: CriteriaViewModel) :
    MutablePropertyReference0Impl(
        model,
        CriteriaViewModel::class.java,
        "inspectionBundle",
        "getInspectionBundle\$app_release()Lcom/norrerex/app/model/InspectionBundle;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as CriteriaViewModel).inspectionBundle
    }

    /**
     * The cast rejects null or any non-InspectionBundle value with an exception before the model
     * changes.
     */
    override fun set(value: Any?) {
        (receiver as CriteriaViewModel).inspectionBundle = value as InspectionBundle
    }
}
