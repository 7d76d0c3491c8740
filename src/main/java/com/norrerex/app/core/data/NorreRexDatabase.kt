/*
 * Defines the app's single Room database: the entity tables and schema version on the annotation,
 * the DAO accessors Room generates, and the steps that move an older stored schema to the current
 * one. getInstance builds the database once under a lock. It registers the migration objects and
 * falls back to dropping and recreating tables, reporting an analytics event, when Room finds no
 * registered route from the stored version. Each migration runs raw SQL that has to leave tables
 * matching the entity definitions, because Room checks the schema after migrating. clear wipes all
 * data on the IO dispatcher through two DAO deletes followed by clearAllTables.
 */
package com.norrerex.app.core.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.dao.DeviceDao
import com.norrerex.app.core.dao.PhotoDao
import com.norrerex.app.core.dao.PhotoInspectionDao
import com.norrerex.app.core.dao.PhotoInspectionMetaDao
import com.norrerex.app.core.dao.building.BuildingDao
import com.norrerex.app.core.dao.checklist.ChecklistDAO
import com.norrerex.app.core.dao.checklist.ChecklistMetaDao
import com.norrerex.app.core.dao.checklist.ChkAnyAnswerConfigurationDao
import com.norrerex.app.core.dao.checklist.ChkAnyAnswerDao
import com.norrerex.app.core.dao.checklist.ChkCategoryDao
import com.norrerex.app.core.dao.checklist.ChkCriterionDao
import com.norrerex.app.core.dao.checklist.ChkCriterionGroupConfigDao
import com.norrerex.app.core.dao.checklist.ChkCriterionMetaDao
import com.norrerex.app.core.dao.checklist.ChkMeasurementDao
import com.norrerex.app.core.dao.checklist.ChkOptionDao
import com.norrerex.app.core.dao.checklist.ConditionalMessageDao
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionAnyAnswerDao
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionDao
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionOptionDao
import com.norrerex.app.core.dao.checklist.ConditionalMessageRequirementsDao
import com.norrerex.app.core.dao.checklist.ConfigurationRangeDao
import com.norrerex.app.core.dao.checklist.ConfigurationScoreDao
import com.norrerex.app.core.dao.checklist.QuestionAnyAnswerDao
import com.norrerex.app.core.dao.checklist.QuestionDao
import com.norrerex.app.core.dao.checklist.QuestionOptionDao
import com.norrerex.app.core.dao.checklist.RequirementsDao
import com.norrerex.app.core.dao.inspection.InsAnswerDao
import com.norrerex.app.core.dao.inspection.InsAnyAnswerDao
import com.norrerex.app.core.dao.inspection.InsCriterionDao
import com.norrerex.app.core.dao.inspection.InsMeasurementDao
import com.norrerex.app.core.dao.inspection.InsResultDao
import com.norrerex.app.core.dao.inspection.InspectionDao
import com.norrerex.app.core.entities.building.BuildingEntity
import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.core.entities.checklist.ChecklistMetaEntity
import com.norrerex.app.core.entities.checklist.ChkAnyAnswerEntity
import com.norrerex.app.core.entities.checklist.ChkCategoryEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionGroupConfigEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionMetaEntity
import com.norrerex.app.core.entities.checklist.ChkMeasurementEntity
import com.norrerex.app.core.entities.checklist.ChkOptionEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionAnyAnswerEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionOptionEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageRequirementEntity
import com.norrerex.app.core.entities.checklist.ConfigurationEntity
import com.norrerex.app.core.entities.checklist.PhotoEntity
import com.norrerex.app.core.entities.checklist.QuestionAnyAnswerEntity
import com.norrerex.app.core.entities.checklist.QuestionEntity
import com.norrerex.app.core.entities.checklist.QuestionOptionEntity
import com.norrerex.app.core.entities.checklist.RangeEntity
import com.norrerex.app.core.entities.checklist.RequirementEntity
import com.norrerex.app.core.entities.checklist.ScoreEntity
import com.norrerex.app.core.entities.inspection.InsAnswerEntity
import com.norrerex.app.core.entities.inspection.InsAnyAnswerEntity
import com.norrerex.app.core.entities.inspection.InsCriterionEntity
import com.norrerex.app.core.entities.inspection.InsMeasurementEntity
import com.norrerex.app.core.entities.inspection.InsResultEntity
import com.norrerex.app.core.entities.inspection.InspectionEntity
import com.norrerex.app.core.entities.inspection.PhotoInspectionEntity
import com.norrerex.app.core.entities.inspection.PhotoInspectionMetaEntity
import com.norrerex.app.model.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Room compares the stored schema version against 29 when it opens the database and runs
 * migrations to reach it. Changing an entity's table without raising this number makes Room throw
 * on open. Raising it without a matching migration triggers the destructive fallback.
 */
@Database(
    entities = [ChecklistEntity::class,
        ChecklistMetaEntity::class,
        ChkCategoryEntity::class,
        ConditionalMessageEntity::class,
        ChkCriterionEntity::class,
        ChkOptionEntity::class,
        ChkMeasurementEntity::class,
        ChkAnyAnswerEntity::class,
        PhotoEntity::class,
        ConfigurationEntity::class,
        RangeEntity::class,
        ScoreEntity::class,
        RequirementEntity::class,
        QuestionEntity::class,
        ChkCriterionMetaEntity::class,
        ChkCriterionGroupConfigEntity::class,
        InsAnswerEntity::class,
        InsAnyAnswerEntity::class,
        InsCriterionEntity::class,
        InspectionEntity::class,
        InsResultEntity::class,
        InsMeasurementEntity::class,
        PhotoInspectionEntity::class,
        PhotoInspectionMetaEntity::class,
        BuildingEntity::class,
        QuestionAnyAnswerEntity::class,
        QuestionOptionEntity::class,
        ConditionalMessageRequirementEntity::class,
        ConditionalMessageQuestionEntity::class,
        ConditionalMessageQuestionOptionEntity::class,
        ConditionalMessageQuestionAnyAnswerEntity::class,
        Device::class],
    version = 29
)
abstract class NorreRexDatabase : RoomDatabase() {

    companion object {

        /**
         * Cached singleton, read and assigned only inside synchronized(lock) in getInstance.
         */
        private var INSTANCE: NorreRexDatabase? = null
        /**
         * Private monitor object used solely by getInstance, so no outside code can contend on it.
         */
        private val lock = Any()


        /**
         * Direct route from 21 that does in one step what MIGRATION_21_22 and MIGRATION_22_23 do
         * in two. Room can take this single step instead of chaining the pair.
         */
        val MIGRATION_21_23 = object : Migration(21, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Column types, nullability and the primary key must match the Device entity
                // exactly, because Room validates the migrated table against the entity and throws
                // on any mismatch.
                database.execSQL(
                    """
                    CREATE TABLE `devices` (`id` TEXT NOT NULL, `name` TEXT, `isHub` INTEGER NOT NULL, `lastActivityDate` INTEGER, `context` TEXT, PRIMARY KEY (`id`))
                    """.trimIndent()
                )

                // SQLite only lets ADD COLUMN add a NOT NULL column when it has a default, so
                // every existing row receives disabled = 0.
                database.execSQL(
                    "ALTER TABLE `ins_any_answers` ADD COLUMN disabled INTEGER NOT NULL DEFAULT 0"
                )

            }
        }

        /**
         * For databases already at 22, for instance via MIGRATION_21_22, which created devices but
         * not the disabled column.
         */
        val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE `ins_any_answers` ADD COLUMN disabled INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        /**
         * Creates only the devices table; MIGRATION_22_23 then completes what MIGRATION_21_23 does
         * in one step.
         */
        val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                    CREATE TABLE `devices` (`id` TEXT NOT NULL, `name` TEXT, `isHub` INTEGER NOT NULL, `lastActivityDate` INTEGER, `context` TEXT, PRIMARY KEY (`id`))
                    """.trimIndent()
                )
            }
        }

        /**
         * The foreign key ties each meta row to a photos_inspection row. When SQLite foreign key
         * enforcement is on, deleting or re-keying the parent deletes or updates its meta rows
         * too.
         */
        val MIGRATION_23_24 = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `photos_inspection_meta` (`entity_id` INTEGER NOT NULL PRIMARY KEY, `photo_inspection_entity_id` INTEGER NOT NULL, `video_url` TEXT, FOREIGN KEY(photo_inspection_entity_id) REFERENCES photos_inspection(entity_id) ON UPDATE CASCADE ON DELETE CASCADE)"
                )
            }
        }

        /**
         * Single-step 21-to-24 route that repeats, in the same order, the SQL of MIGRATION_21_23
         * and MIGRATION_23_24. Any edit to those steps has to be mirrored here, or the one-step
         * and chained routes leave different schemas.
         */
        val MIGRATION_21_24 = object : Migration(21, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                    CREATE TABLE `devices` (`id` TEXT NOT NULL, `name` TEXT, `isHub` INTEGER NOT NULL, `lastActivityDate` INTEGER, `context` TEXT, PRIMARY KEY (`id`))
                    """.trimIndent()
                )

                database.execSQL(
                    "ALTER TABLE `ins_any_answers` ADD COLUMN disabled INTEGER NOT NULL DEFAULT 0"
                )

                database.execSQL(
                    "CREATE TABLE `photos_inspection_meta` (`entity_id` INTEGER NOT NULL PRIMARY KEY, `photo_inspection_entity_id` INTEGER NOT NULL, `video_url` TEXT, FOREIGN KEY(photo_inspection_entity_id) REFERENCES photos_inspection(entity_id) ON UPDATE CASCADE ON DELETE CASCADE)"
                )
            }
        }

        /**
         * DROP INDEX without IF EXISTS throws when the index is absent, which aborts the
         * migration. A version-24 database therefore needs both ins_criteria indexes present for
         * this step to succeed.
         */
        val MIGRATION_24_25 = object : Migration(24, 25) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                    DROP INDEX `index_ins_criteria_id_question_id`
                    """.trimIndent()
                )

                database.execSQL(
                    """
                    DROP INDEX `index_ins_criteria_question_id`
                    """.trimIndent()
                )

            }

        }

        /**
         * Same pattern as MIGRATION_24_25, applied to two indexes on ins_any_answers and two on
         * ins_answers. A missing one aborts the whole step.
         */
        val MIGRATION_25_26 = object : Migration(25, 26) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                    DROP INDEX `index_ins_any_answers_id_any_id`
                    """.trimIndent()
                )

                database.execSQL(
                    """
                    DROP INDEX `index_ins_any_answers_any_id`
                    """.trimIndent()
                )

                database.execSQL(
                    """
                    DROP INDEX `index_ins_answers_id_question_option_id`
                    """.trimIndent()
                )

                database.execSQL(
                    """
                    DROP INDEX `index_ins_answers_question_option_id`
                    """.trimIndent()
                )

            }

        }

        val MIGRATION_26_27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // SQLite cannot change an existing column's declaration in place, so buildings is
                // rebuilt. The steps are: create a copy with the new declarations, copy the rows,
                // drop the old table, then rename the copy.
                database.execSQL(
                    "CREATE TABLE `buildings_new` (`id` INTEGER NOT NULL PRIMARY KEY, `name` TEXT, `country` TEXT, `zip` TEXT, `state` TEXT, `city` TEXT, `longitude` REAL, `latitude` REAL, `address` TEXT, `address2` TEXT, `owner` TEXT, `deleted` TEXT, `categoryId` INTEGER, `createdAt` TEXT, `updatedAt` TEXT, `timezone` TEXT, `archived` INTEGER)"
                )

                // Both column lists name the same seventeen columns in the same order, so each row
                // is copied value for value into the new declarations.
                database.execSQL(
                    "INSERT INTO `buildings_new` (`id`, `name`, `country`, `zip`, `state`, `city`, `longitude`, `latitude`, `address`, `address2`, `owner`, `deleted`, `categoryId`, `createdAt`, `updatedAt`, `timezone`, `archived`) SELECT `id`, `name`, `country`, `zip`, `state`, `city`, `longitude`, `latitude`, `address`, `address2`, `owner`, `deleted`, `categoryId`, `createdAt`, `updatedAt`, `timezone`, `archived` FROM `buildings`"
                )

                // The old table is dropped before the rename because ALTER TABLE RENAME fails
                // while another table already holds the name buildings.
                database.execSQL(
                    """
                    DROP TABLE `buildings`
                    """.trimIndent()
                )

                database.execSQL(
                    """
                    ALTER TABLE `buildings_new` RENAME TO `buildings`
                    """.trimIndent()
                )

            }

        }

        /**
         * Adds a nullable battery_level to devices through the same rebuild pattern as
         * MIGRATION_26_27. The copy selects a literal NULL for it, so every existing device starts
         * with no battery level.
         */
        val MIGRATION_27_28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Crear la tabla temporal con la nueva columna
                database.execSQL(
                    "CREATE TABLE `devices_new` (`id` TEXT NOT NULL, `name` TEXT, `isHub` INTEGER NOT NULL, `lastActivityDate` INTEGER, `context` TEXT, `battery_level` INTEGER, PRIMARY KEY (`id`))"
                )

                // Copiar los datos existentes a la tabla temporal
                database.execSQL(
                    "INSERT INTO `devices_new` (`id`, `name`, `isHub`, `lastActivityDate`, `context`, `battery_level`) SELECT `id`, `name`, `isHub`, `lastActivityDate`, `context`, NULL FROM `devices`"
                )

                // Eliminar la tabla original
                database.execSQL(
                    """
            DROP TABLE `devices`
            """.trimIndent()
                )

                // Renombrar la tabla temporal para que reemplace a la original
                database.execSQL(
                    """
            ALTER TABLE `devices_new` RENAME TO `devices`
            """.trimIndent()
                )
            }
        }

        /**
         * Reads every id from checklists into an in-memory list and closes the cursor; it executes
         * only a query and alters no table.
         */
        val MIGRATION_28_29 = object : Migration(28, 29) {

            override fun migrate(database: SupportSQLiteDatabase) {
                val ids = database.query("SELECT id FROM checklists")

                val ids2: MutableList<Long> = ArrayList()
                // run a loop on the returned db query and add the returned id value to the list
                if (ids.moveToFirst()) {
                    ids2.add(ids.getLong(0))
                    // The loop runs count times, but only count minus 1 moves succeed. With 3
                    // rows, the first id is added above, the next two moveToNext calls add the
                    // second and third ids, and the third call returns false, so the list ends
                    // with 3 ids.
                    for (i in 0 until ids.count) {
                        if (ids.moveToNext()) {
                            ids2.add(ids.getLong(0))
                        }
                    }
                }
                // Closing releases the cursor's resources before the migration returns.
                ids.close()


            }
        }

        /**
         * Returns the one shared database, building it on the first call; later calls ignore their
         * context argument.
         */
        fun getInstance(context: Context): NorreRexDatabase {
            // Every call takes the lock, even after creation, so two threads racing on the first
            // call cannot build two databases.
            synchronized(lock) {
                if (INSTANCE == null) {
                    // A device at version 21 can go 21→24 in one step, then 24→25, 25→26, 26→27
                    // and 27→28. When no registered route exists from the stored version, Room
                    // drops and recreates all tables instead of failing to open.
                    INSTANCE = Room
                        .databaseBuilder(
                            context,
                            NorreRexDatabase::class.java,
                            "norrerex_db"
                        ).addMigrations(
                            MIGRATION_21_22,
                            MIGRATION_22_23,
                            MIGRATION_21_23,
                            MIGRATION_23_24,
                            MIGRATION_21_24,
                            MIGRATION_24_25,
                            MIGRATION_25_26,
                            MIGRATION_26_27,
                            MIGRATION_27_28
                        ).fallbackToDestructiveMigration()
                        .addCallback(object : Callback() {
                            // Room calls this after it has wiped and recreated the tables for lack
                            // of a migration path, so local data is already gone when the event is
                            // sent.
                            override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                                super.onDestructiveMigration(db)

                                NorreRexAnalytics.newEvent("database_destructive_migration")
                                    .with(
                                        mutableMapOf(
                                            "message" to "A destructive migration occurred for this user. User will experience temporary loss of data. To retrieve data, let the user logout and login again to sync data from server"
                                        )
                                    )
                                    .sendLog()


                            }
                        })
                        .build()
                }

                // Non-null here because the block above assigns it whenever it was null, under the
                // same lock.
                return INSTANCE!!
            }

        }
    }

    /**
     * Returns true when every step completes. On any exception it prints the stack trace and
     * rethrows, so callers either get true or an exception, never false.
     */
    suspend fun clear(): Boolean {
        // clearAllTables refuses to run on the main thread, so the whole body is moved to the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                Timber.d("processing on thread: ${Thread.currentThread().name}")
                // The two DAO deletes run first, inspections before checklists. clearAllTables
                // afterwards empties every table listed in the annotation, whatever those deletes
                // removed.
                inspectionDao().deleteAllInspections()
                checklistDao().deleteAllChecklists()
                clearAllTables()
                true
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Rethrowing passes the failure on to the coroutine caller; printStackTrace only
                // writes it to standard error.
                throw ex
            }
        }
    }



    /**
     * Room generates the implementation of each accessor below, and every one is bound to this
     * database instance.
     */
    abstract fun buildingDao(): BuildingDao
    abstract fun photoInspectionDao(): PhotoInspectionDao
    abstract fun insResultDao(): InsResultDao
    abstract fun insMeasurementDao(): InsMeasurementDao
    abstract fun insCriterionDao(): InsCriterionDao
    abstract fun insAnswerDao(): InsAnswerDao
    abstract fun inspectionDao(): InspectionDao
    abstract fun checklistDao(): ChecklistDAO
    abstract fun questionDao(): QuestionDao
    abstract fun checklistMetaDao(): ChecklistMetaDao
    abstract fun chkCategoryDao(): ChkCategoryDao
    abstract fun chkCriterionMetaDao(): ChkCriterionMetaDao
    abstract fun chkOptionDao(): ChkOptionDao
    abstract fun chkCriterionDao(): ChkCriterionDao
    abstract fun chkAnyAnswerDao(): ChkAnyAnswerDao
    abstract fun configurationScoreDao(): ConfigurationScoreDao
    abstract fun configurationRangeDao(): ConfigurationRangeDao
    abstract fun questionOptionDao(): QuestionOptionDao
    abstract fun chkMeasurementDao(): ChkMeasurementDao
    abstract fun chkAnyAnswerConfigurationDao(): ChkAnyAnswerConfigurationDao
    abstract fun chkCriterionMetaGroupConfig(): ChkCriterionGroupConfigDao
    abstract fun conditionalMessageDao(): ConditionalMessageDao
    abstract fun conditionalMessageRequirementDao(): ConditionalMessageRequirementsDao
    abstract fun conditionalMessageQuestionAnyAnswerDao(): ConditionalMessageQuestionAnyAnswerDao
    abstract fun conditionalMessageQuestionOptionDao(): ConditionalMessageQuestionOptionDao
    abstract fun conditionalmessageQuestionDao(): ConditionalMessageQuestionDao
    abstract fun photoDao(): PhotoDao
    abstract fun requirementsDao(): RequirementsDao
    abstract fun questionAnyAnswerDao(): QuestionAnyAnswerDao
    abstract fun insAnyAnswerDao(): InsAnyAnswerDao
    abstract fun deviceDao(): DeviceDao
    abstract fun photoInspectionMetaDao(): PhotoInspectionMetaDao
}
