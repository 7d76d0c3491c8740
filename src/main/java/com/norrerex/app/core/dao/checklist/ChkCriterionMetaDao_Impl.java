/*
 * Stores one meta row per criterion in chk_criterion_meta, keyed by its own id and looked up by
 * criterionId. insertMeta writes through a replace-on-conflict adapter whose id passes through
 * nullif, loadMeta returns a single entity or null, and deleteMeta removes a row by id. Each call
 * is a suspending Room operation; the two writes each run inside their own transaction.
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

import com.norrerex.app.core.entities.checklist.ChkCriterionMetaEntity;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `chk_criterion_meta` table, one row per criterion.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChkCriterionMetaDao_Impl implements ChkCriterionMetaDao {
  private final RoomDatabase __db;

  // The only insert path here, INSERT OR REPLACE, so saving a meta row whose key conflicts
  // overwrites it instead of failing.
  private final EntityInsertionAdapter<ChkCriterionMetaEntity> __insertionAdapterOfChkCriterionMetaEntity;

  private final EntityDeletionOrUpdateAdapter<ChkCriterionMetaEntity> __deletionAdapterOfChkCriterionMetaEntity;

  public ChkCriterionMetaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChkCriterionMetaEntity = new EntityInsertionAdapter<ChkCriterionMetaEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is sent as NULL, so a new meta row gets an id from the table rather than the
        // literal 0.
        return "INSERT OR REPLACE INTO `chk_criterion_meta` (`id`,`criterionId`,`randomizeGroups`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCriterionMetaEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfChkCriterionMetaEntity = new EntityDeletionOrUpdateAdapter<ChkCriterionMetaEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chk_criterion_meta` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCriterionMetaEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // Returns the row id written: the new id when the entity's id was 0, or the same id when an
  // existing row was replaced.
  @Override
  public Object insertMeta(final ChkCriterionMetaEntity meta, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfChkCriterionMetaEntity.insertAndReturnId(meta);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Matches on criterionId rather than id. If several rows share a criterionId, only the first one
  // SQLite returns is mapped; with none the result is null.
  @Override
  public Object loadMeta(final long criterionId, final Continuation<? super ChkCriterionMetaEntity> continuation) {
    final String _sql = "SELECT * FROM chk_criterion_meta WHERE criterionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, criterionId);
    return CoroutinesRoom.execute(__db, false, new Callable<ChkCriterionMetaEntity>() {
      @Override
      public ChkCriterionMetaEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __toOne(_cursor);
        } finally {
          _cursor.close();
          // Released only after the cursor is closed, returning the pooled statement whether or
          // not mapping threw.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Uses handle for a single entity, returning the rows deleted for its id: 0 when no row has that
  // id.
  @Override
  public Object deleteMeta(final ChkCriterionMetaEntity meta, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfChkCriterionMetaEntity.handle(meta);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Parameter order matches the INSERT column list; randomizeGroups is stored as 1 or 0.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ChkCriterionMetaEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getCriterionId());
    stmt.bindLong(3, value.getRandomizeGroups() ? 1 : 0);
  }

  // Any nonzero randomizeGroups value reads back as true.
  private ChkCriterionMetaEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCriterionId = CursorUtil.getColumnIndexOrThrow(_cursor, "criterionId");
    final int _cursorIndexOfRandomizeGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "randomizeGroups");
    return new ChkCriterionMetaEntity(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfCriterionId),
        _cursor.getInt(_cursorIndexOfRandomizeGroups) != 0);
  }

  // Maps the first row only, returning null for an empty cursor.
  private ChkCriterionMetaEntity __toOne(final Cursor _cursor) {
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
