/*
 * Statuses for moving pages forward or back, where the offset defaults to 1.
 */
package com.norrerex.app.core.v2

sealed class PageMovements : Status() {
    data class NextPage(val offset: Int = 1) : PageMovements()
    data class PreviousPage(val offset: Int = 1) : PageMovements()
}
