package com.norrerex.app.core.presentation;

/**
 * The View is an interface that contains commands to
 * interact with a needy view.
 */
public interface View {

    /**
     * Displays a progress bar or other animation
     * to notify that the user must wait. In general,
     * this method should prevent touch events as well.
     */
    void showLoading();

    /**
     * Removes all progress bars or other animation
     * to remove the loading notification of the view.
     * In general this should enable touch events again.
     */
    void hideLoading();

}
