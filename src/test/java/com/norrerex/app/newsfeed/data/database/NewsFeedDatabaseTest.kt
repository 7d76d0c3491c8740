package com.norrerex.app.newsfeed.data.database

import com.norrerex.app.newsfeed.repository.NewsFeedEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NewsFeedDatabaseTest {

    private fun activity(id: Long, timestamp: String) = NewsFeedEntity.create(
        id, "Agent", null, 1L, "Property", "Street 1", 2L, "Checklist", null,
        timestamp, NewsFeedEntity.COMPLETED, true, false, 3.5
    )

    @Test
    fun keepsTheFeedNewestFirstAndPagesIt() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("NorreRex", context.getString(R.string.app_name))
        val dao = NewsFeedDatabase.getDatabase(context).newsFeedDatabaseDao()
        dao.deleteAllCo() // the database is one instance for the whole test run

        dao.addNewsFeedCo(listOf(activity(1, "2026-01-01T10:00:00Z"), activity(2, "2026-03-01T10:00:00Z"),
            activity(3, "2026-02-01T10:00:00Z")))

        assertEquals(listOf(2L, 3L), dao.loadAllNewsfeeds(0, 2).map { it.inspectionId })
        assertEquals(listOf(1L), dao.loadAllNewsfeeds(2, 2).map { it.inspectionId })
        dao.deleteAllCo()
        assertEquals(0, dao.loadAllNewsfeeds(0, 10).size)
    }
}
