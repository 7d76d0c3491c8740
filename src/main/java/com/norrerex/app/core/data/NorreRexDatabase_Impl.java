/*
 * Opens the app's SQLite file through Room, defines its 32 tables, and hands out DAO objects bound
 * to this database. createOpenHelper wires a RoomOpenHelper delegate whose callbacks build the
 * tables on a new file, drop them on destructive migration, compare an upgraded file against the
 * expected table shapes, and on every open switch foreign keys on and start change tracking.
 * clearAllTables empties every table in one transaction, then checkpoints and vacuums the file.
 * The DAO accessors share one lock, this object, and each builds its implementation at most once,
 * passing this database to it.
 */
package com.norrerex.app.core.data;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norrerex.app.core.dao.DeviceDao;
import com.norrerex.app.core.dao.DeviceDao_Impl;
import com.norrerex.app.core.dao.PhotoDao;
import com.norrerex.app.core.dao.PhotoDao_Impl;
import com.norrerex.app.core.dao.PhotoInspectionDao;
import com.norrerex.app.core.dao.PhotoInspectionDao_Impl;
import com.norrerex.app.core.dao.PhotoInspectionMetaDao;
import com.norrerex.app.core.dao.PhotoInspectionMetaDao_Impl;
import com.norrerex.app.core.dao.building.BuildingDao;
import com.norrerex.app.core.dao.building.BuildingDao_Impl;
import com.norrerex.app.core.dao.checklist.ChecklistDAO;
import com.norrerex.app.core.dao.checklist.ChecklistDAO_Impl;
import com.norrerex.app.core.dao.checklist.ChecklistMetaDao;
import com.norrerex.app.core.dao.checklist.ChecklistMetaDao_Impl;
import com.norrerex.app.core.dao.checklist.ChkAnyAnswerConfigurationDao;
import com.norrerex.app.core.dao.checklist.ChkAnyAnswerConfigurationDao_Impl;
import com.norrerex.app.core.dao.checklist.ChkAnyAnswerDao;
import com.norrerex.app.core.dao.checklist.ChkAnyAnswerDao_Impl;
import com.norrerex.app.core.dao.checklist.ChkCategoryDao;
import com.norrerex.app.core.dao.checklist.ChkCategoryDao_Impl;
import com.norrerex.app.core.dao.checklist.ChkCriterionDao;
import com.norrerex.app.core.dao.checklist.ChkCriterionDao_Impl;
import com.norrerex.app.core.dao.checklist.ChkCriterionGroupConfigDao;
import com.norrerex.app.core.dao.checklist.ChkCriterionGroupConfigDao_Impl;
import com.norrerex.app.core.dao.checklist.ChkCriterionMetaDao;
import com.norrerex.app.core.dao.checklist.ChkCriterionMetaDao_Impl;
import com.norrerex.app.core.dao.checklist.ChkMeasurementDao;
import com.norrerex.app.core.dao.checklist.ChkMeasurementDao_Impl;
import com.norrerex.app.core.dao.checklist.ChkOptionDao;
import com.norrerex.app.core.dao.checklist.ChkOptionDao_Impl;
import com.norrerex.app.core.dao.checklist.ConditionalMessageDao;
import com.norrerex.app.core.dao.checklist.ConditionalMessageDao_Impl;
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionAnyAnswerDao;
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionAnyAnswerDao_Impl;
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionDao;
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionDao_Impl;
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionOptionDao;
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionOptionDao_Impl;
import com.norrerex.app.core.dao.checklist.ConditionalMessageRequirementsDao;
import com.norrerex.app.core.dao.checklist.ConditionalMessageRequirementsDao_Impl;
import com.norrerex.app.core.dao.checklist.ConfigurationRangeDao;
import com.norrerex.app.core.dao.checklist.ConfigurationRangeDao_Impl;
import com.norrerex.app.core.dao.checklist.ConfigurationScoreDao;
import com.norrerex.app.core.dao.checklist.ConfigurationScoreDao_Impl;
import com.norrerex.app.core.dao.checklist.QuestionAnyAnswerDao;
import com.norrerex.app.core.dao.checklist.QuestionAnyAnswerDao_Impl;
import com.norrerex.app.core.dao.checklist.QuestionDao;
import com.norrerex.app.core.dao.checklist.QuestionDao_Impl;
import com.norrerex.app.core.dao.checklist.QuestionOptionDao;
import com.norrerex.app.core.dao.checklist.QuestionOptionDao_Impl;
import com.norrerex.app.core.dao.checklist.RequirementsDao;
import com.norrerex.app.core.dao.checklist.RequirementsDao_Impl;
import com.norrerex.app.core.dao.inspection.InsAnswerDao;
import com.norrerex.app.core.dao.inspection.InsAnswerDao_Impl;
import com.norrerex.app.core.dao.inspection.InsAnyAnswerDao;
import com.norrerex.app.core.dao.inspection.InsAnyAnswerDao_Impl;
import com.norrerex.app.core.dao.inspection.InsCriterionDao;
import com.norrerex.app.core.dao.inspection.InsCriterionDao_Impl;
import com.norrerex.app.core.dao.inspection.InsMeasurementDao;
import com.norrerex.app.core.dao.inspection.InsMeasurementDao_Impl;
import com.norrerex.app.core.dao.inspection.InsResultDao;
import com.norrerex.app.core.dao.inspection.InsResultDao_Impl;
import com.norrerex.app.core.dao.inspection.InspectionDao;
import com.norrerex.app.core.dao.inspection.InspectionDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database implementation behind NorreRexDatabase. It creates a schema of 32 tables,
 * validates an existing file against that schema after migrations, tracks changes to those tables
 * for observers, and hands out one lazily built instance per DAO type. The CREATE statements in
 * createAllTables, the expected shapes in onValidateSchema and the table list in
 * createInvalidationTracker describe the same 32 tables and must change together. A column, index
 * or foreign key added in only one of them either fails validation or leaves a table unobserved.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NorreRexDatabase_Impl extends NorreRexDatabase {
  // Written only inside buildingDao(), under the lock on this object. Being volatile, the unlocked
  // read at the top of that method sees either null or a fully constructed BuildingDao_Impl, never
  // a partly built one, so threads that skip the lock still get a usable DAO.
  private volatile BuildingDao _buildingDao;

  // Cache behind checklistDao(). It starts null and is set once, under the lock on this database.
  // After that every call returns this same object.
  private volatile ChecklistDAO _checklistDAO;

  // Cache behind checklistMetaDao(), holding a ChecklistMetaDao_Impl built once from this
  // database; it follows the same volatile and lock rule as _buildingDao.
  private volatile ChecklistMetaDao _checklistMetaDao;

  // Cache behind chkAnyAnswerConfigurationDao(). It stays null until that method first runs, and
  // after that it never changes for the life of this database object.
  private volatile ChkAnyAnswerConfigurationDao _chkAnyAnswerConfigurationDao;

  // Cache behind chkAnyAnswerDao(), filled under the lock on this object on first use and read
  // without the lock afterwards.
  private volatile ChkAnyAnswerDao _chkAnyAnswerDao;

  // Cache behind chkCategoryDao(). It is assigned at most once per database instance, so every
  // caller shares one ChkCategoryDao_Impl.
  private volatile ChkCategoryDao _chkCategoryDao;

  // Cache behind chkCriterionDao(); volatile for the same unlocked first read that the other DAO
  // fields rely on.
  private volatile ChkCriterionDao _chkCriterionDao;

  // Filled by chkCriterionMetaGroupConfig(), an accessor whose name does not follow the field's
  // name. Searches for the accessor by field name will not find it.
  private volatile ChkCriterionGroupConfigDao _chkCriterionGroupConfigDao;

  // Cache behind chkCriterionMetaDao(), created on first request and shared by all later callers.
  private volatile ChkCriterionMetaDao _chkCriterionMetaDao;

  // Cache behind chkMeasurementDao(). It is null until the first call and holds a
  // ChkMeasurementDao_Impl built from this database after that.
  private volatile ChkMeasurementDao _chkMeasurementDao;

  // Cache behind chkOptionDao(), set once under the lock on this object.
  private volatile ChkOptionDao _chkOptionDao;

  // Cache behind conditionalMessageDao(), built on first use and then reused for every call.
  private volatile ConditionalMessageDao _conditionalMessageDao;

  // Cache behind conditionalMessageQuestionAnyAnswerDao(). It uses the same volatile, build-once
  // rule as the other DAO fields.
  private volatile ConditionalMessageQuestionAnyAnswerDao _conditionalMessageQuestionAnyAnswerDao;

  // Filled by conditionalmessageQuestionDao(), whose lowercase "message" differs from this field's
  // spelling. Both names are used as they stand.
  private volatile ConditionalMessageQuestionDao _conditionalMessageQuestionDao;

  // Cache behind conditionalMessageQuestionOptionDao(), created lazily under the lock on this
  // object.
  private volatile ConditionalMessageQuestionOptionDao _conditionalMessageQuestionOptionDao;

  // Filled by conditionalMessageRequirementDao(), which is singular where this field and its type
  // are plural.
  private volatile ConditionalMessageRequirementsDao _conditionalMessageRequirementsDao;

  // Cache behind configurationRangeDao(), assigned once and shared by every caller.
  private volatile ConfigurationRangeDao _configurationRangeDao;

  // Cache behind configurationScoreDao(). It is null until the first request.
  private volatile ConfigurationScoreDao _configurationScoreDao;

  // Cache behind deviceDao(), set at most once per database instance.
  private volatile DeviceDao _deviceDao;

  // Cache behind insAnswerDao(), built on first use under the lock on this object.
  private volatile InsAnswerDao _insAnswerDao;

  // Cache behind insAnyAnswerDao(). It follows the same lazy, lock-guarded creation as the other
  // DAO fields.
  private volatile InsAnyAnswerDao _insAnyAnswerDao;

  // Cache behind insCriterionDao(), assigned once and read without the lock after that.
  private volatile InsCriterionDao _insCriterionDao;

  // Cache behind insMeasurementDao(), created on first request.
  private volatile InsMeasurementDao _insMeasurementDao;

  // Cache behind insResultDao(). It holds one InsResultDao_Impl for the life of this object.
  private volatile InsResultDao _insResultDao;

  // Cache behind inspectionDao(), set lazily under the lock on this database.
  private volatile InspectionDao _inspectionDao;

  // Cache behind photoDao(), built once and then returned to every caller.
  private volatile PhotoDao _photoDao;

  // Cache behind photoInspectionDao(), null until first use.
  private volatile PhotoInspectionDao _photoInspectionDao;

  // Cache behind photoInspectionMetaDao(), assigned at most once.
  private volatile PhotoInspectionMetaDao _photoInspectionMetaDao;

  // Cache behind questionAnyAnswerDao(), created on demand under the lock on this object.
  private volatile QuestionAnyAnswerDao _questionAnyAnswerDao;

  // Cache behind questionDao(). It uses the same volatile, build-once rule as the other DAO
  // fields.
  private volatile QuestionDao _questionDao;

  // Cache behind questionOptionDao(), built on first call and shared afterwards.
  private volatile QuestionOptionDao _questionOptionDao;

  // Cache behind requirementsDao(), set once under the lock on this database.
  private volatile RequirementsDao _requirementsDao;

  // Room calls this while the database object is being initialised. The helper it returns does not
  // open the file yet. The delegate's callbacks run only when a connection is first obtained. A
  // new file gets createAllTables and then onCreate. A version change goes through onPreMigrate,
  // the migrations or dropAllTables, onPostMigrate and onValidateSchema. Every open then ends in
  // onOpen. Nothing in this class calls these callbacks directly.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 29. RoomOpenHelper compares it with the file's stored
    // version to choose between creating, migrating and plain opening. The first hex string passed
    // after the delegate must equal the value createAllTables writes into room_master_table. The
    // second is an alternate hash that the helper also accepts. If the hash stored in an existing
    // file matches neither string, the helper refuses to open the file and throws an
    // IllegalStateException.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(29) {
      // Runs on a new file, and again after dropAllTables during a destructive migration. Every
      // statement uses IF NOT EXISTS. SQLite accepts a foreign key that names a table not yet
      // created, which is why ins_answers can reference ins_criteria before that table exists. So
      // the order of these statements is not constrained by the foreign keys; it only has to
      // produce tables that onValidateSchema accepts.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it is an alias of the rowid.
        // Callers may supply ids, such as ids from another system, and SQLite may reuse the id of
        // a deleted row. The tables declared with AUTOINCREMENT instead keep a high-water mark in
        // sqlite_sequence and do not hand out a deleted id again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `checklists` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `name` TEXT, `description` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `icon` TEXT, `archived` INTEGER NOT NULL, `questionLimit` INTEGER NOT NULL, `hasCategories` INTEGER NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The index names here are part of the schema check. onValidateSchema expects these exact
        // names, columns and uniqueness flags. Renaming an index in only one of the two places
        // makes the next migration fail validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_checklists_name` ON `checklists` (`name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_checklists_description` ON `checklists` (`description`)");
        // The unique index covers the pair (id, name). id is already the primary key, so this
        // index cannot reject a row that the primary key accepted. Any change to it must be
        // mirrored in the true flag and column list that onValidateSchema checks for
        // index_checklists_id_name.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_checklists_id_name` ON `checklists` (`id`, `name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `checklists_meta` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `checklistId` INTEGER NOT NULL, `isRandomizeGroups` INTEGER NOT NULL, FOREIGN KEY(`checklistId`) REFERENCES `checklists`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_checklists_meta_checklistId` ON `checklists_meta` (`checklistId`)");
        // checklistId is nullable here, unlike in checklists_meta. SQLite skips the foreign key
        // check for a NULL value. A category with no checklist is therefore accepted on insert,
        // and no checklist deletion ever cascades to remove it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chk_categories` (`name` TEXT, `index` INTEGER NOT NULL, `checklistId` INTEGER, `id` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`checklistId`) REFERENCES `checklists`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chk_categories_checklistId` ON `chk_categories` (`checklistId`)");
        // The id is filled by SQLite when inserted as NULL, and conditionalMessageId is a separate
        // NOT NULL column. Deleting a checklist cascades to its messages.
        // conditional_message_requirements has no foreign key back to this table, so that cascade
        // does not reach those requirement rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conditional_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `checklistId` INTEGER NOT NULL, `message` TEXT, `type` TEXT NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, `conditionalMessageId` INTEGER NOT NULL, FOREIGN KEY(`checklistId`) REFERENCES `checklists`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conditional_messages_checklistId` ON `conditional_messages` (`checklistId`)");
        // The column names `index` and `limit` are SQL keywords. They are only usable because they
        // are quoted with backticks, and every query against them must quote them the same way.
        // This table sits in the middle of the cascade chain. Deleting a checklist removes its
        // chk_categories rows, then their chk_criteria rows, then every row below them: options,
        // measurements, any-answers, photos, requirements and criterion meta.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chk_criteria` (`categoryId` INTEGER NOT NULL, `index` TEXT, `criteria` TEXT, `regulation` TEXT, `code` TEXT, `url` TEXT, `label` TEXT, `limit` INTEGER, `description` TEXT, `required` INTEGER NOT NULL, `id` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, `requiredPhoto` INTEGER NOT NULL, `commentAsSummary` INTEGER NOT NULL, `showProbability` INTEGER NOT NULL, `hasRequirements` INTEGER NOT NULL, `hasExamples` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`categoryId`) REFERENCES `chk_categories`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // categoryId is both the foreign key column and the lookup column. This index means a
        // cascade from chk_categories, or a query by category, does not scan the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chk_criteria_categoryId` ON `chk_criteria` (`categoryId`)");
        // groupIndex is NOT NULL, while `index` and color may be NULL. Inserts that leave
        // groupIndex unset fail with a constraint error instead of storing NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chk_options` (`criteriaId` INTEGER NOT NULL, `label` TEXT, `color` INTEGER, `index` INTEGER, `id` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, `groupIndex` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`criteriaId`) REFERENCES `chk_criteria`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chk_options_criteriaId` ON `chk_options` (`criteriaId`)");
        // The passingColor and failingColor columns are nullable integers, so a measurement can
        // have neither colour stored. Rows are removed through the cascade when their chk_criteria
        // parent goes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chk_measurements` (`criteriaId` INTEGER NOT NULL, `index` INTEGER, `measure` TEXT, `passing` TEXT, `passingColor` INTEGER, `failingColor` INTEGER, `id` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`criteriaId`) REFERENCES `chk_criteria`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chk_measurements_criteriaId` ON `chk_measurements` (`criteriaId`)");
        // The column is called questionId but its foreign key points at chk_criteria.id. The
        // "question" here is a criterion row. Deleting criterion 12 removes every any-answer row
        // with questionId 12, and with it every configurations row hanging off those rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chk_any_answers` (`questionId` INTEGER NOT NULL, `index` INTEGER, `label` TEXT, `type` TEXT NOT NULL, `description` TEXT, `required` INTEGER NOT NULL, `id` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, `status` TEXT, `hasConfiguration` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`questionId`) REFERENCES `chk_criteria`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chk_any_answers_questionId` ON `chk_any_answers` (`questionId`)");
        // chkcriteria is NOT NULL and carries the only foreign key here. Every photo must name an
        // existing chk_criteria row while foreign keys are on, and it disappears when that
        // criterion is deleted. inscriteria is also NOT NULL but has no foreign key, so its value
        // is never checked against any table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `photos` (`url` TEXT, `comment` TEXT, `type` TEXT, `extension` TEXT, `clientId` INTEGER, `userId` TEXT, `buildingId` TEXT, `chkcriteria` INTEGER NOT NULL, `inscriteria` INTEGER NOT NULL, `id` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, `image` TEXT, `uploaded` INTEGER NOT NULL, `deletedAt` TEXT, `index` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`chkcriteria`) REFERENCES `chk_criteria`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Each configuration belongs to one chk_any_answers row. Its ranges and scores cascade
        // from it in turn. That gives four levels below a criterion: criterion, any-answer,
        // configuration, then range or score.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `configurations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chkAnyAnswerId` INTEGER NOT NULL, `allowNegative` INTEGER NOT NULL, `unit` TEXT, `groupIndex` INTEGER NOT NULL, FOREIGN KEY(`chkAnyAnswerId`) REFERENCES `chk_any_answers`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_configurations_chkAnyAnswerId` ON `configurations` (`chkAnyAnswerId`)");
        // All four bounds are NOT NULL integers. The schema does not enforce any ordering between
        // them: a row with min 10 and max 2 is accepted. Any ordering rule has to live in the code
        // that writes the rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ranges` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `configurationId` INTEGER NOT NULL, `min` INTEGER NOT NULL, `max` INTEGER NOT NULL, `optimalMin` INTEGER NOT NULL, `optimalMax` INTEGER NOT NULL, FOREIGN KEY(`configurationId`) REFERENCES `configurations`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ranges_configurationId` ON `ranges` (`configurationId`)");
        // score is REAL and nullable, unlike the INTEGER bounds in ranges. Fractional values such
        // as 2.5 keep their fraction here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scores` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `configurationId` INTEGER NOT NULL, `score` REAL, `passing` TEXT, `passingColor` INTEGER, `failingColor` INTEGER, FOREIGN KEY(`configurationId`) REFERENCES `configurations`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_scores_configurationId` ON `scores` (`configurationId`)");
        // chkCriterionId is nullable. A requirement with NULL there passes the foreign key check
        // and is not removed when criteria are deleted. questionId has neither a foreign key nor
        // an index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `requirements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chkCriterionId` INTEGER, `requireAll` INTEGER NOT NULL, `questionId` INTEGER, FOREIGN KEY(`chkCriterionId`) REFERENCES `chk_criteria`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_requirements_chkCriterionId` ON `requirements` (`chkCriterionId`)");
        // Questions cascade from requirements through requirementId. questionId is indexed for
        // lookups but has no foreign key, so it may name an id that does not exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requirementId` INTEGER NOT NULL, `index` TEXT, `requireAll` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, FOREIGN KEY(`requirementId`) REFERENCES `requirements`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_questions_requirementId` ON `questions` (`requirementId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_questions_questionId` ON `questions` (`questionId`)");
        // Meta rows cascade from chk_criteria through criterionId. Group configs then cascade from
        // the meta rows through chk_criterion_group_config.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chk_criterion_meta` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `criterionId` INTEGER NOT NULL, `randomizeGroups` INTEGER NOT NULL, FOREIGN KEY(`criterionId`) REFERENCES `chk_criteria`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chk_criterion_meta_criterionId` ON `chk_criterion_meta` (`criterionId`)");
        // This table is created with a foreign key but without an index on chkCriterionMetaId.
        // onValidateSchema expects an empty index set for it. Adding an index here requires adding
        // the matching TableInfo.Index there as well.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chk_criterion_group_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chkCriterionMetaId` INTEGER NOT NULL, `index` INTEGER NOT NULL, `limit` INTEGER NOT NULL, `type` TEXT NOT NULL, `isRequired` INTEGER NOT NULL, FOREIGN KEY(`chkCriterionMetaId`) REFERENCES `chk_criterion_meta`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The inspection-side tables use entity_id as their own primary key. id is a separate
        // nullable column, and created_at and updated_at are stored as INTEGER. Rows belong to an
        // ins_criteria row through ins_criterion_entity_id and are removed when it is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ins_answers` (`entity_id` INTEGER NOT NULL, `criteria_id` INTEGER, `selected` INTEGER NOT NULL, `index` INTEGER, `question_option_id` INTEGER NOT NULL, `id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `ins_criterion_entity_id` INTEGER NOT NULL, `groupIndex` INTEGER NOT NULL, PRIMARY KEY(`entity_id`), FOREIGN KEY(`ins_criterion_entity_id`) REFERENCES `ins_criteria`(`entity_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Same parent link and key scheme as ins_answers, with a NOT NULL disabled flag and a
        // free-text value column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ins_any_answers` (`entity_id` INTEGER NOT NULL, `inspection_question_id` INTEGER, `index` INTEGER, `any_id` INTEGER NOT NULL, `value` TEXT, `id` INTEGER, `disabled` INTEGER NOT NULL, `created_at` INTEGER, `updated_at` INTEGER, `ins_criterion_entity_id` INTEGER NOT NULL, PRIMARY KEY(`entity_id`), FOREIGN KEY(`ins_criterion_entity_id`) REFERENCES `ins_criteria`(`entity_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Criteria belong to an ins_results row through ins_result_entity_id. Answers,
        // any-answers, measurements and inspection photos cascade from here. displayIndex is NOT
        // NULL TEXT while `index` is nullable TEXT. An insert that omits displayIndex is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ins_criteria` (`entity_id` INTEGER NOT NULL, `question_id` INTEGER NOT NULL, `index` TEXT, `comment` TEXT, `score` REAL, `max_score` REAL, `show` INTEGER NOT NULL, `color` INTEGER, `limit` INTEGER, `id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `randomized_index` INTEGER NOT NULL, `ins_result_entity_id` INTEGER NOT NULL, `categoryId` INTEGER, `displayIndex` TEXT NOT NULL, PRIMARY KEY(`entity_id`), FOREIGN KEY(`ins_result_entity_id`) REFERENCES `ins_results`(`entity_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // This is the root of the inspection tree and has no foreign keys of its own. Deleting one
        // inspection cascades down to its ins_results rows, then their ins_criteria rows, then
        // those criteria's answers, any-answers, measurements and photos_inspection rows, and
        // finally photos_inspection_meta. building_id and checklist_id are plain NOT NULL integers
        // with no link to buildings or checklists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inspections` (`entity_id` INTEGER NOT NULL, `building_id` INTEGER NOT NULL, `checklist_id` INTEGER NOT NULL, `agentId` INTEGER NOT NULL, `assigned` TEXT, `in_progress` INTEGER, `done` INTEGER, `deleted` TEXT, `score` REAL, `max_score` REAL, `percentage` REAL NOT NULL, `download_date` TEXT, `report_link` TEXT, `cover` TEXT, `id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `has_photo` INTEGER, `passed` INTEGER NOT NULL, `synced` INTEGER NOT NULL, `randomized` INTEGER NOT NULL, `isDraft` INTEGER NOT NULL, `duration` REAL NOT NULL, PRIMARY KEY(`entity_id`))");
        // The four single-column indexes support filtering and sorting inspections by these
        // columns without a full scan. Each one must also appear among the four indices
        // onValidateSchema expects for this table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_inspections_created_at` ON `inspections` (`created_at`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_inspections_updated_at` ON `inspections` (`updated_at`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_inspections_in_progress` ON `inspections` (`in_progress`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_inspections_done` ON `inspections` (`done`)");
        // max_score is INTEGER here but REAL in ins_criteria and inspections. onValidateSchema
        // checks each table's own declared type, so the three cannot be changed together by
        // editing only one place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ins_results` (`entity_id` INTEGER NOT NULL, `max_score` INTEGER, `score` REAL, `index` INTEGER NOT NULL, `chk_category_id` INTEGER NOT NULL, `id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `inspection_id` INTEGER, `inspection_entity_id` INTEGER NOT NULL, PRIMARY KEY(`entity_id`), FOREIGN KEY(`inspection_entity_id`) REFERENCES `inspections`(`entity_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Measurements cascade from ins_criteria. measure_id is NOT NULL, while id stays nullable
        // like the other inspection tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ins_measurements` (`entity_id` INTEGER NOT NULL, `criteria_id` INTEGER, `index` INTEGER, `value` TEXT, `passed` INTEGER NOT NULL, `measure_id` INTEGER NOT NULL, `id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `ins_criterion_entity_id` INTEGER NOT NULL, PRIMARY KEY(`entity_id`), FOREIGN KEY(`ins_criterion_entity_id`) REFERENCES `ins_criteria`(`entity_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // SQLite treats NULLs as distinct in a unique index. Any number of rows with id NULL and
        // measure_id 5 can coexist. A second row with id 7 and measure_id 5 fails with a
        // constraint violation, and an INSERT OR REPLACE of it would replace the first.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ins_measurements_id_measure_id` ON `ins_measurements` (`id`, `measure_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ins_measurements_measure_id` ON `ins_measurements` (`measure_id`)");
        // Unlike photos, createdAt and updatedAt are NOT NULL here and id is nullable. The key is
        // entity_id and the parent is an ins_criteria row. chkcriteria and inscriteria carry no
        // foreign keys in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `photos_inspection` (`url` TEXT, `comment` TEXT, `type` TEXT, `extension` TEXT, `clientId` INTEGER, `userId` TEXT, `buildingId` TEXT, `chkcriteria` INTEGER NOT NULL, `inscriteria` INTEGER NOT NULL, `id` INTEGER, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `image` TEXT, `uploaded` INTEGER NOT NULL, `deletedAt` TEXT, `index` INTEGER NOT NULL, `localUrl` TEXT, `ins_criterion_entity_id` INTEGER NOT NULL, `entity_id` INTEGER NOT NULL, PRIMARY KEY(`entity_id`), FOREIGN KEY(`ins_criterion_entity_id`) REFERENCES `ins_criteria`(`entity_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Each meta row belongs to one photos_inspection row. It is deleted with that photo,
        // including when the photo is itself removed by a cascade from higher up the inspection
        // tree.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `photos_inspection_meta` (`video_url` TEXT, `photo_inspection_entity_id` INTEGER NOT NULL, `entity_id` INTEGER NOT NULL, PRIMARY KEY(`entity_id`), FOREIGN KEY(`photo_inspection_entity_id`) REFERENCES `photos_inspection`(`entity_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Buildings stand alone: no foreign keys in or out. Deleting a building leaves inspections
        // that carry its id untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `buildings` (`id` INTEGER NOT NULL, `name` TEXT, `country` TEXT, `zip` TEXT, `state` TEXT, `city` TEXT, `longitude` REAL, `latitude` REAL, `address` TEXT, `address2` TEXT, `owner` TEXT, `deleted` TEXT, `categoryId` INTEGER, `createdAt` TEXT, `updatedAt` TEXT, `timezone` TEXT, `archived` INTEGER, PRIMARY KEY(`id`))");
        // This table and the three conditional_message_question tables declare no foreign keys.
        // Their rows are only removed by explicit deletes or by clearAllTables, never by a
        // cascade. questionEntityId is indexed for lookups by parent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question_any_answers` (`questionId` INTEGER NOT NULL, `index` INTEGER, `label` TEXT, `type` TEXT NOT NULL, `description` TEXT, `required` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `anyAnswerId` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, `status` TEXT, `hasConfiguration` INTEGER NOT NULL, `questionEntityId` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_question_any_answers_questionEntityId` ON `question_any_answers` (`questionEntityId`)");
        // Column layout mirrors chk_options with an extra optionId and questionEntityId. id is
        // AUTOINCREMENT here, so inserted rows get fresh ids instead of reusing the source
        // option's id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question_options` (`criteriaId` INTEGER NOT NULL, `label` TEXT, `color` INTEGER, `index` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `optionId` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, `groupIndex` INTEGER NOT NULL, `questionEntityId` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_question_options_questionEntityId` ON `question_options` (`questionEntityId`)");
        // Linked to conditional messages only by value: conditionalMessageId is indexed but not a
        // foreign key. Deleting a message leaves these rows in place unless they are deleted
        // separately.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conditional_message_requirements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conditionalMessageId` INTEGER NOT NULL, `requireAll` INTEGER NOT NULL, `questionId` INTEGER)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conditional_message_requirements_conditionalMessageId` ON `conditional_message_requirements` (`conditionalMessageId`)");
        // This table has no index on conditionalMessageRequirementId, matching the empty index set
        // onValidateSchema expects for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conditional_message_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conditionalMessageRequirementId` INTEGER NOT NULL, `index` TEXT, `requireAll` INTEGER NOT NULL, `questionId` INTEGER NOT NULL)");
        // Same shape as question_options. The two tables must keep separate column lists in
        // onValidateSchema even though they are identical today.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conditional_message_question_options` (`criteriaId` INTEGER NOT NULL, `label` TEXT, `color` INTEGER, `index` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `optionId` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, `groupIndex` INTEGER NOT NULL, `questionEntityId` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conditional_message_question_options_questionEntityId` ON `conditional_message_question_options` (`questionEntityId`)");
        // Same shape as question_any_answers, including its single index on questionEntityId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conditional_message_question_any_answers` (`questionId` INTEGER NOT NULL, `index` INTEGER, `label` TEXT, `type` TEXT NOT NULL, `description` TEXT, `required` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `anyAnswerId` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, `status` TEXT, `hasConfiguration` INTEGER NOT NULL, `questionEntityId` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conditional_message_question_any_answers_questionEntityId` ON `conditional_message_question_any_answers` (`questionEntityId`)");
        // The only table keyed by TEXT. Inserting a row whose id is NULL fails because the column
        // is declared NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. It is created last and is not one of the 32 tables listed for
        // invalidation or cleared by clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash into a single fixed-key row. OR REPLACE keeps it to one row
        // when this runs again after a destructive migration. The value must stay equal to the
        // first hash passed to the RoomOpenHelper constructor, or the next open rejects the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '61eab489b9a07cf3e6b9b5bf7ce96ebc')");
      }

      // Used only for destructive migration, after which Room runs createAllTables again. IF
      // EXISTS lets it run on a file that lacks some tables. room_master_table is not dropped;
      // createAllTables overwrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `checklists`");
        _db.execSQL("DROP TABLE IF EXISTS `checklists_meta`");
        _db.execSQL("DROP TABLE IF EXISTS `chk_categories`");
        _db.execSQL("DROP TABLE IF EXISTS `conditional_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `chk_criteria`");
        _db.execSQL("DROP TABLE IF EXISTS `chk_options`");
        _db.execSQL("DROP TABLE IF EXISTS `chk_measurements`");
        _db.execSQL("DROP TABLE IF EXISTS `chk_any_answers`");
        _db.execSQL("DROP TABLE IF EXISTS `photos`");
        _db.execSQL("DROP TABLE IF EXISTS `configurations`");
        _db.execSQL("DROP TABLE IF EXISTS `ranges`");
        _db.execSQL("DROP TABLE IF EXISTS `scores`");
        _db.execSQL("DROP TABLE IF EXISTS `requirements`");
        _db.execSQL("DROP TABLE IF EXISTS `questions`");
        _db.execSQL("DROP TABLE IF EXISTS `chk_criterion_meta`");
        _db.execSQL("DROP TABLE IF EXISTS `chk_criterion_group_config`");
        _db.execSQL("DROP TABLE IF EXISTS `ins_answers`");
        _db.execSQL("DROP TABLE IF EXISTS `ins_any_answers`");
        _db.execSQL("DROP TABLE IF EXISTS `ins_criteria`");
        _db.execSQL("DROP TABLE IF EXISTS `inspections`");
        _db.execSQL("DROP TABLE IF EXISTS `ins_results`");
        _db.execSQL("DROP TABLE IF EXISTS `ins_measurements`");
        _db.execSQL("DROP TABLE IF EXISTS `photos_inspection`");
        _db.execSQL("DROP TABLE IF EXISTS `photos_inspection_meta`");
        _db.execSQL("DROP TABLE IF EXISTS `buildings`");
        _db.execSQL("DROP TABLE IF EXISTS `question_any_answers`");
        _db.execSQL("DROP TABLE IF EXISTS `question_options`");
        _db.execSQL("DROP TABLE IF EXISTS `conditional_message_requirements`");
        _db.execSQL("DROP TABLE IF EXISTS `conditional_message_questions`");
        _db.execSQL("DROP TABLE IF EXISTS `conditional_message_question_options`");
        _db.execSQL("DROP TABLE IF EXISTS `conditional_message_question_any_answers`");
        _db.execSQL("DROP TABLE IF EXISTS `devices`");
        // mCallbacks is null when no callbacks were added while building the database. Callbacks
        // are told about the destructive migration only after every table has been dropped, and
        // they run in the order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper has already run createAllTables before this hook. Callbacks added while
      // building the database therefore see the full set of empty tables and can seed data.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first, so code called from the later steps and from the callbacks works
        // against this connection.
        mDatabase = _db;
        // SQLite starts each connection with foreign key enforcement off. Without this line every
        // REFERENCES clause and every ON DELETE or ON UPDATE CASCADE in createAllTables would be
        // ignored on this connection. Migrations run before this point, so they execute with
        // whatever foreign key setting the connection started with.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change tracking for the tables passed to createInvalidationTracker. It runs
        // before the callbacks, so writes made from an onOpen callback are already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. It removes Room's full-text-search sync triggers so the
      // migrations can alter tables without those triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing has to happen after migrations here. RoomOpenHelper still calls onValidateSchema
      // on its own after this.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations, and when a new file turns out not to be empty. Tables are checked
      // in the same order as createAllTables. The first difference returns a failed result naming
      // that table, and RoomOpenHelper then throws an IllegalStateException carrying the message.
      // So a file with several wrong tables reports only the first of them.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column states name, declared type, NOT NULL flag, position in the primary key,
        // expected default and where the definition comes from. Here id is true with position 1: a
        // NOT NULL column that is the first and only key column. A position of 0 means the column
        // is not part of the key. The null default means the file must have no DEFAULT clause for
        // the column.
        final HashMap<String, TableInfo.Column> _columnsChecklists = new HashMap<String, TableInfo.Column>(11);
        _columnsChecklists.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklists.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklists.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklists.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklists.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklists.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklists.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklists.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklists.put("questionLimit", new TableInfo.Column("questionLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklists.put("hasCategories", new TableInfo.Column("hasCategories", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklists.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set still takes part in the comparison. A foreign key added to the checklists
        // table in createAllTables, but not here, makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChecklists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChecklists = new HashSet<TableInfo.Index>(3);
        _indicesChecklists.add(new TableInfo.Index("index_checklists_name", false, Arrays.asList("name")));
        _indicesChecklists.add(new TableInfo.Index("index_checklists_description", false, Arrays.asList("description")));
        // true marks a unique index. A non-unique index of the same name and columns in the file
        // would not match.
        _indicesChecklists.add(new TableInfo.Index("index_checklists_id_name", true, Arrays.asList("id","name")));
        final TableInfo _infoChecklists = new TableInfo("checklists", _columnsChecklists, _foreignKeysChecklists, _indicesChecklists);
        final TableInfo _existingChecklists = TableInfo.read(_db, "checklists");
        if (!_infoChecklists.equals(_existingChecklists)) {
          // The message names the table, the entity class in parentheses, and then both shapes. A
          // maintainer can diff "Expected" against "Found" to see which column, key or index
          // differs.
          return new RoomOpenHelper.ValidationResult(false, "checklists(com.norrerex.app.core.entities.checklist.ChecklistEntity).\n"
                  + " Expected:\n" + _infoChecklists + "\n"
                  + " Found:\n" + _existingChecklists);
        }
        // The HashMap and HashSet sizes are only starting capacities. A table still validates if
        // its capacity number falls out of step with the entries actually added.
        final HashMap<String, TableInfo.Column> _columnsChecklistsMeta = new HashMap<String, TableInfo.Column>(3);
        _columnsChecklistsMeta.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistsMeta.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistsMeta.put("isRandomizeGroups", new TableInfo.Column("isRandomizeGroups", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChecklistsMeta = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and then the referenced columns. Both actions are CASCADE everywhere here.
        // If only one is changed in createAllTables, the matching argument here must change as
        // well.
        _foreignKeysChecklistsMeta.add(new TableInfo.ForeignKey("checklists", "CASCADE", "CASCADE", Arrays.asList("checklistId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChecklistsMeta = new HashSet<TableInfo.Index>(1);
        _indicesChecklistsMeta.add(new TableInfo.Index("index_checklists_meta_checklistId", false, Arrays.asList("checklistId")));
        final TableInfo _infoChecklistsMeta = new TableInfo("checklists_meta", _columnsChecklistsMeta, _foreignKeysChecklistsMeta, _indicesChecklistsMeta);
        final TableInfo _existingChecklistsMeta = TableInfo.read(_db, "checklists_meta");
        if (!_infoChecklistsMeta.equals(_existingChecklistsMeta)) {
          return new RoomOpenHelper.ValidationResult(false, "checklists_meta(com.norrerex.app.core.entities.checklist.ChecklistMetaEntity).\n"
                  + " Expected:\n" + _infoChecklistsMeta + "\n"
                  + " Found:\n" + _existingChecklistsMeta);
        }
        // chk_categories is the one checklist table whose parent link may be NULL, so checklistId
        // below carries a false NOT NULL flag.
        final HashMap<String, TableInfo.Column> _columnsChkCategories = new HashMap<String, TableInfo.Column>(6);
        _columnsChkCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `index` is expected as INTEGER in this table but as TEXT in chk_criteria. Each table's
        // types are checked separately against its own CREATE statement.
        _columnsChkCategories.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCategories.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCategories.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCategories.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChkCategories = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysChkCategories.add(new TableInfo.ForeignKey("checklists", "CASCADE", "CASCADE", Arrays.asList("checklistId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChkCategories = new HashSet<TableInfo.Index>(1);
        _indicesChkCategories.add(new TableInfo.Index("index_chk_categories_checklistId", false, Arrays.asList("checklistId")));
        final TableInfo _infoChkCategories = new TableInfo("chk_categories", _columnsChkCategories, _foreignKeysChkCategories, _indicesChkCategories);
        final TableInfo _existingChkCategories = TableInfo.read(_db, "chk_categories");
        if (!_infoChkCategories.equals(_existingChkCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "chk_categories(com.norrerex.app.core.entities.checklist.ChkCategoryEntity).\n"
                  + " Expected:\n" + _infoChkCategories + "\n"
                  + " Found:\n" + _existingChkCategories);
        }
        // The key is checked as INTEGER with position 1. The AUTOINCREMENT keyword itself is not
        // among the column properties compared here.
        final HashMap<String, TableInfo.Column> _columnsConditionalMessages = new HashMap<String, TableInfo.Column>(7);
        _columnsConditionalMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessages.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessages.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessages.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessages.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessages.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessages.put("conditionalMessageId", new TableInfo.Column("conditionalMessageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConditionalMessages = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysConditionalMessages.add(new TableInfo.ForeignKey("checklists", "CASCADE", "CASCADE", Arrays.asList("checklistId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesConditionalMessages = new HashSet<TableInfo.Index>(1);
        _indicesConditionalMessages.add(new TableInfo.Index("index_conditional_messages_checklistId", false, Arrays.asList("checklistId")));
        final TableInfo _infoConditionalMessages = new TableInfo("conditional_messages", _columnsConditionalMessages, _foreignKeysConditionalMessages, _indicesConditionalMessages);
        final TableInfo _existingConditionalMessages = TableInfo.read(_db, "conditional_messages");
        if (!_infoConditionalMessages.equals(_existingConditionalMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "conditional_messages(com.norrerex.app.core.entities.checklist.ConditionalMessageEntity).\n"
                  + " Expected:\n" + _infoConditionalMessages + "\n"
                  + " Found:\n" + _existingConditionalMessages);
        }
        // Eighteen columns, the largest checklist-side table. A column added to its CREATE
        // statement without a put here makes validation fail.
        final HashMap<String, TableInfo.Column> _columnsChkCriteria = new HashMap<String, TableInfo.Column>(18);
        _columnsChkCriteria.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("index", new TableInfo.Column("index", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("criteria", new TableInfo.Column("criteria", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("regulation", new TableInfo.Column("regulation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("limit", new TableInfo.Column("limit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("required", new TableInfo.Column("required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("requiredPhoto", new TableInfo.Column("requiredPhoto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("commentAsSummary", new TableInfo.Column("commentAsSummary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("showProbability", new TableInfo.Column("showProbability", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("hasRequirements", new TableInfo.Column("hasRequirements", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriteria.put("hasExamples", new TableInfo.Column("hasExamples", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChkCriteria = new HashSet<TableInfo.ForeignKey>(1);
        // The foreign key that ties criteria to categories. It carries the cascade from checklists
        // down into every criterion-level table.
        _foreignKeysChkCriteria.add(new TableInfo.ForeignKey("chk_categories", "CASCADE", "CASCADE", Arrays.asList("categoryId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChkCriteria = new HashSet<TableInfo.Index>(1);
        _indicesChkCriteria.add(new TableInfo.Index("index_chk_criteria_categoryId", false, Arrays.asList("categoryId")));
        final TableInfo _infoChkCriteria = new TableInfo("chk_criteria", _columnsChkCriteria, _foreignKeysChkCriteria, _indicesChkCriteria);
        final TableInfo _existingChkCriteria = TableInfo.read(_db, "chk_criteria");
        if (!_infoChkCriteria.equals(_existingChkCriteria)) {
          return new RoomOpenHelper.ValidationResult(false, "chk_criteria(com.norrerex.app.core.entities.checklist.ChkCriterionEntity).\n"
                  + " Expected:\n" + _infoChkCriteria + "\n"
                  + " Found:\n" + _existingChkCriteria);
        }
        // Options validate the groupIndex column as NOT NULL, matching the CREATE statement. The
        // nullable colour and index columns are checked with a false NOT NULL flag.
        final HashMap<String, TableInfo.Column> _columnsChkOptions = new HashMap<String, TableInfo.Column>(8);
        _columnsChkOptions.put("criteriaId", new TableInfo.Column("criteriaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkOptions.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkOptions.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkOptions.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkOptions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkOptions.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkOptions.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkOptions.put("groupIndex", new TableInfo.Column("groupIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChkOptions = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysChkOptions.add(new TableInfo.ForeignKey("chk_criteria", "CASCADE", "CASCADE", Arrays.asList("criteriaId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChkOptions = new HashSet<TableInfo.Index>(1);
        _indicesChkOptions.add(new TableInfo.Index("index_chk_options_criteriaId", false, Arrays.asList("criteriaId")));
        final TableInfo _infoChkOptions = new TableInfo("chk_options", _columnsChkOptions, _foreignKeysChkOptions, _indicesChkOptions);
        final TableInfo _existingChkOptions = TableInfo.read(_db, "chk_options");
        if (!_infoChkOptions.equals(_existingChkOptions)) {
          return new RoomOpenHelper.ValidationResult(false, "chk_options(com.norrerex.app.core.entities.checklist.ChkOptionEntity).\n"
                  + " Expected:\n" + _infoChkOptions + "\n"
                  + " Found:\n" + _existingChkOptions);
        }
        final HashMap<String, TableInfo.Column> _columnsChkMeasurements = new HashMap<String, TableInfo.Column>(9);
        _columnsChkMeasurements.put("criteriaId", new TableInfo.Column("criteriaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkMeasurements.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkMeasurements.put("measure", new TableInfo.Column("measure", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkMeasurements.put("passing", new TableInfo.Column("passing", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkMeasurements.put("passingColor", new TableInfo.Column("passingColor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkMeasurements.put("failingColor", new TableInfo.Column("failingColor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkMeasurements.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkMeasurements.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkMeasurements.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChkMeasurements = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysChkMeasurements.add(new TableInfo.ForeignKey("chk_criteria", "CASCADE", "CASCADE", Arrays.asList("criteriaId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChkMeasurements = new HashSet<TableInfo.Index>(1);
        _indicesChkMeasurements.add(new TableInfo.Index("index_chk_measurements_criteriaId", false, Arrays.asList("criteriaId")));
        final TableInfo _infoChkMeasurements = new TableInfo("chk_measurements", _columnsChkMeasurements, _foreignKeysChkMeasurements, _indicesChkMeasurements);
        final TableInfo _existingChkMeasurements = TableInfo.read(_db, "chk_measurements");
        if (!_infoChkMeasurements.equals(_existingChkMeasurements)) {
          return new RoomOpenHelper.ValidationResult(false, "chk_measurements(com.norrerex.app.core.entities.checklist.ChkMeasurementEntity).\n"
                  + " Expected:\n" + _infoChkMeasurements + "\n"
                  + " Found:\n" + _existingChkMeasurements);
        }
        // chk_any_answers is validated with its foreign key from questionId to chk_criteria.id,
        // even though the column name suggests a different table.
        final HashMap<String, TableInfo.Column> _columnsChkAnyAnswers = new HashMap<String, TableInfo.Column>(11);
        _columnsChkAnyAnswers.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkAnyAnswers.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkAnyAnswers.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkAnyAnswers.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkAnyAnswers.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkAnyAnswers.put("required", new TableInfo.Column("required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkAnyAnswers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkAnyAnswers.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkAnyAnswers.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkAnyAnswers.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkAnyAnswers.put("hasConfiguration", new TableInfo.Column("hasConfiguration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChkAnyAnswers = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysChkAnyAnswers.add(new TableInfo.ForeignKey("chk_criteria", "CASCADE", "CASCADE", Arrays.asList("questionId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChkAnyAnswers = new HashSet<TableInfo.Index>(1);
        _indicesChkAnyAnswers.add(new TableInfo.Index("index_chk_any_answers_questionId", false, Arrays.asList("questionId")));
        final TableInfo _infoChkAnyAnswers = new TableInfo("chk_any_answers", _columnsChkAnyAnswers, _foreignKeysChkAnyAnswers, _indicesChkAnyAnswers);
        final TableInfo _existingChkAnyAnswers = TableInfo.read(_db, "chk_any_answers");
        if (!_infoChkAnyAnswers.equals(_existingChkAnyAnswers)) {
          return new RoomOpenHelper.ValidationResult(false, "chk_any_answers(com.norrerex.app.core.entities.checklist.ChkAnyAnswerEntity).\n"
                  + " Expected:\n" + _infoChkAnyAnswers + "\n"
                  + " Found:\n" + _existingChkAnyAnswers);
        }
        // photos expects one foreign key and no indices. An index created on chkcriteria in
        // createAllTables would also have to be listed here.
        final HashMap<String, TableInfo.Column> _columnsPhotos = new HashMap<String, TableInfo.Column>(16);
        _columnsPhotos.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("clientId", new TableInfo.Column("clientId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("buildingId", new TableInfo.Column("buildingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("chkcriteria", new TableInfo.Column("chkcriteria", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("inscriteria", new TableInfo.Column("inscriteria", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("deletedAt", new TableInfo.Column("deletedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotos.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Only chkcriteria is checked as a foreign key. inscriteria is validated purely as a NOT
        // NULL INTEGER column.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhotos = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPhotos.add(new TableInfo.ForeignKey("chk_criteria", "CASCADE", "CASCADE", Arrays.asList("chkcriteria"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPhotos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhotos = new TableInfo("photos", _columnsPhotos, _foreignKeysPhotos, _indicesPhotos);
        final TableInfo _existingPhotos = TableInfo.read(_db, "photos");
        if (!_infoPhotos.equals(_existingPhotos)) {
          return new RoomOpenHelper.ValidationResult(false, "photos(com.norrerex.app.core.entities.checklist.PhotoEntity).\n"
                  + " Expected:\n" + _infoPhotos + "\n"
                  + " Found:\n" + _existingPhotos);
        }
        // configurations sits under chk_any_answers. Its check covers the link through
        // chkAnyAnswerId and the index on that column.
        final HashMap<String, TableInfo.Column> _columnsConfigurations = new HashMap<String, TableInfo.Column>(5);
        _columnsConfigurations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("chkAnyAnswerId", new TableInfo.Column("chkAnyAnswerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("allowNegative", new TableInfo.Column("allowNegative", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("groupIndex", new TableInfo.Column("groupIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigurations = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysConfigurations.add(new TableInfo.ForeignKey("chk_any_answers", "CASCADE", "CASCADE", Arrays.asList("chkAnyAnswerId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesConfigurations = new HashSet<TableInfo.Index>(1);
        _indicesConfigurations.add(new TableInfo.Index("index_configurations_chkAnyAnswerId", false, Arrays.asList("chkAnyAnswerId")));
        final TableInfo _infoConfigurations = new TableInfo("configurations", _columnsConfigurations, _foreignKeysConfigurations, _indicesConfigurations);
        final TableInfo _existingConfigurations = TableInfo.read(_db, "configurations");
        if (!_infoConfigurations.equals(_existingConfigurations)) {
          return new RoomOpenHelper.ValidationResult(false, "configurations(com.norrerex.app.core.entities.checklist.ConfigurationEntity).\n"
                  + " Expected:\n" + _infoConfigurations + "\n"
                  + " Found:\n" + _existingConfigurations);
        }
        // Ranges must keep all four bound columns NOT NULL INTEGER for validation to pass.
        final HashMap<String, TableInfo.Column> _columnsRanges = new HashMap<String, TableInfo.Column>(6);
        _columnsRanges.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRanges.put("configurationId", new TableInfo.Column("configurationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRanges.put("min", new TableInfo.Column("min", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRanges.put("max", new TableInfo.Column("max", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRanges.put("optimalMin", new TableInfo.Column("optimalMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRanges.put("optimalMax", new TableInfo.Column("optimalMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRanges = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRanges.add(new TableInfo.ForeignKey("configurations", "CASCADE", "CASCADE", Arrays.asList("configurationId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRanges = new HashSet<TableInfo.Index>(1);
        _indicesRanges.add(new TableInfo.Index("index_ranges_configurationId", false, Arrays.asList("configurationId")));
        final TableInfo _infoRanges = new TableInfo("ranges", _columnsRanges, _foreignKeysRanges, _indicesRanges);
        final TableInfo _existingRanges = TableInfo.read(_db, "ranges");
        if (!_infoRanges.equals(_existingRanges)) {
          return new RoomOpenHelper.ValidationResult(false, "ranges(com.norrerex.app.core.entities.checklist.RangeEntity).\n"
                  + " Expected:\n" + _infoRanges + "\n"
                  + " Found:\n" + _existingRanges);
        }
        // score is checked as REAL and nullable, as in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsScores = new HashMap<String, TableInfo.Column>(6);
        _columnsScores.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("configurationId", new TableInfo.Column("configurationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("passing", new TableInfo.Column("passing", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("passingColor", new TableInfo.Column("passingColor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("failingColor", new TableInfo.Column("failingColor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScores = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysScores.add(new TableInfo.ForeignKey("configurations", "CASCADE", "CASCADE", Arrays.asList("configurationId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesScores = new HashSet<TableInfo.Index>(1);
        _indicesScores.add(new TableInfo.Index("index_scores_configurationId", false, Arrays.asList("configurationId")));
        final TableInfo _infoScores = new TableInfo("scores", _columnsScores, _foreignKeysScores, _indicesScores);
        final TableInfo _existingScores = TableInfo.read(_db, "scores");
        if (!_infoScores.equals(_existingScores)) {
          return new RoomOpenHelper.ValidationResult(false, "scores(com.norrerex.app.core.entities.checklist.ScoreEntity).\n"
                  + " Expected:\n" + _infoScores + "\n"
                  + " Found:\n" + _existingScores);
        }
        // chkCriterionId is expected nullable. A migration that made it NOT NULL would fail here
        // until this flag changed too.
        final HashMap<String, TableInfo.Column> _columnsRequirements = new HashMap<String, TableInfo.Column>(4);
        _columnsRequirements.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirements.put("chkCriterionId", new TableInfo.Column("chkCriterionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirements.put("requireAll", new TableInfo.Column("requireAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirements.put("questionId", new TableInfo.Column("questionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequirements = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRequirements.add(new TableInfo.ForeignKey("chk_criteria", "CASCADE", "CASCADE", Arrays.asList("chkCriterionId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRequirements = new HashSet<TableInfo.Index>(1);
        _indicesRequirements.add(new TableInfo.Index("index_requirements_chkCriterionId", false, Arrays.asList("chkCriterionId")));
        final TableInfo _infoRequirements = new TableInfo("requirements", _columnsRequirements, _foreignKeysRequirements, _indicesRequirements);
        final TableInfo _existingRequirements = TableInfo.read(_db, "requirements");
        if (!_infoRequirements.equals(_existingRequirements)) {
          return new RoomOpenHelper.ValidationResult(false, "requirements(com.norrerex.app.core.entities.checklist.RequirementEntity).\n"
                  + " Expected:\n" + _infoRequirements + "\n"
                  + " Found:\n" + _existingRequirements);
        }
        // Questions expect two indices, one on requirementId and one on questionId, plus a single
        // foreign key.
        final HashMap<String, TableInfo.Column> _columnsQuestions = new HashMap<String, TableInfo.Column>(5);
        _columnsQuestions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("requirementId", new TableInfo.Column("requirementId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("index", new TableInfo.Column("index", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("requireAll", new TableInfo.Column("requireAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestions = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysQuestions.add(new TableInfo.ForeignKey("requirements", "CASCADE", "CASCADE", Arrays.asList("requirementId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQuestions = new HashSet<TableInfo.Index>(2);
        _indicesQuestions.add(new TableInfo.Index("index_questions_requirementId", false, Arrays.asList("requirementId")));
        _indicesQuestions.add(new TableInfo.Index("index_questions_questionId", false, Arrays.asList("questionId")));
        final TableInfo _infoQuestions = new TableInfo("questions", _columnsQuestions, _foreignKeysQuestions, _indicesQuestions);
        final TableInfo _existingQuestions = TableInfo.read(_db, "questions");
        if (!_infoQuestions.equals(_existingQuestions)) {
          return new RoomOpenHelper.ValidationResult(false, "questions(com.norrerex.app.core.entities.checklist.QuestionEntity).\n"
                  + " Expected:\n" + _infoQuestions + "\n"
                  + " Found:\n" + _existingQuestions);
        }
        final HashMap<String, TableInfo.Column> _columnsChkCriterionMeta = new HashMap<String, TableInfo.Column>(3);
        _columnsChkCriterionMeta.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriterionMeta.put("criterionId", new TableInfo.Column("criterionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriterionMeta.put("randomizeGroups", new TableInfo.Column("randomizeGroups", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChkCriterionMeta = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysChkCriterionMeta.add(new TableInfo.ForeignKey("chk_criteria", "CASCADE", "CASCADE", Arrays.asList("criterionId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChkCriterionMeta = new HashSet<TableInfo.Index>(1);
        _indicesChkCriterionMeta.add(new TableInfo.Index("index_chk_criterion_meta_criterionId", false, Arrays.asList("criterionId")));
        final TableInfo _infoChkCriterionMeta = new TableInfo("chk_criterion_meta", _columnsChkCriterionMeta, _foreignKeysChkCriterionMeta, _indicesChkCriterionMeta);
        final TableInfo _existingChkCriterionMeta = TableInfo.read(_db, "chk_criterion_meta");
        if (!_infoChkCriterionMeta.equals(_existingChkCriterionMeta)) {
          return new RoomOpenHelper.ValidationResult(false, "chk_criterion_meta(com.norrerex.app.core.entities.checklist.ChkCriterionMetaEntity).\n"
                  + " Expected:\n" + _infoChkCriterionMeta + "\n"
                  + " Found:\n" + _existingChkCriterionMeta);
        }
        // The empty index set on this table is deliberate to match createAllTables, which builds
        // no index here.
        final HashMap<String, TableInfo.Column> _columnsChkCriterionGroupConfig = new HashMap<String, TableInfo.Column>(6);
        _columnsChkCriterionGroupConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriterionGroupConfig.put("chkCriterionMetaId", new TableInfo.Column("chkCriterionMetaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriterionGroupConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriterionGroupConfig.put("limit", new TableInfo.Column("limit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriterionGroupConfig.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChkCriterionGroupConfig.put("isRequired", new TableInfo.Column("isRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChkCriterionGroupConfig = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysChkCriterionGroupConfig.add(new TableInfo.ForeignKey("chk_criterion_meta", "CASCADE", "CASCADE", Arrays.asList("chkCriterionMetaId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChkCriterionGroupConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChkCriterionGroupConfig = new TableInfo("chk_criterion_group_config", _columnsChkCriterionGroupConfig, _foreignKeysChkCriterionGroupConfig, _indicesChkCriterionGroupConfig);
        final TableInfo _existingChkCriterionGroupConfig = TableInfo.read(_db, "chk_criterion_group_config");
        if (!_infoChkCriterionGroupConfig.equals(_existingChkCriterionGroupConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "chk_criterion_group_config(com.norrerex.app.core.entities.checklist.ChkCriterionGroupConfigEntity).\n"
                  + " Expected:\n" + _infoChkCriterionGroupConfig + "\n"
                  + " Found:\n" + _existingChkCriterionGroupConfig);
        }
        // In the inspection tables, entity_id holds primary key position 1 and id is checked as a
        // nullable ordinary column.
        final HashMap<String, TableInfo.Column> _columnsInsAnswers = new HashMap<String, TableInfo.Column>(10);
        _columnsInsAnswers.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnswers.put("criteria_id", new TableInfo.Column("criteria_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnswers.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnswers.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnswers.put("question_option_id", new TableInfo.Column("question_option_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnswers.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnswers.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnswers.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnswers.put("ins_criterion_entity_id", new TableInfo.Column("ins_criterion_entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnswers.put("groupIndex", new TableInfo.Column("groupIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInsAnswers = new HashSet<TableInfo.ForeignKey>(1);
        // The referenced column is entity_id, not id. Parent links on the inspection side always
        // go through entity_id.
        _foreignKeysInsAnswers.add(new TableInfo.ForeignKey("ins_criteria", "CASCADE", "CASCADE", Arrays.asList("ins_criterion_entity_id"), Arrays.asList("entity_id")));
        final HashSet<TableInfo.Index> _indicesInsAnswers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInsAnswers = new TableInfo("ins_answers", _columnsInsAnswers, _foreignKeysInsAnswers, _indicesInsAnswers);
        final TableInfo _existingInsAnswers = TableInfo.read(_db, "ins_answers");
        if (!_infoInsAnswers.equals(_existingInsAnswers)) {
          return new RoomOpenHelper.ValidationResult(false, "ins_answers(com.norrerex.app.core.entities.inspection.InsAnswerEntity).\n"
                  + " Expected:\n" + _infoInsAnswers + "\n"
                  + " Found:\n" + _existingInsAnswers);
        }
        final HashMap<String, TableInfo.Column> _columnsInsAnyAnswers = new HashMap<String, TableInfo.Column>(10);
        _columnsInsAnyAnswers.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnyAnswers.put("inspection_question_id", new TableInfo.Column("inspection_question_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnyAnswers.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnyAnswers.put("any_id", new TableInfo.Column("any_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnyAnswers.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnyAnswers.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnyAnswers.put("disabled", new TableInfo.Column("disabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnyAnswers.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnyAnswers.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsAnyAnswers.put("ins_criterion_entity_id", new TableInfo.Column("ins_criterion_entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInsAnyAnswers = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysInsAnyAnswers.add(new TableInfo.ForeignKey("ins_criteria", "CASCADE", "CASCADE", Arrays.asList("ins_criterion_entity_id"), Arrays.asList("entity_id")));
        final HashSet<TableInfo.Index> _indicesInsAnyAnswers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInsAnyAnswers = new TableInfo("ins_any_answers", _columnsInsAnyAnswers, _foreignKeysInsAnyAnswers, _indicesInsAnyAnswers);
        final TableInfo _existingInsAnyAnswers = TableInfo.read(_db, "ins_any_answers");
        if (!_infoInsAnyAnswers.equals(_existingInsAnyAnswers)) {
          return new RoomOpenHelper.ValidationResult(false, "ins_any_answers(com.norrerex.app.core.entities.inspection.InsAnyAnswerEntity).\n"
                  + " Expected:\n" + _infoInsAnyAnswers + "\n"
                  + " Found:\n" + _existingInsAnyAnswers);
        }
        // ins_criteria's parent link goes to ins_results.entity_id. This table expects no indices,
        // even though answers, measurements and photos all point at it.
        final HashMap<String, TableInfo.Column> _columnsInsCriteria = new HashMap<String, TableInfo.Column>(16);
        _columnsInsCriteria.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("question_id", new TableInfo.Column("question_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("index", new TableInfo.Column("index", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("max_score", new TableInfo.Column("max_score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("show", new TableInfo.Column("show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("limit", new TableInfo.Column("limit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("randomized_index", new TableInfo.Column("randomized_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("ins_result_entity_id", new TableInfo.Column("ins_result_entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsCriteria.put("displayIndex", new TableInfo.Column("displayIndex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInsCriteria = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysInsCriteria.add(new TableInfo.ForeignKey("ins_results", "CASCADE", "CASCADE", Arrays.asList("ins_result_entity_id"), Arrays.asList("entity_id")));
        final HashSet<TableInfo.Index> _indicesInsCriteria = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInsCriteria = new TableInfo("ins_criteria", _columnsInsCriteria, _foreignKeysInsCriteria, _indicesInsCriteria);
        final TableInfo _existingInsCriteria = TableInfo.read(_db, "ins_criteria");
        if (!_infoInsCriteria.equals(_existingInsCriteria)) {
          return new RoomOpenHelper.ValidationResult(false, "ins_criteria(com.norrerex.app.core.entities.inspection.InsCriterionEntity).\n"
                  + " Expected:\n" + _infoInsCriteria + "\n"
                  + " Found:\n" + _existingInsCriteria);
        }
        // Twenty-three columns. The four indices below must match the four CREATE INDEX statements
        // for inspections.
        final HashMap<String, TableInfo.Column> _columnsInspections = new HashMap<String, TableInfo.Column>(23);
        _columnsInspections.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("building_id", new TableInfo.Column("building_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("checklist_id", new TableInfo.Column("checklist_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("agentId", new TableInfo.Column("agentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("assigned", new TableInfo.Column("assigned", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("in_progress", new TableInfo.Column("in_progress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("done", new TableInfo.Column("done", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("deleted", new TableInfo.Column("deleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("max_score", new TableInfo.Column("max_score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("percentage", new TableInfo.Column("percentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("download_date", new TableInfo.Column("download_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("report_link", new TableInfo.Column("report_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("has_photo", new TableInfo.Column("has_photo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("passed", new TableInfo.Column("passed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("randomized", new TableInfo.Column("randomized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("isDraft", new TableInfo.Column("isDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspections.put("duration", new TableInfo.Column("duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // inspections is checked with no foreign keys, so it validates as the root of the
        // inspection tree.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspections = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInspections = new HashSet<TableInfo.Index>(4);
        _indicesInspections.add(new TableInfo.Index("index_inspections_created_at", false, Arrays.asList("created_at")));
        _indicesInspections.add(new TableInfo.Index("index_inspections_updated_at", false, Arrays.asList("updated_at")));
        _indicesInspections.add(new TableInfo.Index("index_inspections_in_progress", false, Arrays.asList("in_progress")));
        _indicesInspections.add(new TableInfo.Index("index_inspections_done", false, Arrays.asList("done")));
        final TableInfo _infoInspections = new TableInfo("inspections", _columnsInspections, _foreignKeysInspections, _indicesInspections);
        final TableInfo _existingInspections = TableInfo.read(_db, "inspections");
        if (!_infoInspections.equals(_existingInspections)) {
          return new RoomOpenHelper.ValidationResult(false, "inspections(com.norrerex.app.core.entities.inspection.InspectionEntity).\n"
                  + " Expected:\n" + _infoInspections + "\n"
                  + " Found:\n" + _existingInspections);
        }
        final HashMap<String, TableInfo.Column> _columnsInsResults = new HashMap<String, TableInfo.Column>(10);
        _columnsInsResults.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The only max_score checked as INTEGER; the other max_score columns are REAL.
        _columnsInsResults.put("max_score", new TableInfo.Column("max_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsResults.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsResults.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsResults.put("chk_category_id", new TableInfo.Column("chk_category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsResults.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsResults.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsResults.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsResults.put("inspection_id", new TableInfo.Column("inspection_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsResults.put("inspection_entity_id", new TableInfo.Column("inspection_entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInsResults = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysInsResults.add(new TableInfo.ForeignKey("inspections", "CASCADE", "CASCADE", Arrays.asList("inspection_entity_id"), Arrays.asList("entity_id")));
        final HashSet<TableInfo.Index> _indicesInsResults = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInsResults = new TableInfo("ins_results", _columnsInsResults, _foreignKeysInsResults, _indicesInsResults);
        final TableInfo _existingInsResults = TableInfo.read(_db, "ins_results");
        if (!_infoInsResults.equals(_existingInsResults)) {
          return new RoomOpenHelper.ValidationResult(false, "ins_results(com.norrerex.app.core.entities.inspection.InsResultEntity).\n"
                  + " Expected:\n" + _infoInsResults + "\n"
                  + " Found:\n" + _existingInsResults);
        }
        final HashMap<String, TableInfo.Column> _columnsInsMeasurements = new HashMap<String, TableInfo.Column>(10);
        _columnsInsMeasurements.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsMeasurements.put("criteria_id", new TableInfo.Column("criteria_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsMeasurements.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsMeasurements.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsMeasurements.put("passed", new TableInfo.Column("passed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsMeasurements.put("measure_id", new TableInfo.Column("measure_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsMeasurements.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsMeasurements.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsMeasurements.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsMeasurements.put("ins_criterion_entity_id", new TableInfo.Column("ins_criterion_entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInsMeasurements = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysInsMeasurements.add(new TableInfo.ForeignKey("ins_criteria", "CASCADE", "CASCADE", Arrays.asList("ins_criterion_entity_id"), Arrays.asList("entity_id")));
        final HashSet<TableInfo.Index> _indicesInsMeasurements = new HashSet<TableInfo.Index>(2);
        // The unique flag and the column order (id, then measure_id) both take part in the
        // comparison.
        _indicesInsMeasurements.add(new TableInfo.Index("index_ins_measurements_id_measure_id", true, Arrays.asList("id","measure_id")));
        _indicesInsMeasurements.add(new TableInfo.Index("index_ins_measurements_measure_id", false, Arrays.asList("measure_id")));
        final TableInfo _infoInsMeasurements = new TableInfo("ins_measurements", _columnsInsMeasurements, _foreignKeysInsMeasurements, _indicesInsMeasurements);
        final TableInfo _existingInsMeasurements = TableInfo.read(_db, "ins_measurements");
        if (!_infoInsMeasurements.equals(_existingInsMeasurements)) {
          return new RoomOpenHelper.ValidationResult(false, "ins_measurements(com.norrerex.app.core.entities.inspection.InsMeasurementEntity).\n"
                  + " Expected:\n" + _infoInsMeasurements + "\n"
                  + " Found:\n" + _existingInsMeasurements);
        }
        // Nineteen columns. createdAt and updatedAt are checked as NOT NULL here but nullable in
        // photos.
        final HashMap<String, TableInfo.Column> _columnsPhotosInspection = new HashMap<String, TableInfo.Column>(19);
        _columnsPhotosInspection.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("clientId", new TableInfo.Column("clientId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("buildingId", new TableInfo.Column("buildingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("chkcriteria", new TableInfo.Column("chkcriteria", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("inscriteria", new TableInfo.Column("inscriteria", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("deletedAt", new TableInfo.Column("deletedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("localUrl", new TableInfo.Column("localUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspection.put("ins_criterion_entity_id", new TableInfo.Column("ins_criterion_entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // entity_id is listed last but is key position 1. The position argument, not the order of
        // the puts, decides the key.
        _columnsPhotosInspection.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhotosInspection = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPhotosInspection.add(new TableInfo.ForeignKey("ins_criteria", "CASCADE", "CASCADE", Arrays.asList("ins_criterion_entity_id"), Arrays.asList("entity_id")));
        final HashSet<TableInfo.Index> _indicesPhotosInspection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhotosInspection = new TableInfo("photos_inspection", _columnsPhotosInspection, _foreignKeysPhotosInspection, _indicesPhotosInspection);
        final TableInfo _existingPhotosInspection = TableInfo.read(_db, "photos_inspection");
        if (!_infoPhotosInspection.equals(_existingPhotosInspection)) {
          return new RoomOpenHelper.ValidationResult(false, "photos_inspection(com.norrerex.app.core.entities.inspection.PhotoInspectionEntity).\n"
                  + " Expected:\n" + _infoPhotosInspection + "\n"
                  + " Found:\n" + _existingPhotosInspection);
        }
        final HashMap<String, TableInfo.Column> _columnsPhotosInspectionMeta = new HashMap<String, TableInfo.Column>(3);
        _columnsPhotosInspectionMeta.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspectionMeta.put("photo_inspection_entity_id", new TableInfo.Column("photo_inspection_entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotosInspectionMeta.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhotosInspectionMeta = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPhotosInspectionMeta.add(new TableInfo.ForeignKey("photos_inspection", "CASCADE", "CASCADE", Arrays.asList("photo_inspection_entity_id"), Arrays.asList("entity_id")));
        final HashSet<TableInfo.Index> _indicesPhotosInspectionMeta = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhotosInspectionMeta = new TableInfo("photos_inspection_meta", _columnsPhotosInspectionMeta, _foreignKeysPhotosInspectionMeta, _indicesPhotosInspectionMeta);
        final TableInfo _existingPhotosInspectionMeta = TableInfo.read(_db, "photos_inspection_meta");
        if (!_infoPhotosInspectionMeta.equals(_existingPhotosInspectionMeta)) {
          return new RoomOpenHelper.ValidationResult(false, "photos_inspection_meta(com.norrerex.app.core.entities.inspection.PhotoInspectionMetaEntity).\n"
                  + " Expected:\n" + _infoPhotosInspectionMeta + "\n"
                  + " Found:\n" + _existingPhotosInspectionMeta);
        }
        // Buildings expect no foreign keys and no indices, so only the seventeen columns are
        // compared.
        final HashMap<String, TableInfo.Column> _columnsBuildings = new HashMap<String, TableInfo.Column>(17);
        _columnsBuildings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("zip", new TableInfo.Column("zip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("address2", new TableInfo.Column("address2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("deleted", new TableInfo.Column("deleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("archived", new TableInfo.Column("archived", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBuildings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBuildings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBuildings = new TableInfo("buildings", _columnsBuildings, _foreignKeysBuildings, _indicesBuildings);
        final TableInfo _existingBuildings = TableInfo.read(_db, "buildings");
        if (!_infoBuildings.equals(_existingBuildings)) {
          return new RoomOpenHelper.ValidationResult(false, "buildings(com.norrerex.app.core.entities.building.BuildingEntity).\n"
                  + " Expected:\n" + _infoBuildings + "\n"
                  + " Found:\n" + _existingBuildings);
        }
        // question_any_answers validates with no foreign keys and one index, matching its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsQuestionAnyAnswers = new HashMap<String, TableInfo.Column>(13);
        _columnsQuestionAnyAnswers.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("required", new TableInfo.Column("required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("anyAnswerId", new TableInfo.Column("anyAnswerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("hasConfiguration", new TableInfo.Column("hasConfiguration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnyAnswers.put("questionEntityId", new TableInfo.Column("questionEntityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionAnyAnswers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionAnyAnswers = new HashSet<TableInfo.Index>(1);
        _indicesQuestionAnyAnswers.add(new TableInfo.Index("index_question_any_answers_questionEntityId", false, Arrays.asList("questionEntityId")));
        final TableInfo _infoQuestionAnyAnswers = new TableInfo("question_any_answers", _columnsQuestionAnyAnswers, _foreignKeysQuestionAnyAnswers, _indicesQuestionAnyAnswers);
        final TableInfo _existingQuestionAnyAnswers = TableInfo.read(_db, "question_any_answers");
        if (!_infoQuestionAnyAnswers.equals(_existingQuestionAnyAnswers)) {
          return new RoomOpenHelper.ValidationResult(false, "question_any_answers(com.norrerex.app.core.entities.checklist.QuestionAnyAnswerEntity).\n"
                  + " Expected:\n" + _infoQuestionAnyAnswers + "\n"
                  + " Found:\n" + _existingQuestionAnyAnswers);
        }
        // question_options is checked with the same column set as
        // conditional_message_question_options further down.
        final HashMap<String, TableInfo.Column> _columnsQuestionOptions = new HashMap<String, TableInfo.Column>(10);
        _columnsQuestionOptions.put("criteriaId", new TableInfo.Column("criteriaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionOptions.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionOptions.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionOptions.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionOptions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionOptions.put("optionId", new TableInfo.Column("optionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionOptions.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionOptions.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionOptions.put("groupIndex", new TableInfo.Column("groupIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionOptions.put("questionEntityId", new TableInfo.Column("questionEntityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionOptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionOptions = new HashSet<TableInfo.Index>(1);
        _indicesQuestionOptions.add(new TableInfo.Index("index_question_options_questionEntityId", false, Arrays.asList("questionEntityId")));
        final TableInfo _infoQuestionOptions = new TableInfo("question_options", _columnsQuestionOptions, _foreignKeysQuestionOptions, _indicesQuestionOptions);
        final TableInfo _existingQuestionOptions = TableInfo.read(_db, "question_options");
        if (!_infoQuestionOptions.equals(_existingQuestionOptions)) {
          return new RoomOpenHelper.ValidationResult(false, "question_options(com.norrerex.app.core.entities.checklist.QuestionOptionEntity).\n"
                  + " Expected:\n" + _infoQuestionOptions + "\n"
                  + " Found:\n" + _existingQuestionOptions);
        }
        // No foreign key is expected here, so a future REFERENCES clause on conditionalMessageId
        // would need a matching entry in this set.
        final HashMap<String, TableInfo.Column> _columnsConditionalMessageRequirements = new HashMap<String, TableInfo.Column>(4);
        _columnsConditionalMessageRequirements.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageRequirements.put("conditionalMessageId", new TableInfo.Column("conditionalMessageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageRequirements.put("requireAll", new TableInfo.Column("requireAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageRequirements.put("questionId", new TableInfo.Column("questionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConditionalMessageRequirements = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConditionalMessageRequirements = new HashSet<TableInfo.Index>(1);
        _indicesConditionalMessageRequirements.add(new TableInfo.Index("index_conditional_message_requirements_conditionalMessageId", false, Arrays.asList("conditionalMessageId")));
        final TableInfo _infoConditionalMessageRequirements = new TableInfo("conditional_message_requirements", _columnsConditionalMessageRequirements, _foreignKeysConditionalMessageRequirements, _indicesConditionalMessageRequirements);
        final TableInfo _existingConditionalMessageRequirements = TableInfo.read(_db, "conditional_message_requirements");
        if (!_infoConditionalMessageRequirements.equals(_existingConditionalMessageRequirements)) {
          return new RoomOpenHelper.ValidationResult(false, "conditional_message_requirements(com.norrerex.app.core.entities.checklist.ConditionalMessageRequirementEntity).\n"
                  + " Expected:\n" + _infoConditionalMessageRequirements + "\n"
                  + " Found:\n" + _existingConditionalMessageRequirements);
        }
        // conditional_message_questions expects neither foreign keys nor indices.
        final HashMap<String, TableInfo.Column> _columnsConditionalMessageQuestions = new HashMap<String, TableInfo.Column>(5);
        _columnsConditionalMessageQuestions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestions.put("conditionalMessageRequirementId", new TableInfo.Column("conditionalMessageRequirementId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestions.put("index", new TableInfo.Column("index", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestions.put("requireAll", new TableInfo.Column("requireAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestions.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConditionalMessageQuestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConditionalMessageQuestions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConditionalMessageQuestions = new TableInfo("conditional_message_questions", _columnsConditionalMessageQuestions, _foreignKeysConditionalMessageQuestions, _indicesConditionalMessageQuestions);
        final TableInfo _existingConditionalMessageQuestions = TableInfo.read(_db, "conditional_message_questions");
        if (!_infoConditionalMessageQuestions.equals(_existingConditionalMessageQuestions)) {
          return new RoomOpenHelper.ValidationResult(false, "conditional_message_questions(com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionEntity).\n"
                  + " Expected:\n" + _infoConditionalMessageQuestions + "\n"
                  + " Found:\n" + _existingConditionalMessageQuestions);
        }
        // The same shape as question_options, but checked under its own table name and index name.
        final HashMap<String, TableInfo.Column> _columnsConditionalMessageQuestionOptions = new HashMap<String, TableInfo.Column>(10);
        _columnsConditionalMessageQuestionOptions.put("criteriaId", new TableInfo.Column("criteriaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionOptions.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionOptions.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionOptions.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionOptions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionOptions.put("optionId", new TableInfo.Column("optionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionOptions.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionOptions.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionOptions.put("groupIndex", new TableInfo.Column("groupIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionOptions.put("questionEntityId", new TableInfo.Column("questionEntityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConditionalMessageQuestionOptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConditionalMessageQuestionOptions = new HashSet<TableInfo.Index>(1);
        _indicesConditionalMessageQuestionOptions.add(new TableInfo.Index("index_conditional_message_question_options_questionEntityId", false, Arrays.asList("questionEntityId")));
        final TableInfo _infoConditionalMessageQuestionOptions = new TableInfo("conditional_message_question_options", _columnsConditionalMessageQuestionOptions, _foreignKeysConditionalMessageQuestionOptions, _indicesConditionalMessageQuestionOptions);
        final TableInfo _existingConditionalMessageQuestionOptions = TableInfo.read(_db, "conditional_message_question_options");
        if (!_infoConditionalMessageQuestionOptions.equals(_existingConditionalMessageQuestionOptions)) {
          return new RoomOpenHelper.ValidationResult(false, "conditional_message_question_options(com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionOptionEntity).\n"
                  + " Expected:\n" + _infoConditionalMessageQuestionOptions + "\n"
                  + " Found:\n" + _existingConditionalMessageQuestionOptions);
        }
        // The same shape as question_any_answers, including the NOT NULL questionEntityId and its
        // index.
        final HashMap<String, TableInfo.Column> _columnsConditionalMessageQuestionAnyAnswers = new HashMap<String, TableInfo.Column>(13);
        _columnsConditionalMessageQuestionAnyAnswers.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("required", new TableInfo.Column("required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("anyAnswerId", new TableInfo.Column("anyAnswerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("hasConfiguration", new TableInfo.Column("hasConfiguration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConditionalMessageQuestionAnyAnswers.put("questionEntityId", new TableInfo.Column("questionEntityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConditionalMessageQuestionAnyAnswers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConditionalMessageQuestionAnyAnswers = new HashSet<TableInfo.Index>(1);
        _indicesConditionalMessageQuestionAnyAnswers.add(new TableInfo.Index("index_conditional_message_question_any_answers_questionEntityId", false, Arrays.asList("questionEntityId")));
        final TableInfo _infoConditionalMessageQuestionAnyAnswers = new TableInfo("conditional_message_question_any_answers", _columnsConditionalMessageQuestionAnyAnswers, _foreignKeysConditionalMessageQuestionAnyAnswers, _indicesConditionalMessageQuestionAnyAnswers);
        final TableInfo _existingConditionalMessageQuestionAnyAnswers = TableInfo.read(_db, "conditional_message_question_any_answers");
        if (!_infoConditionalMessageQuestionAnyAnswers.equals(_existingConditionalMessageQuestionAnyAnswers)) {
          return new RoomOpenHelper.ValidationResult(false, "conditional_message_question_any_answers(com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionAnyAnswerEntity).\n"
                  + " Expected:\n" + _infoConditionalMessageQuestionAnyAnswers + "\n"
                  + " Found:\n" + _existingConditionalMessageQuestionAnyAnswers);
        }
        // devices is the only table whose key column is checked as TEXT.
        final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(2);
        _columnsDevices.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        final TableInfo _existingDevices = TableInfo.read(_db, "devices");
        if (!_infoDevices.equals(_existingDevices)) {
          // The entity named in this message lives in a different package from the other entities.
          // That affects only the message text.
          return new RoomOpenHelper.ValidationResult(false, "devices(com.norrerex.app.model.Device).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        // Every table matched. Room then accepts the file and, after migrations, stores the new
        // identity hash.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "61eab489b9a07cf3e6b9b5bf7ce96ebc", "c82af2dcf5af943e3f3c9189e5ff14ad");
    // The configuration carries only the context, the file name from the Room builder, and the
    // callback above. A null name gives an in-memory database that disappears when it is closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder. Whatever helper it returns still routes creation,
    // migration and open through the callback, so the logic above applies to any factory.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The two empty maps say there are no full-text-search shadow tables and no views. The table
  // names in the list must match the CREATE statements exactly. A write is reported to observers
  // only when its table appears in this list.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "checklists","checklists_meta","chk_categories","conditional_messages","chk_criteria","chk_options","chk_measurements","chk_any_answers","photos","configurations","ranges","scores","requirements","questions","chk_criterion_meta","chk_criterion_group_config","ins_answers","ins_any_answers","ins_criteria","inspections","ins_results","ins_measurements","photos_inspection","photos_inspection_meta","buildings","question_any_answers","question_options","conditional_message_requirements","conditional_message_questions","conditional_message_question_options","conditional_message_question_any_answers","devices");
  }

  // Empties every table but keeps the schema and the room_master_table row.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The defer_foreign_keys route is used from API level 21 (LOLLIPOP). Older devices instead
    // switch enforcement off around the whole operation.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Defers foreign key checks until commit. Once every table has been emptied there is
        // nothing left to violate. Cascade actions still fire at each DELETE, so some child tables
        // may already be empty when their own DELETE runs.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parents are deleted before children. This works only because of the deferral or the
      // disabled enforcement above. The list must cover the same 32 tables as createAllTables, or
      // leftover rows survive a clear.
      _db.execSQL("DELETE FROM `checklists`");
      _db.execSQL("DELETE FROM `checklists_meta`");
      _db.execSQL("DELETE FROM `chk_categories`");
      _db.execSQL("DELETE FROM `conditional_messages`");
      _db.execSQL("DELETE FROM `chk_criteria`");
      _db.execSQL("DELETE FROM `chk_options`");
      _db.execSQL("DELETE FROM `chk_measurements`");
      _db.execSQL("DELETE FROM `chk_any_answers`");
      _db.execSQL("DELETE FROM `photos`");
      _db.execSQL("DELETE FROM `configurations`");
      _db.execSQL("DELETE FROM `ranges`");
      _db.execSQL("DELETE FROM `scores`");
      _db.execSQL("DELETE FROM `requirements`");
      _db.execSQL("DELETE FROM `questions`");
      _db.execSQL("DELETE FROM `chk_criterion_meta`");
      _db.execSQL("DELETE FROM `chk_criterion_group_config`");
      _db.execSQL("DELETE FROM `ins_answers`");
      _db.execSQL("DELETE FROM `ins_any_answers`");
      _db.execSQL("DELETE FROM `ins_criteria`");
      _db.execSQL("DELETE FROM `inspections`");
      _db.execSQL("DELETE FROM `ins_results`");
      _db.execSQL("DELETE FROM `ins_measurements`");
      _db.execSQL("DELETE FROM `photos_inspection`");
      _db.execSQL("DELETE FROM `photos_inspection_meta`");
      _db.execSQL("DELETE FROM `buildings`");
      _db.execSQL("DELETE FROM `question_any_answers`");
      _db.execSQL("DELETE FROM `question_options`");
      _db.execSQL("DELETE FROM `conditional_message_requirements`");
      _db.execSQL("DELETE FROM `conditional_message_questions`");
      _db.execSQL("DELETE FROM `conditional_message_question_options`");
      _db.execSQL("DELETE FROM `conditional_message_question_any_answers`");
      _db.execSQL("DELETE FROM `devices`");
      // Reached only if all 32 deletes succeed. Any exception skips it, so endTransaction in the
      // finally block rolls back and no table is left half-cleared.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction it began, whether it committed or rolled back. This also
      // releases the connection for the steps below.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on pre-21 devices even when a DELETE threw, so the connection does
        // not stay without foreign key checks.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open, the
      // nested endTransaction above does not end it, and the file is not compacted this time.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Checks the volatile field without locking first, so calls after the first one cost one read.
  // On a miss it locks this object and checks again, because another thread may have built the DAO
  // between the first check and the lock. Two threads that call at the same moment therefore get
  // the same ChecklistDAO_Impl. The lock is shared with every other accessor here, so first-time
  // creation of different DAOs is serialised.
  @Override
  public ChecklistDAO checklistDao() {
    if (_checklistDAO != null) {
      return _checklistDAO;
    } else {
      synchronized(this) {
        if(_checklistDAO == null) {
          _checklistDAO = new ChecklistDAO_Impl(this);
        }
        return _checklistDAO;
      }
    }
  }

  // Same pattern as checklistDao(): an unlocked read, then a second check under the lock on this
  // object before building ChecklistMetaDao_Impl.
  @Override
  public ChecklistMetaDao checklistMetaDao() {
    if (_checklistMetaDao != null) {
      return _checklistMetaDao;
    } else {
      synchronized(this) {
        if(_checklistMetaDao == null) {
          _checklistMetaDao = new ChecklistMetaDao_Impl(this);
        }
        return _checklistMetaDao;
      }
    }
  }

  // Builds ChkAnyAnswerConfigurationDao_Impl at most once. Later calls return the cached object
  // without locking.
  @Override
  public ChkAnyAnswerConfigurationDao chkAnyAnswerConfigurationDao() {
    if (_chkAnyAnswerConfigurationDao != null) {
      return _chkAnyAnswerConfigurationDao;
    } else {
      synchronized(this) {
        if(_chkAnyAnswerConfigurationDao == null) {
          _chkAnyAnswerConfigurationDao = new ChkAnyAnswerConfigurationDao_Impl(this);
        }
        return _chkAnyAnswerConfigurationDao;
      }
    }
  }

  // Returns the shared ChkAnyAnswerDao. The second null check inside the lock stops two first
  // callers from each creating one.
  @Override
  public ChkAnyAnswerDao chkAnyAnswerDao() {
    if (_chkAnyAnswerDao != null) {
      return _chkAnyAnswerDao;
    } else {
      synchronized(this) {
        if(_chkAnyAnswerDao == null) {
          _chkAnyAnswerDao = new ChkAnyAnswerDao_Impl(this);
        }
        return _chkAnyAnswerDao;
      }
    }
  }

  // Lazily creates the category DAO, passing this database so it works against the same open
  // helper.
  @Override
  public ChkCategoryDao chkCategoryDao() {
    if (_chkCategoryDao != null) {
      return _chkCategoryDao;
    } else {
      synchronized(this) {
        if(_chkCategoryDao == null) {
          _chkCategoryDao = new ChkCategoryDao_Impl(this);
        }
        return _chkCategoryDao;
      }
    }
  }

  // Returns the cached ChkCriterionDao once built. The first caller pays for construction while
  // holding the lock on this object.
  @Override
  public ChkCriterionDao chkCriterionDao() {
    if (_chkCriterionDao != null) {
      return _chkCriterionDao;
    } else {
      synchronized(this) {
        if(_chkCriterionDao == null) {
          _chkCriterionDao = new ChkCriterionDao_Impl(this);
        }
        return _chkCriterionDao;
      }
    }
  }

  // Same build-once logic for the criterion meta DAO, guarded by the lock shared with the other
  // accessors.
  @Override
  public ChkCriterionMetaDao chkCriterionMetaDao() {
    if (_chkCriterionMetaDao != null) {
      return _chkCriterionMetaDao;
    } else {
      synchronized(this) {
        if(_chkCriterionMetaDao == null) {
          _chkCriterionMetaDao = new ChkCriterionMetaDao_Impl(this);
        }
        return _chkCriterionMetaDao;
      }
    }
  }

  // Returns the single ChkMeasurementDao_Impl for this database, creating it on the first call.
  @Override
  public ChkMeasurementDao chkMeasurementDao() {
    if (_chkMeasurementDao != null) {
      return _chkMeasurementDao;
    } else {
      synchronized(this) {
        if(_chkMeasurementDao == null) {
          _chkMeasurementDao = new ChkMeasurementDao_Impl(this);
        }
        return _chkMeasurementDao;
      }
    }
  }

  // Lazily builds the option DAO. The inner null check stops a second instance when two threads
  // miss the cache together.
  @Override
  public ChkOptionDao chkOptionDao() {
    if (_chkOptionDao != null) {
      return _chkOptionDao;
    } else {
      synchronized(this) {
        if(_chkOptionDao == null) {
          _chkOptionDao = new ChkOptionDao_Impl(this);
        }
        return _chkOptionDao;
      }
    }
  }

  // Returns the shared PhotoDao, built from this database on first use.
  @Override
  public PhotoDao photoDao() {
    if (_photoDao != null) {
      return _photoDao;
    } else {
      synchronized(this) {
        if(_photoDao == null) {
          _photoDao = new PhotoDao_Impl(this);
        }
        return _photoDao;
      }
    }
  }

  // Creates ConditionalMessageDao_Impl on demand and keeps it for every later call.
  @Override
  public ConditionalMessageDao conditionalMessageDao() {
    if (_conditionalMessageDao != null) {
      return _conditionalMessageDao;
    } else {
      synchronized(this) {
        if(_conditionalMessageDao == null) {
          _conditionalMessageDao = new ConditionalMessageDao_Impl(this);
        }
        return _conditionalMessageDao;
      }
    }
  }

  // Returns the one ConfigurationRangeDao. Construction happens under the lock on this object.
  @Override
  public ConfigurationRangeDao configurationRangeDao() {
    if (_configurationRangeDao != null) {
      return _configurationRangeDao;
    } else {
      synchronized(this) {
        if(_configurationRangeDao == null) {
          _configurationRangeDao = new ConfigurationRangeDao_Impl(this);
        }
        return _configurationRangeDao;
      }
    }
  }

  // Build-once accessor for the score DAO, checked outside and then inside the lock.
  @Override
  public ConfigurationScoreDao configurationScoreDao() {
    if (_configurationScoreDao != null) {
      return _configurationScoreDao;
    } else {
      synchronized(this) {
        if(_configurationScoreDao == null) {
          _configurationScoreDao = new ConfigurationScoreDao_Impl(this);
        }
        return _configurationScoreDao;
      }
    }
  }

  // Returns the cached QuestionDao, creating QuestionDao_Impl on the first request.
  @Override
  public QuestionDao questionDao() {
    if (_questionDao != null) {
      return _questionDao;
    } else {
      synchronized(this) {
        if(_questionDao == null) {
          _questionDao = new QuestionDao_Impl(this);
        }
        return _questionDao;
      }
    }
  }

  // Lazily builds the requirements DAO and reuses it for every later call.
  @Override
  public RequirementsDao requirementsDao() {
    if (_requirementsDao != null) {
      return _requirementsDao;
    } else {
      synchronized(this) {
        if(_requirementsDao == null) {
          _requirementsDao = new RequirementsDao_Impl(this);
        }
        return _requirementsDao;
      }
    }
  }

  // Backs _chkCriterionGroupConfigDao despite its different name. It has the same two-step null
  // check as the other accessors.
  @Override
  public ChkCriterionGroupConfigDao chkCriterionMetaGroupConfig() {
    if (_chkCriterionGroupConfigDao != null) {
      return _chkCriterionGroupConfigDao;
    } else {
      synchronized(this) {
        if(_chkCriterionGroupConfigDao == null) {
          _chkCriterionGroupConfigDao = new ChkCriterionGroupConfigDao_Impl(this);
        }
        return _chkCriterionGroupConfigDao;
      }
    }
  }

  // Returns the shared InspectionDao, built once from this database.
  @Override
  public InspectionDao inspectionDao() {
    if (_inspectionDao != null) {
      return _inspectionDao;
    } else {
      synchronized(this) {
        if(_inspectionDao == null) {
          _inspectionDao = new InspectionDao_Impl(this);
        }
        return _inspectionDao;
      }
    }
  }

  // Creates InsResultDao_Impl on first use. Later unlocked reads see it through the volatile
  // field.
  @Override
  public InsResultDao insResultDao() {
    if (_insResultDao != null) {
      return _insResultDao;
    } else {
      synchronized(this) {
        if(_insResultDao == null) {
          _insResultDao = new InsResultDao_Impl(this);
        }
        return _insResultDao;
      }
    }
  }

  // Build-once accessor for the inspection criterion DAO.
  @Override
  public InsCriterionDao insCriterionDao() {
    if (_insCriterionDao != null) {
      return _insCriterionDao;
    } else {
      synchronized(this) {
        if(_insCriterionDao == null) {
          _insCriterionDao = new InsCriterionDao_Impl(this);
        }
        return _insCriterionDao;
      }
    }
  }

  // Returns the single InsAnswerDao for this database, built under the shared lock.
  @Override
  public InsAnswerDao insAnswerDao() {
    if (_insAnswerDao != null) {
      return _insAnswerDao;
    } else {
      synchronized(this) {
        if(_insAnswerDao == null) {
          _insAnswerDao = new InsAnswerDao_Impl(this);
        }
        return _insAnswerDao;
      }
    }
  }

  // Lazily creates the inspection any-answer DAO and caches it.
  @Override
  public InsAnyAnswerDao insAnyAnswerDao() {
    if (_insAnyAnswerDao != null) {
      return _insAnyAnswerDao;
    } else {
      synchronized(this) {
        if(_insAnyAnswerDao == null) {
          _insAnyAnswerDao = new InsAnyAnswerDao_Impl(this);
        }
        return _insAnyAnswerDao;
      }
    }
  }

  // Returns the cached InsMeasurementDao, building it on the first call.
  @Override
  public InsMeasurementDao insMeasurementDao() {
    if (_insMeasurementDao != null) {
      return _insMeasurementDao;
    } else {
      synchronized(this) {
        if(_insMeasurementDao == null) {
          _insMeasurementDao = new InsMeasurementDao_Impl(this);
        }
        return _insMeasurementDao;
      }
    }
  }

  // Build-once accessor for the inspection photo DAO, using the same double null check.
  @Override
  public PhotoInspectionDao photoInspectionDao() {
    if (_photoInspectionDao != null) {
      return _photoInspectionDao;
    } else {
      synchronized(this) {
        if(_photoInspectionDao == null) {
          _photoInspectionDao = new PhotoInspectionDao_Impl(this);
        }
        return _photoInspectionDao;
      }
    }
  }

  // Returns the shared PhotoInspectionMetaDao, created on demand.
  @Override
  public PhotoInspectionMetaDao photoInspectionMetaDao() {
    if (_photoInspectionMetaDao != null) {
      return _photoInspectionMetaDao;
    } else {
      synchronized(this) {
        if(_photoInspectionMetaDao == null) {
          _photoInspectionMetaDao = new PhotoInspectionMetaDao_Impl(this);
        }
        return _photoInspectionMetaDao;
      }
    }
  }

  // Lazily builds BuildingDao_Impl. This is the accessor that fills _buildingDao.
  @Override
  public BuildingDao buildingDao() {
    if (_buildingDao != null) {
      return _buildingDao;
    } else {
      synchronized(this) {
        if(_buildingDao == null) {
          _buildingDao = new BuildingDao_Impl(this);
        }
        return _buildingDao;
      }
    }
  }

  // Returns the one QuestionAnyAnswerDao, built from this database on first use.
  @Override
  public QuestionAnyAnswerDao questionAnyAnswerDao() {
    if (_questionAnyAnswerDao != null) {
      return _questionAnyAnswerDao;
    } else {
      synchronized(this) {
        if(_questionAnyAnswerDao == null) {
          _questionAnyAnswerDao = new QuestionAnyAnswerDao_Impl(this);
        }
        return _questionAnyAnswerDao;
      }
    }
  }

  // Build-once accessor for the question option DAO.
  @Override
  public QuestionOptionDao questionOptionDao() {
    if (_questionOptionDao != null) {
      return _questionOptionDao;
    } else {
      synchronized(this) {
        if(_questionOptionDao == null) {
          _questionOptionDao = new QuestionOptionDao_Impl(this);
        }
        return _questionOptionDao;
      }
    }
  }

  // Fills _conditionalMessageRequirementsDao. The accessor name is singular while the field and
  // type are plural.
  @Override
  public ConditionalMessageRequirementsDao conditionalMessageRequirementDao() {
    if (_conditionalMessageRequirementsDao != null) {
      return _conditionalMessageRequirementsDao;
    } else {
      synchronized(this) {
        if(_conditionalMessageRequirementsDao == null) {
          _conditionalMessageRequirementsDao = new ConditionalMessageRequirementsDao_Impl(this);
        }
        return _conditionalMessageRequirementsDao;
      }
    }
  }

  // Fills _conditionalMessageQuestionDao. The lowercase "message" in this accessor's name is used
  // as it stands.
  @Override
  public ConditionalMessageQuestionDao conditionalmessageQuestionDao() {
    if (_conditionalMessageQuestionDao != null) {
      return _conditionalMessageQuestionDao;
    } else {
      synchronized(this) {
        if(_conditionalMessageQuestionDao == null) {
          _conditionalMessageQuestionDao = new ConditionalMessageQuestionDao_Impl(this);
        }
        return _conditionalMessageQuestionDao;
      }
    }
  }

  // Returns the shared ConditionalMessageQuestionOptionDao, created once under the lock on this
  // object.
  @Override
  public ConditionalMessageQuestionOptionDao conditionalMessageQuestionOptionDao() {
    if (_conditionalMessageQuestionOptionDao != null) {
      return _conditionalMessageQuestionOptionDao;
    } else {
      synchronized(this) {
        if(_conditionalMessageQuestionOptionDao == null) {
          _conditionalMessageQuestionOptionDao = new ConditionalMessageQuestionOptionDao_Impl(this);
        }
        return _conditionalMessageQuestionOptionDao;
      }
    }
  }

  // Lazily builds the conditional-message any-answer DAO and caches it.
  @Override
  public ConditionalMessageQuestionAnyAnswerDao conditionalMessageQuestionAnyAnswerDao() {
    if (_conditionalMessageQuestionAnyAnswerDao != null) {
      return _conditionalMessageQuestionAnyAnswerDao;
    } else {
      synchronized(this) {
        if(_conditionalMessageQuestionAnyAnswerDao == null) {
          _conditionalMessageQuestionAnyAnswerDao = new ConditionalMessageQuestionAnyAnswerDao_Impl(this);
        }
        return _conditionalMessageQuestionAnyAnswerDao;
      }
    }
  }

  // Returns the single DeviceDao_Impl, created on the first call.
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }
}
