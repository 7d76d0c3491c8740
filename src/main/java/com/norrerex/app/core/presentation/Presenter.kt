package com.norrerex.app.core.presentation

/**
 * Marker interface for presenters.
 */
interface Presenter {
}
