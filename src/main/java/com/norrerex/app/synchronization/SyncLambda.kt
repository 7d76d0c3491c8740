package com.norrerex.app.synchronization

/**
 * Holds the view model that the sync requests run against.
 */
class SyncLambda(val viewModel: SyncViewModel)
