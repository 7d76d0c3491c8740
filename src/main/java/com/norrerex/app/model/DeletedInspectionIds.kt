/*
 * Wraps a replaceable list of inspection ids as a Model.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

data class DeletedInspectionIds(var id: List<Long>) : Model
