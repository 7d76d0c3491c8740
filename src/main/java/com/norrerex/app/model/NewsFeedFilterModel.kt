/*
 * Holds optional checklist and property choices plus a time value defaulting to -1, and is
 * Java-serializable.
 */
package com.norrerex.app.model

import com.norrerex.app.newinspection.view.NewInspectionChooserModel

import java.io.Serializable

data class NewsFeedFilterModel(
    var checklist: NewInspectionChooserModel? = null,
    var property: NewInspectionChooserModel? = null,
    var time: Int = -1
) : Serializable
