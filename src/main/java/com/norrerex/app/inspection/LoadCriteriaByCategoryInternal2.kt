// SuspendLambda is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.norrerex.app.inspection

import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.inspection.model.InspectionCategoriesModel
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.InsCriterion
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Runs as a coroutine body that takes a CoroutineScope and a continuation. It builds the criterion
 * rows for one category, inserts them into viewModel.listItems just after that category's row, and
 * then reports the position. Both mapChkCriteria and mapCriteria must already hold this category
 * and its criteria; otherwise a !! throws, and the catch below handles it.
 */
internal class LoadCriteriaByCategoryInternal2(
    val viewModel: InspectionViewModel,
    val categoryId: Long,
    val categoryIndex: Int,
    val position: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Set by create from its first argument; invokeSuspend never reads it.
     */
    private lateinit var scope: CoroutineScope
    /**
     * Stays 0 because invokeSuspend has no suspension point, so any call that finds it nonzero is
     * rejected.
     */
    private var label = 0
    /**
     * Each launch gets a fresh instance that carries the same view model, category values and
     * position, plus the caller's completion; a first argument that is not a CoroutineScope fails
     * the cast.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val loadCriteriaByCategoryInternal2 =
            LoadCriteriaByCategoryInternal2(
                viewModel,
                this.categoryId,
                this.categoryIndex,
                this.position,
                completion as Continuation<Any?>
            )
        loadCriteriaByCategoryInternal2.scope = value as CoroutineScope
        return loadCriteriaByCategoryInternal2
    }

    /**
     * Entry point when this runs as a suspend CoroutineScope.() -> Unit: it creates an instance
     * and runs the body at once with a successful Unit result.
     */
    override fun invoke(value: Any?, value1: Any?): Any? {
        return (create(value, value1 as Continuation<*>) as LoadCriteriaByCategoryInternal2).invokeSuspend(
            Result.success(Unit)
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Rethrows a failure passed in before any work is done.
        result.getOrThrow()
        return try {
            // The order of this collection sets both the row order and the numbering.
            val chkCriteria: Collection<ChkCriterion?> =
                this.viewModel.mapChkCriteria!![categoryId]!!
            val list = ArrayList<InspectionCategoriesModel>(chkCriteria.size)
            for (indexedValue in chkCriteria.withIndex()) {
                // Zero-based position, passed on as position + 1, so the third criterion is
                // numbered 3.
                val component1 = indexedValue.component1()
                val chkCriterion = indexedValue.component2()
                val insCriterion: InsCriterion =
                    this.viewModel.mapCriteria!![chkCriterion!!.id]!!
                var displayIndex = insCriterion.displayIndex
                // A label is computed only when none is stored; an empty string counts as none.
                if (displayIndex == null || displayIndex.length == 0) {
                    val displayIndex2 = this.viewModel.getIndexLabel(
                        chkCriterion.label,
                        categoryIndex, component1 + 1, chkCriterion.index
                    )
                    // Caches the label on the shared InsCriterion, so a later load reuses it.
                    insCriterion.displayIndex = displayIndex2
                    // Persists the label unless this is a history view of an inspection that is
                    // not done; when isHistory is true, inspection must be non-null.
                    if (!this.viewModel.isHistory || this.viewModel.inspection!!.isDone()) {
                        // The write runs on IO without being awaited, and the row below already
                        // uses the new label.
                        this.viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.updateInsCriterionBlock(insCriterion)
                        }
                    }
                    displayIndex = displayIndex2
                }
                // The row is marked selected only when its id matches selectedChkCriterion and
                // fromActivityResult is false.
                list.add(
                    InspectionCategoriesModel(
                        chkCriterion.id,
                        InspectionCategoriesModel.InspectionCategoriesType.CRITERIA,
                        displayIndex,
                        chkCriterion.criteria!!,
                        this.viewModel.getCriteriaStatus(chkCriterion.id),
                        this.viewModel.selectedChkCriterion != null && this.viewModel.selectedChkCriterion!!.id == chkCriterion.id && !this.viewModel.fromActivityResult,
                        this.categoryId
                    )
                )
            }
            // distinctBy keeps the first row per id, so ids 5, 7, 5 become 5, 7; the footer is
            // added after this and always closes the block.
            var mutableList = list.distinctBy { it.id }.toMutableList()
            mutableList.add(InspectionCategoriesModel.Companion.footer(this.categoryId))
            // Holds the lock across both attempts, so concurrent loaders cannot interleave
            // inserts.
            synchronized(this.viewModel.listItems) {
                try {
                    // With size 4, position 3 inserts at 4 (a valid append), while position 4 asks
                    // for 5, throws, and falls back to appending at 4.
                    this.viewModel.listItems.addAll(this.position + 1, mutableList)
                } catch (unused: IndexOutOfBoundsException) {
                    // position is past the end of the list, append instead
                    this.viewModel.listItems.addAll(this.viewModel.listItems.size, mutableList)
                }
            }
            // Posted on Main only after the rows are in listItems.
            this.viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.postCriteriaLoadedStatus(position)
            }
        } catch (th: Throwable) {
            // A failure before addAll leaves listItems unchanged; the event carries the category
            // id and the message, or the exception class name if there is no message.
            Timber.e(th, "Something went wrong whiel loading criteria")
            val provider = mutableMapOf(
                "id" to this.categoryId,
                "error" to (th.message ?: "There was an error of type ${th.javaClass.name}")
            )
            NorreRexAnalytics.newEvent("inspection_select_category")
                .with(provider)
                .sendLog()
            // The error is swallowed here, so nothing reaches viewModelScope.
            Unit
        }
    }
}
