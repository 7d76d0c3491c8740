// SuspendLambda is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.norrerex.app.inspection

import androidx.lifecycle.viewModelScope
import com.norrerex.app.inspection.model.InspectionCategoriesModel
import com.norrerex.app.model.ChecklistType
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.InsCriterion
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Builds one flat list of every unanswered required criterion, orders it for the checklist type,
 * adds a footer, and hands it to LoadUnansweredCriteria2Status on Main for publishing.
 */
internal class LoadUnansweredCriteria2(
    val viewModel: InspectionViewModel,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private lateinit var scope: CoroutineScope
    private var label = 0
    /**
     * A fresh instance per launch; the first argument must be a CoroutineScope.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val loadUnansweredCriteria = LoadUnansweredCriteria2(this.viewModel, completion as Continuation<Any?>)
        loadUnansweredCriteria.scope = value as CoroutineScope
        return loadUnansweredCriteria
    }

    /**
     * Creates an instance and runs the body immediately with a successful Unit result.
     */
    override fun invoke(value: Any?, value1: Any?): Any? {
        return (create(
            value,
            value1 as Continuation<*>
        ) as LoadUnansweredCriteria2).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.getOrThrow()
        return try {
            // checklist must be non-null; otherwise the throw is caught below and nothing is
            // published.
            val sortedWith: List<ChkCriterion> =
                if (this.viewModel.checklist!!.type == ChecklistType.RANDOMIZED) {
                    val iterable = this.viewModel.unAnsweredRequiredCriteria
                    // count / 0.75 + 1, at least 16, so 30 criteria give 41 and the map never
                    // rehashes.
                    val capacity = (iterable.count() / 0.75f + 1.0f).toInt().coerceAtLeast(16)
                    // Insertion order is kept, and equal criteria collapse into one entry; a
                    // missing InsCriterion maps to null, and the comparator then throws.
                    val destination = LinkedHashMap<ChkCriterion, InsCriterion?>(capacity)
                    for (element in iterable) {
                        destination[element] =
                            this.viewModel.mapCriteria!![element.id]
                    }
                    // Sorts by the paired InsCriterion's randomizedIndex; the sort is stable, so
                    // ties keep their order, and the pairs are then mapped back to ChkCriterion.
                    destination.toList()
                        .sortedWith(UnansweredRandomizedIndexComparator<Any?>())
                        .map { p1 -> p1.first }
                } else {
                    // Non-randomized checklists use ChkCriterion.compareCriteria.
                    this.viewModel.unAnsweredRequiredCriteria.sortedWith(
                        UnansweredCriteriaComparator.INSTANCE
                    )
                }
            var i = 0
            val arrayList = mutableListOf<InspectionCategoriesModel>()
            for (element2 in sortedWith) {
                // Zero-based position in the sorted list, passed to getIndexLabel unchanged.
                val index = i++
                val category = viewModel.mapChkCategory!![element2.categoryId]
                arrayList.add(
                    InspectionCategoriesModel(
                        element2.id,
                        InspectionCategoriesModel.InspectionCategoriesType.CRITERIA,
                        viewModel.let { viewModel2 ->
                            ((viewModel2.mapCriteria!![element2.id]!!.displayIndex) ?: (viewModel2.getIndexLabel(
                                element2.label,
                                (category?.index) ?: 0,
                                index,
                                element2.index
                            )))
                        },
                        element2.criteria!!,
                        this.viewModel.getCriteriaStatus(element2.id),
                        isReview = viewModel.isReview)
                )
            }
            val mutableList = arrayList.toMutableList()
            // The footer gets category id 0 because this list spans categories.
            mutableList.add(InspectionCategoriesModel.Companion.footer(0L))
            this.viewModel.viewModelScope.launch(
                Dispatchers.Main,
                block = LoadUnansweredCriteria2Status(this, mutableList, null) as suspend CoroutineScope.() -> Unit
            )
        } catch (th: Throwable) {
            // On failure, nothing is published and the current status stays.
            th.printStackTrace()
            Unit
        }
    }
}
