package com.norrerex.app.view;

import android.view.View;

public interface StickyHeaderInterface {

    /**
     * @param itemPosition int. Adapter's position of the item to get its header item position from.
     * @return int. Adapter's position of the header item for this particular item position.
     */
    int getHeaderPositionForItem(int itemPosition);

    /**
     * @param headerPosition int. Position of the header item.
     * @return int. Layout resource id.
     */
    int getHeaderLayout(int headerPosition);

    /**
     * Binds the data of the Header at position {@code headerPosition} to a given {@code headerView}.
     *
     * @param header        {@link View} with the layout resource defined by {@link #getHeaderLayout(int)}.
     * @param headerPosition Adapter's position of the item to bind.
     */
    void bindHeaderData(View header, int headerPosition);

    /**
     * @param itemPosition int.
     * @return true if the item at {@code itemPosition} is a header, false otherwise.
     */
    boolean isHeader(int itemPosition);
}
