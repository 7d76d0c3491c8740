/*
 * Callback that reports a click by the clicked item's position.
 */
package com.norrerex.app.main.view

interface HomeContentSwipeButtonListener {
    fun onClick(position:Int);
}
