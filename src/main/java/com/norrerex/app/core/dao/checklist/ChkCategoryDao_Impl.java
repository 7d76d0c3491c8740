/*
 * Stores and reads checklist category rows in SQLite through Room, with methods that hand their
 * work to CoroutinesRoom.execute and resume the given Continuation. Reads bind a checklistId or id
 * into a pooled query and map rows through __entityFromCursor. The list read returns categories
 * sorted by index, then by id. Writes run inside an explicit transaction using three adapters
 * built once in the constructor: abort-on-conflict batch insert, replace-on-conflict single insert
 * and delete by id. Both insert adapters bind through __bindColumns, whose positions must match
 * their column lists.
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

import com.norrerex.app.core.entities.checklist.ChkCategoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `chk_categories` table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChkCategoryDao_Impl implements ChkCategoryDao {
  private final RoomDatabase __db;

  // Used by insertCategories. A key conflict aborts and throws, so the surrounding transaction
  // rolls back the whole batch.
  private final EntityInsertionAdapter<ChkCategoryEntity> __insertionAdapterOfChkCategoryEntity_abort;

  // Used by insertCategory. A conflicting row is deleted and the new one inserted, so inserting an
  // existing id overwrites that category.
  private final EntityInsertionAdapter<ChkCategoryEntity> __insertionAdapterOfChkCategoryEntity_replace;

  private final EntityDeletionOrUpdateAdapter<ChkCategoryEntity> __deletionAdapterOfChkCategoryEntity;

  public ChkCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChkCategoryEntity_abort = new EntityInsertionAdapter<ChkCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order must match the positions bound in __bindColumns. `index` is backticked
        // because INDEX is an SQLite keyword.
        return "INSERT OR ABORT INTO `chk_categories` (`name`,`index`,`checklistId`,`id`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCategoryEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfChkCategoryEntity_replace = new EntityInsertionAdapter<ChkCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chk_categories` (`name`,`index`,`checklistId`,`id`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCategoryEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfChkCategoryEntity = new EntityDeletionOrUpdateAdapter<ChkCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chk_categories` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCategoryEntity value) {
        // Only the id is bound, so deletion matches by primary key alone.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object loadCategories(final long checklistId, final Continuation<? super List<ChkCategoryEntity>> continuation) {
    // The id breaks ties between equal index values. For example, categories with index 0 and ids
    // 5 and 3, plus one with index 1 and id 2, come back as ids 3, 5, 2.
    final String _sql = "SELECT * FROM chk_categories WHERE checklistId = ? ORDER BY `index` ASC, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, checklistId);
    // false means the read runs without a transaction. The query is released in the finally block
    // only after the cursor has been read.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ChkCategoryEntity>>() {
      @Override
      public List<ChkCategoryEntity> call() throws Exception {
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
  public Object loadCategory(final long id, final Continuation<? super ChkCategoryEntity> continuation) {
    // There is no LIMIT, but __toOne maps only the first row, and the result is null when no row
    // has this id.
    final String _sql = "SELECT * FROM chk_categories WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<ChkCategoryEntity>() {
      @Override
      public ChkCategoryEntity call() throws Exception {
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
  public Object insertCategories(final List<ChkCategoryEntity> categories, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Row ids come back in input order. If any insert throws, setTransactionSuccessful is
          // skipped and nothing from the batch is kept.
          final List<Long> _result = __insertionAdapterOfChkCategoryEntity_abort.insertAndReturnIdsList(categories);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertCategory(final ChkCategoryEntity category, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the stored row, including when a replace took place.
          final long _result = __insertionAdapterOfChkCategoryEntity_replace.insertAndReturnId(category);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteCategory(final ChkCategoryEntity[] categories, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The total counts only rows actually removed, so ids with no row add nothing.
          final int _total = __deletionAdapterOfChkCategoryEntity.handleMultiple(categories);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Positions 1 to 6 follow the insert column list. name, checklistId and the timestamps bind NULL
  // when absent. index is bound directly, so it is never NULL in a written row.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ChkCategoryEntity value) {
    if (value.getName() == null) stmt.bindNull(1); else stmt.bindString(1, value.getName());
    stmt.bindLong(2, value.getIndex());
    if (value.getChecklistId() == null) stmt.bindNull(3); else stmt.bindLong(3, value.getChecklistId());
    stmt.bindLong(4, value.getId());
    if (value.getCreatedAt() == null) stmt.bindNull(5); else stmt.bindString(5, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(6); else stmt.bindString(6, value.getUpdatedAt());
  }

  // Columns are found by name on each call, so the mapping does not depend on the column order of
  // SELECT *. A missing column throws.
  private ChkCategoryEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    // index is read with getInt and no null check, which matches the way it is always bound on
    // write.
    return new ChkCategoryEntity(
        _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
        _cursor.getInt(_cursorIndexOfIndex),
        _cursor.isNull(_cursorIndexOfChecklistId) ? null : _cursor.getLong(_cursorIndexOfChecklistId),
        _cursor.getLong(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt));
  }

  private List<ChkCategoryEntity> __toList(final Cursor _cursor) {
    // The list is presized to the row count, and it stays empty, not null, when no category
    // matches.
    final List<ChkCategoryEntity> _result = new ArrayList<ChkCategoryEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private ChkCategoryEntity __toOne(final Cursor _cursor) {
    // Yields null on an empty cursor. Otherwise only the first row is mapped.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
