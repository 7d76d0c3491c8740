// SuspendLambda is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.norrerex.app.inspection

import com.norrerex.app.inspection.model.InspectionCategoriesModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Runs on Main and publishes the rows built by LoadUnansweredCriteria2, reaching the view model
 * through that outer instance.
 */
internal class LoadUnansweredCriteria2Status(
    val viewModelOuter: LoadUnansweredCriteria2,
    val tmp: List<InspectionCategoriesModel>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private lateinit var scope: CoroutineScope
    private var label = 0
    /**
     * A new instance reuses the same outer loader and the same row list.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val loadUnansweredCriteria2Status =
            LoadUnansweredCriteria2Status(
                this.viewModelOuter,
                this.tmp,
                completion as Continuation<Any?>
            )
        loadUnansweredCriteria2Status.scope = value as CoroutineScope
        return loadUnansweredCriteria2Status
    }

    /**
     * Creates an instance and runs the body at once with a successful Unit result.
     */
    override fun invoke(value: Any?, value1: Any?): Any? {
        return (create(
            value,
            value1 as Continuation<*>
        ) as LoadUnansweredCriteria2Status).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.getOrThrow()
        // Publishes the list reference it was given as Items, with 0 and false as the other two
        // arguments, replacing the previous status.
        this.viewModelOuter.viewModel._status.value =
            InspectionCategoriesStatus.Items(this.tmp, 0, false)
        return Unit
    }
}
