package com.norrerex.app.newsfeed.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.norrerex.app.newsfeed.repository.NewsFeedEntity

@Database(
    entities = [NewsFeedEntity::class],
    version = 3,
    exportSchema = false
)
/**
 * Schema version 3. If the version is raised without a migration, Room drops and recreates the
 * table and the stored feed rows are lost.
 */
abstract class NewsFeedDatabase : RoomDatabase() {
    abstract fun newsFeedDatabaseDao(): NewsFeedDatabaseDao

    // Make it static, so it will be initialize only once
    companion object {
        @Volatile
        private var INSTANCE: NewsFeedDatabase? = null

        /**
         * The first call builds the database and later calls return the cached instance. Only the
         * application context is kept, so no Activity is retained.
         */
        fun getDatabase(context: Context): NewsFeedDatabase {
            synchronized(this) {
                if(INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        NewsFeedDatabase::class.java,
                        "newsFeed_db"
                    )
                    .fallbackToDestructiveMigration()
                    .build()
                }
            }

            return INSTANCE as NewsFeedDatabase
        }
    }

}
