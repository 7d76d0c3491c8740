/*
 * Posts the current rows to _status, with the given position and the flag set to true.
 */
package com.norrerex.app.inspection

internal fun InspectionViewModel.postCriteriaLoadedStatus(position: Int) {
    this._status.value = InspectionCategoriesStatus.Items(listItems, position, true)
}
