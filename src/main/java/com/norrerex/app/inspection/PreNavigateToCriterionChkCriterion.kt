// SuspendLambda is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.norrerex.app.inspection

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Looks up the entry in checklistBundle.mapCriteria for outer.chkCriterionId and returns it as the
 * coroutine's result.
 */
internal class PreNavigateToCriterionChkCriterion(
    val outer: PreNavigateToCriterion, completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private lateinit var scope: CoroutineScope
    private var label = 0
    /**
     * A new instance keeps the same outer holder; the first argument must be a CoroutineScope.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val preNavigateToCriterionChkCriterion =
            PreNavigateToCriterionChkCriterion(this.outer, completion as Continuation<Any?>)
        preNavigateToCriterionChkCriterion.scope = value as CoroutineScope
        return preNavigateToCriterionChkCriterion
    }

    /**
     * Creates an instance and runs the lookup at once with a successful Unit result, so no
     * suspension happens.
     */
    override fun invoke(value: Any?, value1: Any?): Any? {
        return (create(
            value,
            value1 as Continuation<*>
        ) as PreNavigateToCriterionChkCriterion).invokeSuspend(
            Result.success(Unit)
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.getOrThrow()
        // Gives null when the id has no entry, and throws when checklistBundle is null; unlike the
        // loaders, there is no catch here.
        return this.outer.viewModel.checklistBundle!!.mapCriteria[this.outer.chkCriterionId]
    }
}

/**
 * What the lookup above reads: the view model and the id of the tapped criterion.
 */
internal class PreNavigateToCriterion(val viewModel: InspectionViewModel, val chkCriterionId: Long)
