/*
 * Stores and reads ChkCriterionEntity rows in the chk_criteria table through Room, with suspending
 * calls that resume through the passed Continuation. Reads bind their argument to a pooled
 * RoomSQLiteQuery, run it on Room's executor, and turn the cursor into entities through __toList,
 * __toOne and __entityFromCursor. Writes use three adapters built once in the constructor: an
 * abort-on-conflict insert for batches, a replace-on-conflict insert for single rows, and a delete
 * matched by id. Each write runs in its own transaction. Both inserts share __bindColumns, so its
 * parameter order must match the column list in both INSERT strings.
 */
package com.norrerex.app.core.dao.checklist;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.core.entities.checklist.ChkCriterionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `chk_criteria` table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChkCriterionDao_Impl implements ChkCriterionDao {
  // Shared by every adapter and query in this class; all reads and writes go through this one
  // database.
  private final RoomDatabase __db;

  // Used only by insertChkCriteria, so a constraint conflict anywhere in a batch fails the call
  // instead of overwriting a row.
  private final EntityInsertionAdapter<ChkCriterionEntity> __insertionAdapterOfChkCriterionEntity_abort;

  // Used only by insertChkCriterion: a conflicting row is deleted and the new one is written in
  // its place.
  private final EntityInsertionAdapter<ChkCriterionEntity> __insertionAdapterOfChkCriterionEntity_replace;

  // Matches rows on the id column alone, so two entities with the same id but different other
  // fields delete the same row.
  private final EntityDeletionOrUpdateAdapter<ChkCriterionEntity> __deletionAdapterOfChkCriterionEntity;

  public ChkCriterionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChkCriterionEntity_abort = new EntityInsertionAdapter<ChkCriterionEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is inserted exactly as bound, with no nullif, so an id of 0 is stored as 0 rather
        // than left for the table to assign.
        return "INSERT OR ABORT INTO `chk_criteria` (`categoryId`,`index`,`criteria`,`regulation`,`code`,`url`,`label`,`limit`,`description`,`required`,`id`,`createdAt`,`updatedAt`,`requiredPhoto`,`commentAsSummary`,`showProbability`,`hasRequirements`,`hasExamples`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCriterionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfChkCriterionEntity_replace = new EntityInsertionAdapter<ChkCriterionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chk_criteria` (`categoryId`,`index`,`criteria`,`regulation`,`code`,`url`,`label`,`limit`,`description`,`required`,`id`,`createdAt`,`updatedAt`,`requiredPhoto`,`commentAsSummary`,`showProbability`,`hasRequirements`,`hasExamples`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCriterionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfChkCriterionEntity = new EntityDeletionOrUpdateAdapter<ChkCriterionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chk_criteria` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCriterionEntity value) {
        // Only the id is bound, which is the sole placeholder in the DELETE statement above.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // Returns every criterion whose categoryId equals the argument, in whatever order SQLite yields
  // them, or an empty list when none match. The Object return follows the Kotlin suspend
  // convention: either the result or a suspension marker.
  @Override
  public Object loadChkCriteria(final long categoryId, final Continuation<? super List<ChkCriterionEntity>> continuation) {
    final String _sql = "SELECT * FROM chk_criteria WHERE categoryId = ?";
    // The statement comes from a pool and has one argument slot; it must be released once, after
    // the cursor is done with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, categoryId);
    // false runs the query outside a transaction, since a single SELECT needs none.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ChkCriterionEntity>>() {
      @Override
      public List<ChkCriterionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __toList(_cursor);
        } finally {
          // The cursor is closed and the statement returned to the pool even if mapping a row
          // throws, so a failed read does not leak either one.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the first row whose id matches, or null when no row has that id, for example an id
  // that was deleted earlier.
  @Override
  public Object loadChkCriterion(final long id, final Continuation<? super ChkCriterionEntity> continuation) {
    final String _sql = "SELECT * FROM chk_criteria WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<ChkCriterionEntity>() {
      @Override
      public ChkCriterionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __toOne(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // The whole list is inserted in one transaction with INSERT OR ABORT. If the second of three
  // entities conflicts, the exception skips setTransactionSuccessful, endTransaction rolls back,
  // and none of the three is stored. On success the list holds one row id per entity, in input
  // order.
  @Override
  public Object insertChkCriteria(final List<ChkCriterionEntity> criteria, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfChkCriterionEntity_abort.insertAndReturnIdsList(criteria);
          // Marking success before returning is what lets endTransaction commit; leaving it out
          // would roll back every insert.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Writes one criterion with INSERT OR REPLACE and returns its row id, so saving an entity whose
  // id already exists overwrites that row instead of failing.
  @Override
  public Object insertChkCriterion(final ChkCriterionEntity criterion, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfChkCriterionEntity_replace.insertAndReturnId(criterion);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the number of rows removed across all entities. For entities with ids 5 and 9, where
  // only 5 is stored, the result is 1. An empty array deletes nothing and returns 0.
  @Override
  public Object deleteChkCriteria(final ChkCriterionEntity[] criteria, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfChkCriterionEntity.handleMultiple(criteria);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Parameter n here must match the n-th column named in both INSERT statements; nullable text
  // fields and the nullable limit become SQL NULL rather than being skipped.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ChkCriterionEntity value) {
    stmt.bindLong(1, value.getCategoryId());
    if (value.getIndex() == null) stmt.bindNull(2); else stmt.bindString(2, value.getIndex());
    if (value.getCriteria() == null) stmt.bindNull(3); else stmt.bindString(3, value.getCriteria());
    if (value.getRegulation() == null) stmt.bindNull(4); else stmt.bindString(4, value.getRegulation());
    if (value.getCode() == null) stmt.bindNull(5); else stmt.bindString(5, value.getCode());
    if (value.getUrl() == null) stmt.bindNull(6); else stmt.bindString(6, value.getUrl());
    if (value.getLabel() == null) stmt.bindNull(7); else stmt.bindString(7, value.getLabel());
    if (value.getLimit() == null) stmt.bindNull(8); else stmt.bindLong(8, value.getLimit());
    if (value.getDescription() == null) stmt.bindNull(9); else stmt.bindString(9, value.getDescription());
    // Booleans are stored as 1 or 0; reading treats any nonzero value as true.
    stmt.bindLong(10, value.getRequired() ? 1 : 0);
    stmt.bindLong(11, value.getId());
    if (value.getCreatedAt() == null) stmt.bindNull(12); else stmt.bindString(12, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(13); else stmt.bindString(13, value.getUpdatedAt());
    stmt.bindLong(14, value.getRequiredPhoto() ? 1 : 0);
    stmt.bindLong(15, value.getCommentAsSummary() ? 1 : 0);
    // showProbability is a plain int, with no null check, unlike the nullable limit above.
    stmt.bindLong(16, value.getShowProbability());
    stmt.bindLong(17, value.getHasRequirements() ? 1 : 0);
    stmt.bindLong(18, value.getHasExamples() ? 1 : 0);
  }

  // Resolves each column by name rather than by position, so the mapping does not depend on the
  // order SELECT * returns. A missing column makes getColumnIndexOrThrow throw.
  private ChkCriterionEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "criteria");
    final int _cursorIndexOfRegulation = CursorUtil.getColumnIndexOrThrow(_cursor, "regulation");
    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfRequiredPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredPhoto");
    final int _cursorIndexOfCommentAsSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "commentAsSummary");
    final int _cursorIndexOfShowProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "showProbability");
    final int _cursorIndexOfHasRequirements = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRequirements");
    final int _cursorIndexOfHasExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExamples");
    // Arguments are passed in the entity constructor's positional order; a nullable column reads
    // back as null only when isNull is true for it.
    return new ChkCriterionEntity(
        _cursor.getLong(_cursorIndexOfCategoryId),
        _cursor.isNull(_cursorIndexOfIndex) ? null : _cursor.getString(_cursorIndexOfIndex),
        _cursor.isNull(_cursorIndexOfCriteria) ? null : _cursor.getString(_cursorIndexOfCriteria),
        _cursor.isNull(_cursorIndexOfRegulation) ? null : _cursor.getString(_cursorIndexOfRegulation),
        _cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode),
        _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl),
        _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel),
        _cursor.isNull(_cursorIndexOfLimit) ? null : _cursor.getInt(_cursorIndexOfLimit),
        _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription),
        _cursor.getInt(_cursorIndexOfRequired) != 0,
        _cursor.getLong(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt),
        _cursor.getInt(_cursorIndexOfRequiredPhoto) != 0,
        _cursor.getInt(_cursorIndexOfCommentAsSummary) != 0,
        _cursor.getInt(_cursorIndexOfShowProbability),
        _cursor.getInt(_cursorIndexOfHasRequirements) != 0,
        _cursor.getInt(_cursorIndexOfHasExamples) != 0);
  }

  // Presizes the list from the row count, then maps rows from the cursor's current position
  // forward; a fresh cursor with no rows yields an empty list, never null.
  private List<ChkCriterionEntity> __toList(final Cursor _cursor) {
    final List<ChkCriterionEntity> _result = new ArrayList<ChkCriterionEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  // Only the first row is mapped; any further rows are ignored, and an empty cursor gives null.
  private ChkCriterionEntity __toOne(final Cursor _cursor) {
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
