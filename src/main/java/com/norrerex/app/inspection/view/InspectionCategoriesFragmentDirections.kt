/*
 * Exposes the one navigation action from the inspection categories screen to the criteria screen,
 * reachable only through the companion.
 */
package com.norrerex.app.inspection.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.mewe.norrerex.R

class InspectionCategoriesFragmentDirections private constructor() {
    companion object {
        fun actionInspectionCategoriesFragmentToCriteriaFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_inspectionCategoriesFragment_to_criteriaFragment)
    }
}
