/*
 * Maps `chk_options` rows to and from ChkOptionEntity and runs every query and write through
 * CoroutinesRoom.execute, so callers use them as Kotlin suspend functions. The constructor builds
 * four statement adapters once. All writes bind through __bindColumns, whose parameter order must
 * match the column lists in the INSERT and UPDATE text. Reads acquire a pooled RoomSQLiteQuery,
 * map the cursor with __toOne or __toList, and close the cursor and release the query in a finally
 * block. Each write runs in its own transaction, which commits only if the adapter call returns
 * without throwing.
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

import com.norrerex.app.core.entities.checklist.ChkOptionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `chk_options` table: a criterion's answer options, linked by criteriaId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChkOptionDao_Impl implements ChkOptionDao {
  // Database handle shared by every adapter and query; all transactions and cursors in this class
  // go through it.
  private final RoomDatabase __db;

  // Backs the batch insert. OR ABORT makes a key or constraint conflict throw. The transaction is
  // then never marked successful, so rows already inserted from the same list are rolled back too.
  private final EntityInsertionAdapter<ChkOptionEntity> __insertionAdapterOfChkOptionEntity_abort;

  // Backs the single insert. OR REPLACE deletes any existing row that conflicts with the new one,
  // for instance one with the same id, and writes the new row instead of failing.
  private final EntityInsertionAdapter<ChkOptionEntity> __insertionAdapterOfChkOptionEntity_replace;

  private final EntityDeletionOrUpdateAdapter<ChkOptionEntity> __deletionAdapterOfChkOptionEntity;

  // Rewrites every column of the row whose id matches the entity's id. The same id is bound into
  // SET and WHERE, so this never moves a row to a new id.
  private final EntityDeletionOrUpdateAdapter<ChkOptionEntity> __updateAdapterOfChkOptionEntity;

  // Each adapter is created once per DAO instance and reuses its prepared statement on later
  // calls.
  public ChkOptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChkOptionEntity_abort = new EntityInsertionAdapter<ChkOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // `id` is bound exactly as the entity holds it, with no nullif, so an id of 0 is stored as
        // 0 rather than being turned into NULL.
        return "INSERT OR ABORT INTO `chk_options` (`criteriaId`,`label`,`color`,`index`,`id`,`createdAt`,`updatedAt`,`groupIndex`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkOptionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfChkOptionEntity_replace = new EntityInsertionAdapter<ChkOptionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chk_options` (`criteriaId`,`label`,`color`,`index`,`id`,`createdAt`,`updatedAt`,`groupIndex`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkOptionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfChkOptionEntity = new EntityDeletionOrUpdateAdapter<ChkOptionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chk_options` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkOptionEntity value) {
        // Deletion matches on id alone. The entity's other fields play no part, and an id absent
        // from the table removes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChkOptionEntity = new EntityDeletionOrUpdateAdapter<ChkOptionEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `chk_options` SET `criteriaId` = ?,`label` = ?,`color` = ?,`index` = ?,`id` = ?,`createdAt` = ?,`updatedAt` = ?,`groupIndex` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkOptionEntity value) {
        __bindColumns(stmt, value);
        // Parameter 9 is the WHERE id. Parameters 1 to 8 come from the shared binder, in the same
        // order as the SET list.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public Object loadChkOption(final long id, final Continuation<? super ChkOptionEntity> continuation) {
    final String _sql = "SELECT * FROM chk_options WHERE id = ? LIMIT 1";
    // The query object comes from Room's pool and must be released after use. The finally block
    // below does this after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<ChkOptionEntity>() {
      @Override
      public ChkOptionEntity call() throws Exception {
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

  @Override
  public Object loadChkOptions(final long criteriaId, final Continuation<? super List<ChkOptionEntity>> continuation) {
    final String _sql = "SELECT * FROM chk_options WHERE criteriaId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, criteriaId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ChkOptionEntity>>() {
      @Override
      public List<ChkOptionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __toList(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertChkOptions(final List<ChkOptionEntity> options, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the ABORT adapter, so a conflicting id anywhere in the list fails the whole
          // batch.
          final List<Long> _result = __insertionAdapterOfChkOptionEntity_abort.insertAndReturnIdsList(options);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertChkOption(final ChkOptionEntity option, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the REPLACE adapter, so saving an option whose id already exists overwrites that
          // row. The result is the rowid of the written row.
          final long _result = __insertionAdapterOfChkOptionEntity_replace.insertAndReturnId(option);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateChkOptions(final ChkOptionEntity[] options, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfChkOptionEntity.handleMultiple(options);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteChkOption(final ChkOptionEntity[] option, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple sums the rows deleted per element. For example, deleting three options
          // of which one is already gone returns 2.
          final int _total = __deletionAdapterOfChkOptionEntity.handleMultiple(option);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Binds in the column order of both INSERT statements: 1 criteriaId, 2 label, 3 color, 4 index,
  // 5 id, 6 createdAt, 7 updatedAt, 8 groupIndex. Null fields are bound as SQL NULL rather than
  // skipped, so a null label clears the stored label on update.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ChkOptionEntity value) {
    stmt.bindLong(1, value.getCriteriaId());
    if (value.getLabel() == null) stmt.bindNull(2); else stmt.bindString(2, value.getLabel());
    if (value.getColor() == null) stmt.bindNull(3); else stmt.bindLong(3, value.getColor());
    if (value.getIndex() == null) stmt.bindNull(4); else stmt.bindLong(4, value.getIndex());
    stmt.bindLong(5, value.getId());
    if (value.getCreatedAt() == null) stmt.bindNull(6); else stmt.bindString(6, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(7); else stmt.bindString(7, value.getUpdatedAt());
    stmt.bindLong(8, value.getGroupIndex());
  }

  // Looks columns up by name, so the mapping does not depend on the column order of SELECT *. A
  // missing column throws from getColumnIndexOrThrow. The nullable fields check isNull first so
  // that SQL NULL comes back as a Kotlin null.
  private ChkOptionEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfCriteriaId = CursorUtil.getColumnIndexOrThrow(_cursor, "criteriaId");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfGroupIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIndex");
    return new ChkOptionEntity(
        _cursor.getLong(_cursorIndexOfCriteriaId),
        _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel),
        _cursor.isNull(_cursorIndexOfColor) ? null : _cursor.getInt(_cursorIndexOfColor),
        _cursor.isNull(_cursorIndexOfIndex) ? null : _cursor.getInt(_cursorIndexOfIndex),
        _cursor.getLong(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt),
        _cursor.getInt(_cursorIndexOfGroupIndex));
  }

  private List<ChkOptionEntity> __toList(final Cursor _cursor) {
    // The list is presized to the cursor's row count. An empty result gives an empty list, never
    // null.
    final List<ChkOptionEntity> _result = new ArrayList<ChkOptionEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private ChkOptionEntity __toOne(final Cursor _cursor) {
    // Only the first row is read. moveToFirst is false for an empty cursor, which yields null.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
