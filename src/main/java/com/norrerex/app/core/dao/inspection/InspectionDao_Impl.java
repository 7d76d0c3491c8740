/*
 * Implements the InspectionDao contract on a Room database by mapping InspectionEntity objects to
 * rows of the inspections table and back. The constructor builds one insertion adapter, one
 * deletion adapter, one update adapter and seven reusable SQL statements, all tied to the same
 * RoomDatabase, and each public method uses one of them or a one-off query. Every write runs in
 * its own transaction through CoroutinesRoom.execute with the transaction flag set, so a failing
 * statement rolls back and the exception reaches the suspended caller. Every read takes a pooled
 * RoomSQLiteQuery, binds its arguments before handing off to CoroutinesRoom.execute, copies the
 * cursor column by column into InspectionEntity objects, and closes the cursor and releases the
 * query in a finally block. The read filters show the row states: in_progress and done both NULL
 * means new, a positive in_progress with NULL done means open, and positive values in both with
 * synced = 0 means finished but unsynced.
 */
package com.norrerex.app.core.dao.inspection;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.core.entities.inspection.InspectionEntity;
import com.norrerex.app.core.entityconverters.DateTimeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

/**
 * All fields are final and set once in the constructor, and per-call values live in locals
 * captured by each Callable. Concurrent calls therefore share only the database and the shared
 * statements. SharedSQLiteStatement's acquire hands out a separately compiled statement when its
 * cached one is already taken, so two calls never bind into the same statement object at once.
 */
@SuppressWarnings("unchecked")
public final class InspectionDao_Impl implements InspectionDao {
  /**
   * Database that every adapter and statement below is bound to. It also supplies the transactions
   * that each write opens and the dispatchers CoroutinesRoom.execute runs the Callables on.
   */
  private final RoomDatabase __db;

  /**
   * Writes every column of an InspectionEntity using INSERT OR REPLACE. Both insert methods use it
   * and return the SQLite row IDs it reports.
   */
  private final EntityInsertionAdapter<InspectionEntity> __insertionAdapterOfInspectionEntity;

  /**
   * Deletes rows by entity_id alone; no other field of the passed entities is read, so an entity
   * whose only correct field is entity_id is enough to remove its row.
   */
  private final EntityDeletionOrUpdateAdapter<InspectionEntity> __deletionAdapterOfInspectionEntity;

  /**
   * Rewrites all twenty-three columns of the row whose entity_id matches the entity. A field that
   * is null in the entity writes NULL over the stored value rather than keeping the old one.
   */
  private final EntityDeletionOrUpdateAdapter<InspectionEntity> __updateAdapterOfInspectionEntity;

  /**
   * Writes one time value into both updated_at and in_progress and clears synced. Calls reuse it
   * through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressDate;

  /**
   * Sets has_photo to 1 for one entity_id and leaves updated_at and synced as they were.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateInspectionHasPhoto;

  /**
   * Writes one millisecond value into updated_at, done and in_progress together and clears synced.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkDone;

  /**
   * Stores a new value in the id column and the synced flag of one row, chosen by entity_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateInspectionId;

  /**
   * Deletes one row by entity_id, the same key the deletion adapter matches on.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInspection;

  /**
   * Empties the inspections table; the SQL has no WHERE clause.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllInspections;

  /**
   * Deletes by the id column, not by entity_id, so it removes every row that carries that id and
   * never a row whose id is NULL.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletInspectionByInspectionId;

  /**
   * Only creates the adapter and statement objects; no SQL runs here. SharedSQLiteStatement
   * compiles the createQuery text lazily on first acquire, so a typo in one of these strings
   * surfaces only when its method is first called.
   */
  public InspectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder order in createQuery must match the indices used in bind exactly:
    // twenty-three columns, bound to indices 1 through 23 in the same sequence as the column list.
    this.__insertionAdapterOfInspectionEntity = new EntityInsertionAdapter<InspectionEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing one on a unique or primary-key
        // constraint deletes the old row and then inserts, instead of failing. Reinserting an
        // entity that already exists therefore replaces every column of the stored row.
        return "INSERT OR REPLACE INTO `inspections` (`entity_id`,`building_id`,`checklist_id`,`agentId`,`assigned`,`in_progress`,`done`,`deleted`,`score`,`max_score`,`percentage`,`download_date`,`report_link`,`cover`,`id`,`created_at`,`updated_at`,`has_photo`,`passed`,`synced`,`randomized`,`isDraft`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity. For the list insert, the same compiled statement is rebound and
      // executed for each element in turn.
      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionEntity value) {
        // The first four values have no null branch, which matches the read side building them
        // into plain long locals.
        stmt.bindLong(1, value.getEntityId());
        stmt.bindLong(2, value.getBuildingId());
        stmt.bindLong(3, value.getChecklistId());
        stmt.bindLong(4, value.getAgentId());
        // A nullable field binds NULL explicitly instead of being skipped. The statement keeps
        // earlier bindings between entities, so a skipped index would reuse the previous entity's
        // value.
        if (value.getAssigned() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAssigned());
        }
        if (value.getInProgress() == null) {
          stmt.bindNull(6);
        } else {
          // in_progress is stored as an integer. The open and unsynced queries test it with > 0,
          // and the new-inspection queries test it with ISNULL, so a stored 0 matches neither:
          // such a row drops out of both the new and the open lists.
          stmt.bindLong(6, value.getInProgress());
        }
        if (value.getDone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDone());
        }
        if (value.getDeleted() == null) {
          stmt.bindNull(8);
        } else {
          // deleted is written as text, not as a 0/1 flag, and no query in this class filters on
          // it.
          stmt.bindString(8, value.getDeleted());
        }
        if (value.getScore() == null) {
          stmt.bindNull(9);
        } else {
          // score and max_score keep NULL distinct from 0.0, so an unscored inspection reads back
          // as null rather than as a zero score.
          stmt.bindDouble(9, value.getScore());
        }
        if (value.getMaxScore() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getMaxScore());
        }
        // percentage has no null branch, so this adapter always stores a number in it, unlike
        // score and max_score.
        stmt.bindDouble(11, value.getPercentage());
        if (value.getDownloadDate() == null) {
          stmt.bindNull(12);
        } else {
          // download_date is stored as a string, unlike created_at and updated_at, which are bound
          // as integers further down.
          stmt.bindString(12, value.getDownloadDate());
        }
        if (value.getReportLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getReportLink());
        }
        if (value.getCover() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCover());
        }
        // id is nullable and separate from entity_id. loadInspectionByInspectionId and
        // deletInspectionByInspectionId find rows by it, so a row stored with a NULL id can never
        // be reached through those two methods.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getId());
        }
        // created_at and updated_at are stored as raw integers. loadNewInspections sorts by
        // created_at descending, and SQLite sorts NULL below every number, so rows without it come
        // last there.
        if (value.getCreatedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getUpdatedAt());
        }
        // has_photo has three states: true becomes 1, false becomes 0 and null stays NULL. The
        // Integer step keeps the null case apart so it is not forced to 0.
        final Integer _tmp;
        if (value.getHasPhoto() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHasPhoto() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        // passed, synced, randomized and isDraft have no null branch, so they are always stored as
        // exactly 0 or 1. The WHERE clauses that test synced = 0 and isDraft = 0 depend on those
        // exact values.
        final int _tmp_1;
        _tmp_1 = value.getPassed() ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSynced() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getRandomized() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isDraft() ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        // duration fills the last of the twenty-three placeholders, stored as a REAL with no null
        // branch.
        stmt.bindDouble(23, value.getDuration());
      }
    };
    // Matches only on entity_id. An entity whose entity_id is not in the table deletes nothing and
    // adds 0 to the total that handleMultiple returns.
    this.__deletionAdapterOfInspectionEntity = new EntityDeletionOrUpdateAdapter<InspectionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `inspections` WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionEntity value) {
        stmt.bindLong(1, value.getEntityId());
      }
    };
    // Uses the same column order as the insert adapter for indices 1 to 23 and adds index 24 for
    // the WHERE key.
    this.__updateAdapterOfInspectionEntity = new EntityDeletionOrUpdateAdapter<InspectionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this one statement. In
        // updateInspections the exception also escapes before setTransactionSuccessful, so every
        // row already updated in the batch is rolled back too.
        return "UPDATE OR ABORT `inspections` SET `entity_id` = ?,`building_id` = ?,`checklist_id` = ?,`agentId` = ?,`assigned` = ?,`in_progress` = ?,`done` = ?,`deleted` = ?,`score` = ?,`max_score` = ?,`percentage` = ?,`download_date` = ?,`report_link` = ?,`cover` = ?,`id` = ?,`created_at` = ?,`updated_at` = ?,`has_photo` = ?,`passed` = ?,`synced` = ?,`randomized` = ?,`isDraft` = ?,`duration` = ? WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionEntity value) {
        // The bindings mirror the insert adapter index for index. A column added to the entity has
        // to be added here, in the insert adapter and in every read method's cursor mapping, or
        // the numbering falls out of step.
        stmt.bindLong(1, value.getEntityId());
        stmt.bindLong(2, value.getBuildingId());
        stmt.bindLong(3, value.getChecklistId());
        stmt.bindLong(4, value.getAgentId());
        if (value.getAssigned() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAssigned());
        }
        if (value.getInProgress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getInProgress());
        }
        if (value.getDone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDone());
        }
        if (value.getDeleted() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeleted());
        }
        if (value.getScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getScore());
        }
        if (value.getMaxScore() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getMaxScore());
        }
        stmt.bindDouble(11, value.getPercentage());
        if (value.getDownloadDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadDate());
        }
        if (value.getReportLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getReportLink());
        }
        if (value.getCover() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCover());
        }
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getUpdatedAt());
        }
        final Integer _tmp;
        if (value.getHasPhoto() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHasPhoto() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.getPassed() ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSynced() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getRandomized() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isDraft() ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        stmt.bindDouble(23, value.getDuration());
        // The WHERE key is the entity's own entity_id, the same value bound to index 1, so an
        // update never moves a row to another key. An entity with no matching row changes nothing
        // and counts 0.
        stmt.bindLong(24, value.getEntityId());
      }
    };
    this.__preparedStmtOfUpdateProgressDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same DateTime is bound to both updated_at and in_progress, so afterwards in_progress
        // holds that timestamp. The in_progress > 0 queries then match and sort on this value, and
        // setting synced = 0 puts the row back among the unsynced ones.
        final String _query = "UPDATE inspections SET updated_at = ?, in_progress = ?, synced = 0 WHERE entity_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInspectionHasPhoto = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only has_photo changes. Calling it again on the same row, or on an entity_id with no
        // row, does nothing further.
        final String _query = "UPDATE inspections SET has_photo = 1 WHERE entity_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One millisecond value fills updated_at, done and in_progress, so the finishing time
        // overwrites the row's in_progress. For example, markDone(5, 1000) leaves all three
        // columns of row 5 at 1000 and synced at 0.
        final String _query = "UPDATE inspections SET updated_at = ?, done = ?, in_progress = ?, synced = 0 WHERE entity_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInspectionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // synced comes from the caller's flag instead of being cleared. Of the seven shared
        // statements, this is the only one that can set synced to 1.
        final String _query = "UPDATE inspections SET id = ?, synced = ? WHERE entity_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInspection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has the same effect as passing an entity with this entity_id to the array overload of
        // deleteInspection, but needs only the key.
        final String _query = "DELETE FROM inspections WHERE entity_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllInspections = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row is removed, including drafts and unsynced rows.
        final String _query = "DELETE FROM inspections";
        return _query;
      }
    };
    this.__preparedStmtOfDeletInspectionByInspectionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, comparing NULL with a bound value is never true, so rows with no id survive this
        // delete.
        final String _query = "DELETE FROM inspections where id = ?";
        return _query;
      }
    };
  }

  /**
   * Suspends until the insert commits and returns the row ID SQLite reports for the new row. The
   * trailing Continuation makes this a suspend function for Kotlin callers, and the Object
   * returned is either the Long result or the coroutine suspension marker.
   */
  @Override
  public Object insertInspection(final InspectionEntity inspection,
      final Continuation<? super Long> p1) {
    // Passing true runs the Callable on Room's transaction dispatcher. If the caller is already
    // inside a Room transaction on an open database, the Callable runs directly within it instead.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // endTransaction commits only if setTransactionSuccessful ran first. If insertAndReturnId
        // throws, control jumps to finally with the flag unset, and the insert is rolled back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfInspectionEntity.insertAndReturnId(inspection);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Inserts the entities in list order in one transaction and returns their row IDs in the same
   * order. An empty list returns an empty list, and a failure on any element rolls back the ones
   * inserted before it.
   */
  @Override
  public Object insertInspections(final List<InspectionEntity> inspections,
      final Continuation<? super List<Long>> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element is bound and executed through the shared insert statement, and its row ID
          // is collected before the next one is bound.
          final List<Long> _result = __insertionAdapterOfInspectionEntity.insertAndReturnIdsList(inspections);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Deletes by each entity's entity_id and returns how many rows were removed in total. A repeated
   * key counts once, because the second delete finds nothing: an array with entity_ids 1, 1 and 9,
   * where only 1 exists, returns 1.
   */
  @Override
  public Object deleteInspection(final InspectionEntity[] inspection,
      final Continuation<? super Integer> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per array element and adds up the rows each run
          // affected.
          final int _total = __deletionAdapterOfInspectionEntity.handleMultiple(inspection);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Rewrites every column of each matching row and returns how many rows changed. An element whose
   * entity_id has no row adds 0 and raises no error.
   */
  @Override
  public Object updateInspections(final InspectionEntity[] inspection,
      final Continuation<? super Integer> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The total counts rows, not elements: three entities of which two exist return 2.
          final int _total = __updateAdapterOfInspectionEntity.handleMultiple(inspection);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Returns how many rows were updated: 1 when entityId exists and 0 otherwise. The DateTime is
   * converted through DateTimeConverter.dateToTimestamp separately for each of the two
   * placeholders it fills.
   */
  @Override
  public Object updateProgressDate(final long entityId, final DateTime dateTime,
      final Continuation<? super Integer> p2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // acquire returns the cached compiled statement, or a new one if another call holds it.
        // The release in finally hands it back so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgressDate.acquire();
        int _argIndex = 1;
        // The converted value goes into both the updated_at and the in_progress placeholder, so
        // the two columns end up equal.
        _stmt.bindLong(_argIndex, DateTimeConverter.dateToTimestamp(dateTime));
        _argIndex = 2;
        _stmt.bindLong(_argIndex, DateTimeConverter.dateToTimestamp(dateTime));
        _argIndex = 3;
        // All bindings happen before the transaction opens; only executeUpdateDelete runs inside
        // it.
        _stmt.bindLong(_argIndex, entityId);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows the UPDATE touched. The boxed value is
          // what the Continuation receives.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Both cleanup steps are in finally, so even when the update throws, the transaction is
          // closed and the shared statement is marked free again. Without the release, every later
          // call would compile a new statement.
          __db.endTransaction();
          __preparedStmtOfUpdateProgressDate.release(_stmt);
        }
      }
    }, p2);
  }

  /**
   * Returns Unit instead of a row count, so the caller cannot tell whether entityId matched a row.
   */
  @Override
  public Object updateInspectionHasPhoto(final long entityId,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInspectionHasPhoto.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, entityId);
        __db.beginTransaction();
        try {
          // The number of affected rows is discarded; the method only guarantees the statement ran
          // and committed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateInspectionHasPhoto.release(_stmt);
        }
      }
    }, p1);
  }

  /**
   * Returns the number of rows changed. dateTimeMillis is bound three times because the statement
   * writes it into three columns.
   */
  @Override
  public Object markDone(final long entityId, final long dateTimeMillis,
      final Continuation<? super Integer> p2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDone.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, dateTimeMillis);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, dateTimeMillis);
        _argIndex = 3;
        // Indices 1 to 3 get the same time and index 4 gets the key, matching the placeholder
        // order updated_at, done, in_progress, entity_id.
        _stmt.bindLong(_argIndex, dateTimeMillis);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, entityId);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfMarkDone.release(_stmt);
        }
      }
    }, p2);
  }

  /**
   * The first argument is the value stored in id and the second is the row key. For example,
   * updateInspectionId(42, 7, true) gives row 7 an id of 42 and synced 1, which removes it from
   * loadUnSyncedInspections and unSyncedCount.
   */
  @Override
  public Object updateInspectionId(final long id, final long entityId, final boolean sync,
      final Continuation<? super Integer> p3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInspectionId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        final int _tmp;
        // The boolean is turned into 1 or 0, the same encoding the adapters use for synced.
        _tmp = sync ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, entityId);
        __db.beginTransaction();
        try {
          // The result is 0 when no row has this entityId, in which case id and synced stay
          // unchanged everywhere.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateInspectionId.release(_stmt);
        }
      }
    }, p3);
  }

  /**
   * Returns 1 if a row with that entity_id existed and 0 if not.
   */
  @Override
  public Object deleteInspection(final long withEntityId, final Continuation<? super Integer> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInspection.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, withEntityId);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteInspection.release(_stmt);
        }
      }
    }, p1);
  }

  /**
   * There is nothing to bind, so the statement runs exactly as acquired. The count returned is the
   * number of rows removed.
   */
  @Override
  public Object deleteAllInspections(final Continuation<? super Integer> p0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllInspections.acquire();
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllInspections.release(_stmt);
        }
      }
    }, p0);
  }

  /**
   * Deletes by the id column and returns Unit, throwing away how many rows matched.
   */
  @Override
  public Object deletInspectionByInspectionId(final long inspectionId,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletInspectionByInspectionId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, inspectionId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeletInspectionByInspectionId.release(_stmt);
        }
      }
    }, p1);
  }

  /**
   * Returns every row, drafts included, in whatever order SQLite produces, since there is no ORDER
   * BY. An empty table gives an empty list, never null.
   */
  @Override
  public Object loadInspections(final Continuation<? super List<InspectionEntity>> p0) {
    final String _sql = "SELECT * FROM inspections";
    // The pooled query object is acquired here with zero bind slots and returned to the pool by
    // the release in call's finally block. Once released it must not be used again, since the pool
    // can hand it to another caller.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs the read on Room's query dispatcher without opening a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionEntity>>() {
      @Override
      public List<InspectionEntity> call() throws Exception {
        // The two trailing arguments ask for no copy of the cursor and no cancellation signal, so
        // the cursor is used as the query returns it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once, before the loop, rather than once per
          // row. getColumnIndexOrThrow throws when a name is missing, so if the table lacks any of
          // the twenty-three columns the whole read fails instead of producing half-filled
          // entities.
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          // getCount sizes the list to the number of result rows, so the loop never has to grow
          // it.
          final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
          // The cursor starts before the first row, so an empty result skips the loop and returns
          // the empty list.
          while(_cursor.moveToNext()) {
            final InspectionEntity _item;
            final long _tmpEntityId;
            // Values mapped to primitives are read without a null check. An Android cursor returns
            // 0 for a NULL field read with getLong or getDouble.
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            // getString returns null for a NULL field, so the text columns need no isNull test.
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            // Nullable numbers check isNull first, because getLong on its own would turn NULL into
            // 0 and the two could no longer be told apart.
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            // has_photo is decoded in two steps so that NULL stays null. Any nonzero integer
            // counts as true, so a stored 2 would also read as true.
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            // Flags that cannot be null treat any nonzero value as true, and NULL, which reads as
            // 0, as false.
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            // The constructor arguments follow the table's column order. Swapping two of the same
            // type, such as buildingId and checklistId, would still compile and would silently
            // mislabel the data.
            _item = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
            _result.add(_item);
          }
          // The list is returned only after the loop finishes, so an exception while mapping any
          // row discards the whole result instead of returning part of it.
          return _result;
        } finally {
          // Closing the cursor and releasing the query happen in finally, so they run even when
          // mapping throws, and the query object goes back to Room's pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  /**
   * Returns non-draft rows that have neither in_progress nor done set, newest created_at first.
   */
  @Override
  public Object loadNewInspections(final Continuation<? super List<InspectionEntity>> p0) {
    // ISNULL is SQLite's spelling of IS NULL. A row whose in_progress is 0 is not NULL, so it is
    // left out here even though no open query would return it either.
    final String _sql = "SELECT * FROM inspections WHERE in_progress ISNULL AND done ISNULL AND isDraft = 0 ORDER BY created_at DESC";
    // The SQL has no placeholders, so the query is acquired with zero slots and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionEntity>>() {
      @Override
      public List<InspectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionEntity _item;
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            // The WHERE clause requires in_progress to be NULL, so this branch yields null on
            // every row of this result.
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            // done is likewise null on every row this query returns.
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            // isDraft is always false here because the query requires isDraft = 0.
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            // Rows leave this list once updateProgressDate or markDone writes a value into
            // in_progress.
            _item = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
            _result.add(_item);
          }
          // With created_at values of 10, 30 and NULL, the list comes back ordered 30, 10, then
          // the NULL row.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  /**
   * Returns non-draft rows with a positive in_progress and no done value, highest in_progress
   * first.
   */
  @Override
  public Object loadOpenInspections(final Continuation<? super List<InspectionEntity>> p0) {
    // in_progress > 0 is false for NULL, so new rows never appear here, and markDone fills done,
    // which takes a row off this list. Since updateProgressDate stores its time in in_progress,
    // sorting descending puts the most recently progressed row first.
    final String _sql = "SELECT * FROM inspections WHERE in_progress > 0 AND done ISNULL AND isDraft = 0 ORDER BY in_progress DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionEntity>>() {
      @Override
      public List<InspectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionEntity _item;
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              // The isNull test still runs for each row, but the filter guarantees a positive
              // value, so this list never holds null here.
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              // done is always null in this result.
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            // synced can hold either value in this list, because open rows are not filtered by
            // sync state.
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _item = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
            _result.add(_item);
          }
          // With in_progress values of 5, 9 and 7, the list comes back ordered 9, 7, 5.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  /**
   * Returns finished non-draft rows that are still marked unsynced, highest in_progress first.
   */
  @Override
  public Object loadUnSyncedDoneInspections(
      final Continuation<? super List<InspectionEntity>> p0) {
    // After markDone, in_progress and done hold the same time and synced is 0, so the row matches
    // every condition here until updateInspectionId sets synced to 1 or an update rewrites it. For
    // example, a row with in_progress 1000, done 1000, isDraft 0 and synced 0 matches; the same
    // row with synced 1 does not.
    final String _sql = "SELECT * FROM inspections WHERE in_progress > 0 AND done > 0 AND isDraft = 0 AND synced = 0 ORDER BY in_progress DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionEntity>>() {
      @Override
      public List<InspectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionEntity _item;
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              // done is non-null and positive on every row returned here.
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            // Always false here, since the WHERE clause requires synced = 0.
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _item = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  /**
   * Applies the same selection as loadNewInspections, limited to one building_id.
   */
  @Override
  public Object loadNewInspectionsByBuildingId(final long buildingId,
      final Continuation<? super List<InspectionEntity>> p1) {
    final String _sql = "SELECT * FROM inspections WHERE in_progress ISNULL AND done ISNULL AND building_id = ? AND isDraft = 0 ORDER BY created_at DESC";
    // The SQL has one placeholder, so the query is acquired with one slot and buildingId fills
    // slot 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The value is bound on the calling thread; call later runs the query with its binding already
    // in place.
    _statement.bindLong(_argIndex, buildingId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionEntity>>() {
      @Override
      public List<InspectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionEntity _item;
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            // building_id equals the requested buildingId on every row returned.
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _item = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  /**
   * Returns the open rows of one building, ordered as in loadOpenInspections. A building with no
   * open rows, or an unknown buildingId, gives an empty list.
   */
  @Override
  public Object loadOpenInspectionsByBuildingId(final long buildingId,
      final Continuation<? super List<InspectionEntity>> p1) {
    // building_id is compared with =, so a buildingId that appears nowhere in the table simply
    // matches nothing.
    final String _sql = "SELECT * FROM inspections WHERE in_progress > 0 AND done ISNULL AND building_id = ? AND isDraft = 0 ORDER BY in_progress DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, buildingId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionEntity>>() {
      @Override
      public List<InspectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionEntity _item;
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              // The list is sorted on this value, so the first entity has the largest in_progress
              // for the building.
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _item = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  /**
   * Besides synced = 0, this query also requires done > 0. It therefore returns the rows of
   * loadUnSyncedDoneInspections limited to one building, not the wider set of
   * loadUnSyncedInspections.
   */
  @Override
  public Object loadUnSyncedInpsectionsByBuildingId(final long buildingId,
      final Continuation<? super List<InspectionEntity>> p1) {
    // A row in building 3 with in_progress 1000, done NULL and synced 0 is counted by
    // unSyncedCount but is not returned here for buildingId 3, because NULL > 0 is not true.
    final String _sql = "SELECT * FROM inspections WHERE in_progress > 0 AND done > 0 AND building_id = ? AND isDraft = 0 AND synced = 0 ORDER BY in_progress DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, buildingId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionEntity>>() {
      @Override
      public List<InspectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionEntity _item;
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            // synced reads false on every row of this result.
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _item = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  /**
   * Returns the row with this entity_id, or null when there is none. Drafts and rows in any state
   * are included.
   */
  @Override
  public Object loadInspection(final long entityId,
      final Continuation<? super InspectionEntity> p1) {
    final String _sql = "SELECT * FROM inspections WHERE entity_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // entityId fills the single placeholder before the read is handed to CoroutinesRoom.execute.
    _statement.bindLong(_argIndex, entityId);
    return CoroutinesRoom.execute(__db, false, new Callable<InspectionEntity>() {
      @Override
      public InspectionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final InspectionEntity _result;
          // moveToFirst reads at most one row; when the result is empty it returns false and the
          // method yields null.
          if(_cursor.moveToFirst()) {
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _result = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
          } else {
            // A missing entity_id gives null rather than an exception, so callers have to check
            // for it.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  /**
   * Returns every non-draft row with synced = 0 and a positive in_progress, whether or not it is
   * done, in no fixed order.
   */
  @Override
  public Object loadUnSyncedInspections(final Continuation<? super List<InspectionEntity>> p0) {
    // done is not tested, unlike in the two done-only queries, so both open rows touched by
    // updateProgressDate and finished rows from markDone appear. For example, unsynced rows with
    // in_progress 1000 and done NULL, and with in_progress 1000 and done 1000, are both returned.
    final String _sql = "SELECT * FROM inspections WHERE synced = 0 AND in_progress > 0 AND isDraft = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionEntity>>() {
      @Override
      public List<InspectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionEntity _item;
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              // done may be null or set on the rows of this list.
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            // Always false here, given the synced = 0 filter.
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _item = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  /**
   * Returns every non-draft row with a positive in_progress, whatever its done and synced values,
   * in no fixed order.
   */
  @Override
  public Object loadInspectionsWithProgress(
      final Continuation<? super List<InspectionEntity>> p0) {
    // The result combines the open and the finished rows. New rows, whose in_progress is NULL, are
    // left out.
    final String _sql = "SELECT * FROM inspections WHERE in_progress > 0 AND isDraft = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionEntity>>() {
      @Override
      public List<InspectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionEntity _item;
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _item = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  /**
   * Returns at most lastLimitCount non-draft rows with a positive in_progress, largest in_progress
   * first.
   */
  @Override
  public Object loadInspectionsWithProgressLast(final int lastLimitCount,
      final Continuation<? super List<InspectionEntity>> p1) {
    // SQLite treats a negative LIMIT as no limit and a LIMIT of 0 as an empty result. With rows
    // whose in_progress is 300, 200 and 100, a limit of 2 returns the 300 and 200 rows, 0 returns
    // none, and -1 returns all three.
    final String _sql = "SELECT * FROM inspections WHERE in_progress > 0 AND isDraft = 0 ORDER BY in_progress DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int limit is widened to long for binding.
    _statement.bindLong(_argIndex, lastLimitCount);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionEntity>>() {
      @Override
      public List<InspectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          // getCount reflects the limited result, so when the limit is positive the list is never
          // presized beyond lastLimitCount.
          final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionEntity _item;
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _item = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  /**
   * Counts the rows loadUnSyncedInspections would return, using the same WHERE clause, without
   * building any entities.
   */
  @Override
  public Object unSyncedCount(final Continuation<? super Integer> p0) {
    // COUNT(*) yields one row even when nothing matches, and that row holds 0.
    final String _sql = "SELECT COUNT(*) FROM inspections WHERE synced = 0 AND in_progress > 0 AND isDraft = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The result has no named columns, so the count is read from column position 0.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  /**
   * Finds a row by the id column instead of entity_id and returns it, or null if there is none.
   * Drafts are included.
   */
  @Override
  public Object loadInspectionByInspectionId(final long id,
      final Continuation<? super InspectionEntity> p1) {
    // If several rows share an id, there is no ORDER BY, so SQLite decides which one comes first,
    // and only that one is returned.
    final String _sql = "SELECT * FROM inspections WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<InspectionEntity>() {
      @Override
      public InspectionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "building_id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
          final int _cursorIndexOfReportLink = CursorUtil.getColumnIndexOrThrow(_cursor, "report_link");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "has_photo");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfRandomized = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final InspectionEntity _result;
          // Only the first row is mapped; any further matches are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final long _tmpBuildingId;
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final String _tmpAssigned;
            _tmpAssigned = _cursor.getString(_cursorIndexOfAssigned);
            final Long _tmpInProgress;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmpInProgress = null;
            } else {
              _tmpInProgress = _cursor.getLong(_cursorIndexOfInProgress);
            }
            final Long _tmpDone;
            if (_cursor.isNull(_cursorIndexOfDone)) {
              _tmpDone = null;
            } else {
              _tmpDone = _cursor.getLong(_cursorIndexOfDone);
            }
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Double _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getDouble(_cursorIndexOfMaxScore);
            }
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            final String _tmpReportLink;
            _tmpReportLink = _cursor.getString(_cursorIndexOfReportLink);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Boolean _tmpHasPhoto;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasPhoto);
            }
            if (_tmp == null) {
              _tmpHasPhoto = null;
            } else {
              _tmpHasPhoto = _tmp != 0;
            }
            final boolean _tmpPassed;
            _tmpPassed = _cursor.getInt(_cursorIndexOfPassed) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            final boolean _tmpRandomized;
            _tmpRandomized = _cursor.getInt(_cursorIndexOfRandomized) != 0;
            final boolean _tmpIsDraft;
            _tmpIsDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _result = new InspectionEntity(_tmpEntityId,_tmpBuildingId,_tmpChecklistId,_tmpAgentId,_tmpAssigned,_tmpInProgress,_tmpDone,_tmpDeleted,_tmpScore,_tmpMaxScore,_tmpPercentage,_tmpDownloadDate,_tmpReportLink,_tmpCover,_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpHasPhoto,_tmpPassed,_tmpSynced,_tmpRandomized,_tmpIsDraft,_tmpDuration);
          } else {
            // The result is null when no row has this id, which includes the case where every row
            // stores NULL in id.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }
}
