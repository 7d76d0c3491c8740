package com.norrerex.app.criteria

/** Callable reference to read/write [CriteriaViewModel.selectedInspection]. */
internal fun isInspectionDoneRef(model: CriteriaViewModel) = model::selectedInspection
