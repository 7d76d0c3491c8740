/*
 * Passes a click on to the given actions to open references for its criterion; when the actions
 * are null, the click does nothing.
 */
package com.norrerex.app.core.v2

import android.view.View
import com.norrerex.app.criteria.view.CriteriaViewActions
import com.norrerex.app.model.ChkCriterion

internal class ReferenceClickListener(
    private val action: CriteriaViewActions?,
    private val chkCriterion: ChkCriterion
) : View.OnClickListener {
    override fun onClick(view: View) {
        action?.openReferences(chkCriterion)
    }
}
