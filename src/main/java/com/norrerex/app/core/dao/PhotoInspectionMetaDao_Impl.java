/*
 * Stores and reads rows of the photos_inspection_meta table, where entity_id picks out the row and
 * photo_inspection_entity_id links it to a photo inspection. The constructor builds three
 * statement adapters once over the same RoomDatabase, and the insert, delete and update methods
 * reuse them. Each write runs inside its own begin/setTransactionSuccessful/end block, so a
 * failure part way through rolls the change back. Each load binds its argument before it hands a
 * Callable to CoroutinesRoom. It then maps at most the first matching row into a
 * PhotoInspectionMetaEntity, and gives null when no row matches.
 */
package com.norrerex.app.core.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.core.entities.inspection.PhotoInspectionMetaEntity;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhotoInspectionMetaDao_Impl implements PhotoInspectionMetaDao {
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a row that collides with an existing key or unique column replaces
  // the old row instead of failing the insert.
  private final EntityInsertionAdapter<PhotoInspectionMetaEntity> __insertionAdapterOfPhotoInspectionMetaEntity;

  private final EntityDeletionOrUpdateAdapter<PhotoInspectionMetaEntity> __deletionAdapterOfPhotoInspectionMetaEntity;

  private final EntityDeletionOrUpdateAdapter<PhotoInspectionMetaEntity> __updateAdapterOfPhotoInspectionMetaEntity;

  public PhotoInspectionMetaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhotoInspectionMetaEntity = new EntityInsertionAdapter<PhotoInspectionMetaEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices used below: 1 is video_url, 2 is
        // photo_inspection_entity_id and 3 is entity_id. entity_id is written exactly as the
        // entity holds it, so the caller supplies the key.
        return "INSERT OR REPLACE INTO `photos_inspection_meta` (`video_url`,`photo_inspection_entity_id`,`entity_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoInspectionMetaEntity value) {
        // video_url is the only nullable field, so a missing URL is bound as SQL NULL rather than
        // passed as a string.
        if (value.getVideoUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUrl());
        }
        stmt.bindLong(2, value.getPhotoInspectionEntityId());
        stmt.bindLong(3, value.getEntityId());
      }
    };
    this.__deletionAdapterOfPhotoInspectionMetaEntity = new EntityDeletionOrUpdateAdapter<PhotoInspectionMetaEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on entity_id alone, so the other fields of the passed entity play no
        // part in which row is deleted.
        return "DELETE FROM `photos_inspection_meta` WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoInspectionMetaEntity value) {
        stmt.bindLong(1, value.getEntityId());
      }
    };
    this.__updateAdapterOfPhotoInspectionMetaEntity = new EntityDeletionOrUpdateAdapter<PhotoInspectionMetaEntity>(__db) {
      @Override
      public String createQuery() {
        // The OR ABORT clause stops the statement on a constraint conflict. entity_id is bound
        // twice, once as the new value and once in the WHERE clause, and both come from the same
        // getter, so this statement rewrites a row in place and never moves it to another key.
        return "UPDATE OR ABORT `photos_inspection_meta` SET `video_url` = ?,`photo_inspection_entity_id` = ?,`entity_id` = ? WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoInspectionMetaEntity value) {
        if (value.getVideoUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUrl());
        }
        stmt.bindLong(2, value.getPhotoInspectionEntityId());
        stmt.bindLong(3, value.getEntityId());
        stmt.bindLong(4, value.getEntityId());
      }
    };
  }

  @Override
  public Object insert(final PhotoInspectionMetaEntity meta,
      Continuation<? super Long> continuation) {
    // The true flag runs the callable in a transaction context. The explicit begin and end inside
    // the callable nest within that context.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Gives back the row ID of the inserted or replacing row.
          long _result = __insertionAdapterOfPhotoInspectionMetaEntity.insertAndReturnId(meta);
          // Must run before endTransaction. If an exception skips this line, endTransaction in the
          // finally block rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final PhotoInspectionMetaEntity[] photos,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple adds up the rows each delete affected. For example, three entities of
          // which only two exist in the table give 2.
          int _total = __deletionAdapterOfPhotoInspectionMetaEntity.handleMultiple(photos);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updatePhoto(final PhotoInspectionMetaEntity photo,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Gives 0 when no row has the entity's entity_id, because nothing is inserted in that
          // case.
          int _total = __updateAdapterOfPhotoInspectionMetaEntity.handle(photo);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadMetaFromPhotoInspectionEntityId(final long photoInspectionEntityId,
      Continuation<? super PhotoInspectionMetaEntity> continuation) {
    final String _sql = "SELECT * FROM photos_inspection_meta WHERE photo_inspection_entity_id = ?";
    // The statement comes from a shared pool and is bound on the calling thread. It goes back to
    // the pool only through the release call in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, photoInspectionEntityId);
    // The false flag means the read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<PhotoInspectionMetaEntity>() {
      @Override
      public PhotoInspectionMetaEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // missing column throws instead of reading the wrong field.
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfPhotoInspectionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_inspection_entity_id");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final PhotoInspectionMetaEntity _result;
          // Only the first row is used. If several rows share a photo_inspection_entity_id, the
          // one returned depends on SQLite's row order.
          if(_cursor.moveToFirst()) {
            final String _tmpVideoUrl;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            final long _tmpPhotoInspectionEntityId;
            _tmpPhotoInspectionEntityId = _cursor.getLong(_cursorIndexOfPhotoInspectionEntityId);
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            _result = new PhotoInspectionMetaEntity(_tmpVideoUrl,_tmpPhotoInspectionEntityId,_tmpEntityId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement released even when mapping throws, and
          // both happen after the result has been built.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadMeta(final long id,
      Continuation<? super PhotoInspectionMetaEntity> continuation) {
    // Works the same way as loadMetaFromPhotoInspectionEntityId, but filters on entity_id, which
    // the delete and update statements also use to find rows.
    final String _sql = "SELECT * FROM photos_inspection_meta WHERE entity_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<PhotoInspectionMetaEntity>() {
      @Override
      public PhotoInspectionMetaEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfPhotoInspectionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_inspection_entity_id");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final PhotoInspectionMetaEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpVideoUrl;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            final long _tmpPhotoInspectionEntityId;
            _tmpPhotoInspectionEntityId = _cursor.getLong(_cursorIndexOfPhotoInspectionEntityId);
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            _result = new PhotoInspectionMetaEntity(_tmpVideoUrl,_tmpPhotoInspectionEntityId,_tmpEntityId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
