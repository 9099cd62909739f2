/*
 * Stores and reads guessed word ids in two parallel tables, guessed_word_entity and
 * guessed_word_entity_ru; each English method has an Ru twin that differs only in table and entity
 * type. The insertion adapters and delete statements are built once in the constructor and reused
 * by every call. Writes run inside a database transaction, while reads run one query, turn each id
 * row into an entity, and close the cursor and release the statement in finally. Every method
 * first runs Room's guard against being called inside a suspending transaction.
 */
package com.zenretra.guesstheword.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenretra.guesstheword.data.db.en.GuessedWordEntity;
import com.zenretra.guesstheword.data.db.ru.GuessedWordEntityRu;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GuessedWordsDao_Impl implements GuessedWordsDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE keyed on id, the only column: inserting id 5 twice leaves one row, and
  // getAll returns a single entity with id 5.
  private final EntityInsertionAdapter<GuessedWordEntity> __insertionAdapterOfGuessedWordEntity;

  private final EntityInsertionAdapter<GuessedWordEntityRu> __insertionAdapterOfGuessedWordEntityRu;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfClearRu;

  public GuessedWordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGuessedWordEntity = new EntityInsertionAdapter<GuessedWordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `guessed_word_entity` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuessedWordEntity value) {
        // Binding indexes are 1-based; the single placeholder takes the id.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__insertionAdapterOfGuessedWordEntityRu = new EntityInsertionAdapter<GuessedWordEntityRu>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `guessed_word_entity_ru` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuessedWordEntityRu value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Compiled once and handed out by acquire/release in clear, so repeated clears reuse one
    // statement.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Delete from guessed_word_entity";
      }
    };
    this.__preparedStmtOfClearRu = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Delete from guessed_word_entity_ru";
      }
    };
  }

  @Override
  public void insert(final GuessedWordEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfGuessedWordEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRu(final GuessedWordEntityRu entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGuessedWordEntityRu.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GuessedWordEntity> getAll() {
    // Taken from Room's statement pool with no bound arguments; the finally block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM guessed_word_entity", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the result lacks an id column rather than reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<GuessedWordEntity> _result = new ArrayList<GuessedWordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new GuessedWordEntity(_cursor.getLong(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GuessedWordEntityRu> getAllRu() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM guessed_word_entity_ru", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<GuessedWordEntityRu> _result = new ArrayList<GuessedWordEntityRu>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new GuessedWordEntityRu(_cursor.getLong(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GuessedWordEntity getById(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from guessed_word_entity where id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // id is the primary key, so at most one row matches; no row makes moveToFirst false and the
      // method returns null.
      return _cursor.moveToFirst() ? new GuessedWordEntity(_cursor.getLong(_cursorIndexOfId)) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GuessedWordEntityRu getByIdRu(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from guessed_word_entity_ru where id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      return _cursor.moveToFirst() ? new GuessedWordEntityRu(_cursor.getLong(_cursorIndexOfId)) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after endTransaction, so the shared
    // statement is back in the pool whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Empties only this language's table; guessed ids in the Russian table stay.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void clearRu() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRu.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRu.release(_stmt);
    }
  }
}
