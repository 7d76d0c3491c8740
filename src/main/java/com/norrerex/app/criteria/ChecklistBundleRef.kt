package com.norrerex.app.criteria

/** Callable reference to read/write [CriteriaViewModel.checklistBundle]. */
internal fun checklistBundleRef(model: CriteriaViewModel) = model::checklistBundle
