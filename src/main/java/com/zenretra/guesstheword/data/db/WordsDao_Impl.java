/*
 * Stores and loads word entries through Room, keeping English and Russian entries in two parallel
 * tables with the same id, words and word columns. Each table has its own insertion adapter and
 * shared DELETE statement, built once in the constructor, while reads run a fresh query on each
 * call. GeneralTypeConverter flattens the words list to one string column on insert and rebuilds
 * it on read, so the two directions must stay compatible. Inserts and deletes run inside a
 * transaction that commits only if the whole batch or delete succeeds.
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

import com.zenretra.guesstheword.data.db.en.WordEntity;
import com.zenretra.guesstheword.data.db.ru.WordEntityRu;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the English `word_entity` table and the Russian `word_entity_ru` table; each
 * public method runs synchronously on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WordsDao_Impl implements WordsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WordEntity> __insertionAdapterOfWordEntity;

  private final EntityInsertionAdapter<WordEntityRu> __insertionAdapterOfWordEntityRu;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfClearRu;

  // One converter instance serves both tables' adapters and both read methods, so changing its
  // string format changes what both tables store and parse.
  private final GeneralTypeConverter __generalTypeConverter = new GeneralTypeConverter();

  public WordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWordEntity = new EntityInsertionAdapter<WordEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites the stored row when an id already exists, so re-importing a word
        // updates it instead of failing the batch.
        return "INSERT OR REPLACE INTO `word_entity` (`id`,`words`,`word`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordEntity value) {
        stmt.bindLong(1, value.getId());
        final String _tmp = __generalTypeConverter.fromStringList(value.getWords());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWord());
        }
      }
    };
    this.__insertionAdapterOfWordEntityRu = new EntityInsertionAdapter<WordEntityRu>(__db) {
      @Override
      public String createQuery() {
        // As with the English adapter, OR REPLACE makes a repeated id overwrite the stored Russian
        // row.
        return "INSERT OR REPLACE INTO `word_entity_ru` (`id`,`words`,`word`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordEntityRu value) {
        stmt.bindLong(1, value.getId());
        final String _tmp = __generalTypeConverter.fromStringList(value.getWords());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWord());
        }
      }
    };
    // SharedSQLiteStatement compiles its query once and hands the same statement out through
    // acquire and release, so clear reuses it across calls.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM word_entity";
        return _query;
      }
    };
    this.__preparedStmtOfClearRu = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM word_entity_ru";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<WordEntity> words) {
    // Room's guard that rejects this blocking call while a suspending transaction is open on
    // another thread.
    __db.assertNotSuspendingTransaction();
    // The adapter inserts every element inside this one transaction. If any row throws,
    // endTransaction runs without setTransactionSuccessful and the whole list rolls back. An empty
    // list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWordEntity.insert(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRu(final List<WordEntityRu> words) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWordEntityRu.insert(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WordEntity> getAll() {
    final String _sql = "SELECT * FROM word_entity";
    // The query has no parameters, hence 0 arguments; the pooled statement is released in the
    // finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if the table lacks a column, so a renamed column shows
      // up here rather than as wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWords = CursorUtil.getColumnIndexOrThrow(_cursor, "words");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<WordEntity> _result = new ArrayList<WordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WordEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final List<String> _tmpWords;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWords);
        // The stored string goes back through the converter that produced it in bind, which
        // rebuilds the words list.
        _tmpWords = __generalTypeConverter.toStringList(_tmp);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item = new WordEntity(_tmpId,_tmpWords,_tmpWord);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordEntityRu> getAllRu() {
    final String _sql = "SELECT * FROM word_entity_ru";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Same read path as getAll, over the Russian table and building WordEntityRu rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWords = CursorUtil.getColumnIndexOrThrow(_cursor, "words");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final List<WordEntityRu> _result = new ArrayList<WordEntityRu>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WordEntityRu _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final List<String> _tmpWords;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWords);
        _tmpWords = __generalTypeConverter.toStringList(_tmp);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item = new WordEntityRu(_tmpId,_tmpWords,_tmpWord);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back to the shared slot even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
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
    // Mirrors clear for the Russian table; the English rows are left untouched.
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
