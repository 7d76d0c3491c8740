package com.norrerex.app.synchronization

/**
 * Creates list of list items from incoming list and aligns max list count to [batchCount]
 */
fun <T> batchForceUploadInspections(
    inspectionsWithProgress: List<T>,
    batchCount: Long
): List<List<T>> {
    // chunked throws unless the Int is positive; five items with batchCount 2 gives
    // [[a,b],[c,d],[e]].
    return inspectionsWithProgress.chunked(batchCount.toInt())
}
