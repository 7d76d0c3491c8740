package com.norrerex.app.newsfeed.model

/**
 * Filters are all optional; a new request with no changes asks for the first page of 20 items.
 */
data class NewsfeedRequest(
    var propertyId: Long? = null,                        // optional
    var checklistId: Long? = null,    // optional
    var startDate: String? = null,      // optional
    var endDate: String? = null,        // optional
    var offset: Int = 0,                            // for pagination
    var limit: Int = 20                             // for pagination
)
