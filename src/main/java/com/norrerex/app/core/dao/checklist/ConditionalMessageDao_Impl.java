/*
 * Stores and reads ConditionalMessageEntity rows in `conditional_messages`, keyed by id and
 * grouped by checklistId, through suspend-style methods run by CoroutinesRoom.execute. Inserts
 * share __bindColumns, which writes the message type as the string that
 * ConditionalMessageTypeConverter produces. Reads turn that string back through the same converter
 * in __entityFromCursor. Writes run in their own transaction that rolls back if the adapter
 * throws, and reads close their cursor and release the pooled query in finally. There is no update
 * method; a single insert that reuses an existing id replaces the row instead.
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

import com.norrerex.app.core.entities.checklist.ConditionalMessageEntity;
import com.norrerex.app.core.entityconverters.ConditionalMessageTypeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `conditional_messages` table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConditionalMessageDao_Impl implements ConditionalMessageDao {
  // Database handle used for every transaction, cursor and adapter in this class.
  private final RoomDatabase __db;

  // Backs the list insert. A conflicting row makes the call throw, and the whole list is rolled
  // back.
  private final EntityInsertionAdapter<ConditionalMessageEntity> __insertionAdapterOfConditionalMessageEntity_abort;

  // Backs the single insert. A stored row that conflicts with the new one is deleted and replaced.
  private final EntityInsertionAdapter<ConditionalMessageEntity> __insertionAdapterOfConditionalMessageEntity_replace;

  private final EntityDeletionOrUpdateAdapter<ConditionalMessageEntity> __deletionAdapterOfConditionalMessageEntity;

  public ConditionalMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConditionalMessageEntity_abort = new EntityInsertionAdapter<ConditionalMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an entity id of 0 into NULL, so 0 stands for "no id yet" and the new
        // row's key comes back as the insert's return value. Any other id is written as given.
        return "INSERT OR ABORT INTO `conditional_messages` (`id`,`checklistId`,`message`,`type`,`createdAt`,`updatedAt`,`conditionalMessageId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfConditionalMessageEntity_replace = new EntityInsertionAdapter<ConditionalMessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `conditional_messages` (`id`,`checklistId`,`message`,`type`,`createdAt`,`updatedAt`,`conditionalMessageId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfConditionalMessageEntity = new EntityDeletionOrUpdateAdapter<ConditionalMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone; the rest of the entity is ignored.
        return "DELETE FROM `conditional_messages` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object insertConditionalMessage(final ConditionalMessageEntity conditionalMessage, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfConditionalMessageEntity_replace.insertAndReturnId(conditionalMessage);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertConditionalMessages(final List<ConditionalMessageEntity> conditionalMessages, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfConditionalMessageEntity_abort.insertAndReturnIdsList(conditionalMessages);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteConditionalMessage(final ConditionalMessageEntity[] message, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfConditionalMessageEntity.handleMultiple(message);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadConditionalMessages(final long checklistId, final Continuation<? super List<ConditionalMessageEntity>> continuation) {
    final String _sql = "SELECT * FROM conditional_messages WHERE checklistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, checklistId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ConditionalMessageEntity>>() {
      @Override
      public List<ConditionalMessageEntity> call() throws Exception {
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
  public Object loadConditionalMessage(final long id, final Continuation<? super ConditionalMessageEntity> continuation) {
    final String _sql = "SELECT * FROM conditional_messages WHERE id = ? LIMIT 1";
    // The pooled query is released in the callable's finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<ConditionalMessageEntity>() {
      @Override
      public ConditionalMessageEntity call() throws Exception {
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

  // Parameter order follows the INSERT column list: id, checklistId, message, type, createdAt,
  // updatedAt, conditionalMessageId. The type is always bound as the converter's string, while
  // message and the timestamps become SQL NULL when null.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ConditionalMessageEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getChecklistId());
    if (value.getMessage() == null) stmt.bindNull(3); else stmt.bindString(3, value.getMessage());
    stmt.bindString(4, ConditionalMessageTypeConverter.fromConditionalMessageType(value.getType()));
    if (value.getCreatedAt() == null) stmt.bindNull(5); else stmt.bindString(5, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(6); else stmt.bindString(6, value.getUpdatedAt());
    stmt.bindLong(7, value.getConditionalMessageId());
  }

  // Columns are found by name, so SELECT * order does not matter, and a missing column throws. The
  // type column goes to the converter without an isNull check, so toConditionalMessageType decides
  // what a stored NULL becomes.
  private ConditionalMessageEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfConditionalMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "conditionalMessageId");
    return new ConditionalMessageEntity(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfChecklistId),
        _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage),
        ConditionalMessageTypeConverter.toConditionalMessageType(_cursor.getString(_cursorIndexOfType)),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt),
        _cursor.getLong(_cursorIndexOfConditionalMessageId));
  }

  private List<ConditionalMessageEntity> __toList(final Cursor _cursor) {
    // Presized to the row count. An empty cursor gives an empty list.
    final List<ConditionalMessageEntity> _result = new ArrayList<ConditionalMessageEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private ConditionalMessageEntity __toOne(final Cursor _cursor) {
    // Reads only the first row, and returns null when there is none.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
