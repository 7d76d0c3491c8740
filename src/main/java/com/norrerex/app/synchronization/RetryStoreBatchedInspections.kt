package com.norrerex.app.synchronization

/**
 * Creates list of list items from incoming list and aligns max list count to [batchCount]
 */
fun <T> batchRetryStoreInspections(
    inspectionsWithProgress: List<T>,
    batchCount: Long
): List<List<T>> {
    // The batch size must be a positive Int, or chunked throws. Seven items with batchCount 3
    // gives sizes 3, 3, 1.
    return inspectionsWithProgress.chunked(batchCount.toInt())
}
