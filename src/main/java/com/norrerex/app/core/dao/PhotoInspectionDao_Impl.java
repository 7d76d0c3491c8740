/*
 * Reads and writes inspection photo rows in the photos_inspection table for coroutine callers:
 * each suspending method wraps its work in a Callable that CoroutinesRoom.execute runs, then
 * resumes the caller with the result. Each write opens its own transaction and marks it successful
 * only after the statement returns, so a thrown exception ends the transaction without committing.
 * The insert and update adapters both fill their statements through __bindColumns, whose 19
 * positions must follow the column lists in both SQL strings. Reads turn rows back into
 * PhotoInspectionEntity through __entityFromCursor, using __toList for a whole criterion and
 * __toOne for a lookup by id.
 */
package com.norrerex.app.core.dao;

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

import com.norrerex.app.core.entities.inspection.PhotoInspectionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `photos_inspection` table, keyed by entity_id; each photo belongs to an
 * inspection criterion through ins_criterion_entity_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PhotoInspectionDao_Impl implements PhotoInspectionDao {
  private final RoomDatabase __db;

  // Uses INSERT OR IGNORE, so a row that breaks a uniqueness constraint, such as a repeated
  // entity_id key, is skipped instead of throwing, and its returned id is -1.
  private final EntityInsertionAdapter<PhotoInspectionEntity> __insertionAdapterOfPhotoInspectionEntity;

  // Matches rows on entity_id alone; the other fields of the entity passed in play no part in the
  // delete.
  private final EntityDeletionOrUpdateAdapter<PhotoInspectionEntity> __deletionAdapterOfPhotoInspectionEntity;

  // Rewrites every column of the row whose entity_id equals the entity's own; OR ABORT makes a
  // constraint violation throw instead of being skipped.
  private final EntityDeletionOrUpdateAdapter<PhotoInspectionEntity> __updateAdapterOfPhotoInspectionEntity;

  // One compiled statement, reused across calls: acquire hands it out and release must follow, or
  // later calls compile a fresh one.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePhotoId;

  public PhotoInspectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhotoInspectionEntity = new EntityInsertionAdapter<PhotoInspectionEntity>(__db) {
      @Override
      public String createQuery() {
        // The 19 columns here are positions 1 to 19 in __bindColumns; reordering either one
        // without the other stores values in the wrong columns.
        return "INSERT OR IGNORE INTO `photos_inspection` (`url`,`comment`,`type`,`extension`,`clientId`,`userId`,`buildingId`,`chkcriteria`,`inscriteria`,`id`,`createdAt`,`updatedAt`,`image`,`uploaded`,`deletedAt`,`index`,`localUrl`,`ins_criterion_entity_id`,`entity_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoInspectionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfPhotoInspectionEntity = new EntityDeletionOrUpdateAdapter<PhotoInspectionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `photos_inspection` WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoInspectionEntity value) {
        stmt.bindLong(1, value.getEntityId());
      }
    };
    this.__updateAdapterOfPhotoInspectionEntity = new EntityDeletionOrUpdateAdapter<PhotoInspectionEntity>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 19 come from __bindColumns and the WHERE key is position 20. entity_id is
        // set to the same value it is matched on, so this update never changes a row's key;
        // updatePhotoId is the path that does.
        return "UPDATE OR ABORT `photos_inspection` SET `url` = ?,`comment` = ?,`type` = ?,`extension` = ?,`clientId` = ?,`userId` = ?,`buildingId` = ?,`chkcriteria` = ?,`inscriteria` = ?,`id` = ?,`createdAt` = ?,`updatedAt` = ?,`image` = ?,`uploaded` = ?,`deletedAt` = ?,`index` = ?,`localUrl` = ?,`ins_criterion_entity_id` = ?,`entity_id` = ? WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoInspectionEntity value) {
        __bindColumns(stmt, value);
        // The WHERE placeholder follows the 19 SET values, so it is position 20.
        stmt.bindLong(20, value.getEntityId());
      }
    };
    this.__preparedStmtOfUpdatePhotoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the id column, not the entity_id key, so every row that shares this id gets
        // the new entity_id.
        return "UPDATE photos_inspection SET entity_id = ? WHERE id = ?";
      }
    };
  }

  @Override
  public Object loadPictures(final long insCriterionEntityId, final Continuation<? super List<PhotoInspectionEntity>> continuation) {
    // The statement is bound here, on the caller's side, and released in the finally block once
    // its single run is done.
    final String _sql = "SELECT * FROM photos_inspection WHERE ins_criterion_entity_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, insCriterionEntityId);
    // false skips the transaction executor, since this only reads.
    return CoroutinesRoom.execute(__db, false, new Callable<List<PhotoInspectionEntity>>() {
      @Override
      public List<PhotoInspectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Yields an empty list, never null, when the criterion has no photos.
          return __toList(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final List<PhotoInspectionEntity> photos, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned ids line up with the input list by position. For example, inserting
          // photos A and B when B's entity_id already exists gives [idA, -1], and A is still
          // stored.
          final List<Long> _result = __insertionAdapterOfPhotoInspectionEntity.insertAndReturnIdsList(photos);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final PhotoInspectionEntity photo, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // -1 means OR IGNORE skipped the row and nothing was written.
          final long _result = __insertionAdapterOfPhotoInspectionEntity.insertAndReturnId(photo);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final PhotoInspectionEntity[] photo, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple adds up the rows each delete removed. For example, deleting three
          // photos when one row is already gone returns 2.
          final int _total = __deletionAdapterOfPhotoInspectionEntity.handleMultiple(photo);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadPicture(final long id, final Continuation<? super PhotoInspectionEntity> continuation) {
    // Looks up the id column, not entity_id; if several rows share that id, __toOne keeps only the
    // first row the cursor returns.
    final String _sql = "SELECT * FROM photos_inspection WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<PhotoInspectionEntity>() {
      @Override
      public PhotoInspectionEntity call() throws Exception {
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
  public Object updatePhotoId(final long id, final long entityId, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is acquired and bound before the transaction opens; the finally block
        // below returns it whether or not the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePhotoId.acquire();
        _stmt.bindLong(1, entityId);
        _stmt.bindLong(2, id);
        __db.beginTransaction();
        try {
          // The number of rows whose id matched, or 0 when none did.
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Released after endTransaction so the shared statement goes back for reuse even after a
          // failure.
          __preparedStmtOfUpdatePhotoId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updatePhoto(final PhotoInspectionEntity photo, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // 1 when a row with this entity_id exists and 0 otherwise, because the key is the
          // primary key.
          final int _total = __updateAdapterOfPhotoInspectionEntity.handle(photo);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Nullable columns bind SQL NULL when the getter returns null. Primitive columns such as
  // chkcriteria, inscriteria, index and the two entity ids are bound directly with no null check.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final PhotoInspectionEntity value) {
    if (value.getUrl() == null) stmt.bindNull(1); else stmt.bindString(1, value.getUrl());
    if (value.getComment() == null) stmt.bindNull(2); else stmt.bindString(2, value.getComment());
    if (value.getType() == null) stmt.bindNull(3); else stmt.bindString(3, value.getType());
    if (value.getExtension() == null) stmt.bindNull(4); else stmt.bindString(4, value.getExtension());
    if (value.getClientId() == null) stmt.bindNull(5); else stmt.bindLong(5, value.getClientId());
    if (value.getUserId() == null) stmt.bindNull(6); else stmt.bindString(6, value.getUserId());
    if (value.getBuildingId() == null) stmt.bindNull(7); else stmt.bindString(7, value.getBuildingId());
    stmt.bindLong(8, value.getChkcriteria());
    stmt.bindLong(9, value.getInscriteria());
    if (value.getId() == null) stmt.bindNull(10); else stmt.bindLong(10, value.getId());
    if (value.getCreatedAt() == null) stmt.bindNull(11); else stmt.bindString(11, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(12); else stmt.bindString(12, value.getUpdatedAt());
    if (value.getImage() == null) stmt.bindNull(13); else stmt.bindString(13, value.getImage());
    // The boolean is stored as 1 or 0, and __entityFromCursor reads any nonzero value as true.
    stmt.bindLong(14, value.getUploaded() ? 1 : 0);
    if (value.getDeletedAt() == null) stmt.bindNull(15); else stmt.bindString(15, value.getDeletedAt());
    stmt.bindLong(16, value.getIndex());
    if (value.getLocalUrl() == null) stmt.bindNull(17); else stmt.bindString(17, value.getLocalUrl());
    stmt.bindLong(18, value.getInsCriterionEntityId());
    stmt.bindLong(19, value.getEntityId());
  }

  // Column indexes are found by name, so the column order of SELECT * does not matter. A missing
  // column throws instead of reading the wrong data.
  private PhotoInspectionEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
    final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingId");
    final int _cursorIndexOfChkcriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "chkcriteria");
    final int _cursorIndexOfInscriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "inscriteria");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
    final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
    final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localUrl");
    final int _cursorIndexOfInsCriterionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "ins_criterion_entity_id");
    final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
    return new PhotoInspectionEntity(
        _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl),
        _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment),
        _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType),
        _cursor.isNull(_cursorIndexOfExtension) ? null : _cursor.getString(_cursorIndexOfExtension),
        _cursor.isNull(_cursorIndexOfClientId) ? null : _cursor.getInt(_cursorIndexOfClientId),
        _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId),
        _cursor.isNull(_cursorIndexOfBuildingId) ? null : _cursor.getString(_cursorIndexOfBuildingId),
        _cursor.getLong(_cursorIndexOfChkcriteria),
        _cursor.getLong(_cursorIndexOfInscriteria),
        _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt),
        _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage),
        _cursor.getInt(_cursorIndexOfUploaded) != 0,
        _cursor.isNull(_cursorIndexOfDeletedAt) ? null : _cursor.getString(_cursorIndexOfDeletedAt),
        _cursor.getInt(_cursorIndexOfIndex),
        _cursor.isNull(_cursorIndexOfLocalUrl) ? null : _cursor.getString(_cursorIndexOfLocalUrl),
        _cursor.getLong(_cursorIndexOfInsCriterionEntityId),
        _cursor.getLong(_cursorIndexOfEntityId));
  }

  private List<PhotoInspectionEntity> __toList(final Cursor _cursor) {
    // The cursor's row count only presizes the list.
    final List<PhotoInspectionEntity> _result = new ArrayList<PhotoInspectionEntity>(_cursor.getCount());
    // The cursor starts before the first row, so the first moveToNext lands on row one and returns
    // false at once when there are no rows.
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private PhotoInspectionEntity __toOne(final Cursor _cursor) {
    // Returns null when there are no rows; any rows after the first are ignored.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
