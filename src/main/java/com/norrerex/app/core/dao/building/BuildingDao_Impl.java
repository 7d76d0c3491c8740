/*
 * Stores and loads building rows in the buildings table, keyed by id, for coroutine callers. Each
 * suspending method builds a Callable and hands it to CoroutinesRoom.execute. Writes also open an
 * explicit transaction that is marked successful only after the adapter returns, so a thrown
 * exception leaves no partial change. The insert and update adapters share __bindColumns, whose 17
 * positions follow the column lists in both SQL strings. Every read maps rows back through
 * __entityFromCursor, using __toList for the list queries and __toOne for a single id.
 */
package com.norrerex.app.core.dao.building;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.core.entities.building.BuildingEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `buildings` table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BuildingDao_Impl implements BuildingDao {
  private final RoomDatabase __db;

  // Uses INSERT OR ABORT, so inserting a building whose id already exists throws a constraint
  // exception instead of replacing or skipping the row.
  private final EntityInsertionAdapter<BuildingEntity> __insertionAdapterOfBuildingEntity;

  // Matches on id alone; the other fields of the entity passed in play no part in the delete.
  private final EntityDeletionOrUpdateAdapter<BuildingEntity> __deletionAdapterOfBuildingEntity;

  // Rewrites every column of the row whose id equals the entity's id. When no such row exists it
  // changes nothing and reports 0.
  private final EntityDeletionOrUpdateAdapter<BuildingEntity> __updateAdapterOfBuildingEntity;

  public BuildingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBuildingEntity = new EntityInsertionAdapter<BuildingEntity>(__db) {
      @Override
      public String createQuery() {
        // The 17 columns here are positions 1 to 17 in __bindColumns and must stay in the same
        // order.
        return "INSERT OR ABORT INTO `buildings` (`id`,`name`,`country`,`zip`,`state`,`city`,`longitude`,`latitude`,`address`,`address2`,`owner`,`deleted`,`categoryId`,`createdAt`,`updatedAt`,`timezone`,`archived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BuildingEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfBuildingEntity = new EntityDeletionOrUpdateAdapter<BuildingEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `buildings` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BuildingEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBuildingEntity = new EntityDeletionOrUpdateAdapter<BuildingEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `buildings` SET `id` = ?,`name` = ?,`country` = ?,`zip` = ?,`state` = ?,`city` = ?,`longitude` = ?,`latitude` = ?,`address` = ?,`address2` = ?,`owner` = ?,`deleted` = ?,`categoryId` = ?,`createdAt` = ?,`updatedAt` = ?,`timezone` = ?,`archived` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BuildingEntity value) {
        __bindColumns(stmt, value);
        // The key is position 18, after the 17 SET values. Because id is also set at position 1
        // from the same getter, an update never changes a building's id.
        stmt.bindLong(18, value.getId());
      }
    };
  }

  @Override
  public Object store(final BuildingEntity building, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row's id. A duplicate id throws here, so setTransactionSuccessful is
          // skipped and nothing is committed.
          final long _result = __insertionAdapterOfBuildingEntity.insertAndReturnId(building);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object storeAll(final List<BuildingEntity> buildings, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted in one transaction. For example, with ids [5, 6, 5] the
          // third insert throws, and the uncommitted inserts of 5 and 6 are rolled back too.
          final List<Long> _result = __insertionAdapterOfBuildingEntity.insertAndReturnIdsList(buildings);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final BuildingEntity building, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // 1 when a building with that id exists and 0 otherwise.
          final int _total = __updateAdapterOfBuildingEntity.handle(building);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final BuildingEntity building, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The deleted-row count is dropped, so the caller gets Unit whether or not a row was
          // removed.
          __deletionAdapterOfBuildingEntity.handle(building);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadBuildings(final Continuation<? super List<BuildingEntity>> continuation) {
    // Newest ids come first. The query has no arguments, which is why acquire is given 0.
    final String _sql = "SELECT * FROM buildings ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<BuildingEntity>>() {
      @Override
      public List<BuildingEntity> call() throws Exception {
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
  public Object loadBuilding(final long id, final Continuation<? super BuildingEntity> continuation) {
    // __toOne returns null when no building has this id.
    final String _sql = "SELECT * FROM buildings WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<BuildingEntity>() {
      @Override
      public BuildingEntity call() throws Exception {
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
  public Object loadBuildingsByIds(final List<Long> ids, final Continuation<? super List<BuildingEntity>> continuation) {
    // Builds the IN list at run time with one placeholder per element. For example, [3, 7, 9]
    // becomes IN (?,?,?), bound at positions 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM buildings WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is sized to the list length so every placeholder gets a binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element binds NULL, which never matches under IN, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<BuildingEntity>>() {
      @Override
      public List<BuildingEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Rows come back in the database's order, not the order of ids. Ids with no row are
          // simply absent, and a repeated id does not repeat its row.
          return __toList(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // id is bound at position 1 with no null check. Coordinates bind as doubles, and the nullable
  // archived flag binds as NULL, 1 or 0.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final BuildingEntity value) {
    stmt.bindLong(1, value.getId());
    if (value.getName() == null) stmt.bindNull(2); else stmt.bindString(2, value.getName());
    if (value.getCountry() == null) stmt.bindNull(3); else stmt.bindString(3, value.getCountry());
    if (value.getZip() == null) stmt.bindNull(4); else stmt.bindString(4, value.getZip());
    if (value.getState() == null) stmt.bindNull(5); else stmt.bindString(5, value.getState());
    if (value.getCity() == null) stmt.bindNull(6); else stmt.bindString(6, value.getCity());
    if (value.getLongitude() == null) stmt.bindNull(7); else stmt.bindDouble(7, value.getLongitude());
    if (value.getLatitude() == null) stmt.bindNull(8); else stmt.bindDouble(8, value.getLatitude());
    if (value.getAddress() == null) stmt.bindNull(9); else stmt.bindString(9, value.getAddress());
    if (value.getAddress2() == null) stmt.bindNull(10); else stmt.bindString(10, value.getAddress2());
    if (value.getOwner() == null) stmt.bindNull(11); else stmt.bindString(11, value.getOwner());
    if (value.getDeleted() == null) stmt.bindNull(12); else stmt.bindString(12, value.getDeleted());
    if (value.getCategoryId() == null) stmt.bindNull(13); else stmt.bindLong(13, value.getCategoryId());
    if (value.getCreatedAt() == null) stmt.bindNull(14); else stmt.bindString(14, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(15); else stmt.bindString(15, value.getUpdatedAt());
    if (value.getTimezone() == null) stmt.bindNull(16); else stmt.bindString(16, value.getTimezone());
    // Three states are stored: null becomes SQL NULL, true becomes 1 and false becomes 0.
    if (value.getArchived() == null) stmt.bindNull(17); else stmt.bindLong(17, value.getArchived() ? 1 : 0);
  }

  // Reverses __bindColumns column by column, looking up each index by name. For example, archived
  // NULL reads back as null, 0 as false and any other number as true. categoryId is read with
  // getInt.
  private BuildingEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
    final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
    final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
    final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
    return new BuildingEntity(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
        _cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry),
        _cursor.isNull(_cursorIndexOfZip) ? null : _cursor.getString(_cursorIndexOfZip),
        _cursor.isNull(_cursorIndexOfState) ? null : _cursor.getString(_cursorIndexOfState),
        _cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity),
        _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getDouble(_cursorIndexOfLongitude),
        _cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getDouble(_cursorIndexOfLatitude),
        _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress),
        _cursor.isNull(_cursorIndexOfAddress2) ? null : _cursor.getString(_cursorIndexOfAddress2),
        _cursor.isNull(_cursorIndexOfOwner) ? null : _cursor.getString(_cursorIndexOfOwner),
        _cursor.isNull(_cursorIndexOfDeleted) ? null : _cursor.getString(_cursorIndexOfDeleted),
        _cursor.isNull(_cursorIndexOfCategoryId) ? null : _cursor.getInt(_cursorIndexOfCategoryId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt),
        _cursor.isNull(_cursorIndexOfTimezone) ? null : _cursor.getString(_cursorIndexOfTimezone),
        _cursor.isNull(_cursorIndexOfArchived) ? null : _cursor.getInt(_cursorIndexOfArchived) != 0);
  }

  private List<BuildingEntity> __toList(final Cursor _cursor) {
    // Presized from the row count. The list is empty, not null, when there are no rows.
    final List<BuildingEntity> _result = new ArrayList<BuildingEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private BuildingEntity __toOne(final Cursor _cursor) {
    // Keeps only the first row and returns null on an empty cursor.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
