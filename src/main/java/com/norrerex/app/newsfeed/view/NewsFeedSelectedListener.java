/*
 * Callbacks a feed row uses to report a tap or a long press on its item.
 */
package com.norrerex.app.newsfeed.view;

import com.norrerex.app.newsfeed.model.NewsFeedModel;

public interface NewsFeedSelectedListener {
    void onNewsFeedSelected(final NewsFeedModel entity);
    void onNewsFeedInspectionSelected(final NewsFeedModel entity);
}
