/*
 * Reads and writes the devices table as suspend functions. Each public method wraps its work in a
 * Callable and hands it to CoroutinesRoom.execute with the continuation. Writes pass true for the
 * transaction flag and also open their own transaction. They commit only after the statement runs,
 * so an exception rolls the change back. Insert replaces a row with the same id, delete removes by
 * id through a statement shared between calls, and load maps every row to a Device.
 */
package com.norrerex.app.core.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.model.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `devices` table, keyed by the device's TEXT id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Device> __insertionAdapterOfDevice;

  // One compiled DELETE is reused across calls; acquire and release bracket each use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting a Device whose id is already stored overwrites that row's name
        // instead of failing.
        return "INSERT OR REPLACE INTO `devices` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        __bindColumns(stmt, value);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM devices WHERE id = ?";
      }
    };
  }

  @Override
  public Object insert(final Device device, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Without setTransactionSuccessful, endTransaction rolls the insert back, which is what
        // happens when the adapter throws.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDevice.insert(device);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        // A null id binds SQL NULL. Since id = NULL is never true, no row is deleted.
        if (id == null) _stmt.bindNull(1); else _stmt.bindString(1, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, even when the delete throws, so the shared
          // statement can be acquired again.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object load(final Continuation<? super List<Device>> continuation) {
    final String _sql = "SELECT * FROM devices";
    // Takes zero arguments. The query is built here but runs inside the callable, which releases
    // it in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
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

  private static void __bindColumns(final SupportSQLiteStatement stmt, final Device value) {
    // Parameter 1 is id and parameter 2 is name, matching the column order in the INSERT.
    if (value.getId() == null) stmt.bindNull(1); else stmt.bindString(1, value.getId());
    if (value.getName() == null) stmt.bindNull(2); else stmt.bindString(2, value.getName());
  }

  private Device __entityFromCursor(final Cursor _cursor) {
    // Throws if the result lacks either column.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    return new Device(
        _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
  }

  private List<Device> __toList(final Cursor _cursor) {
    // Sized from the row count; an empty table gives an empty list.
    final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }
}
