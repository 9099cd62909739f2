/*
 * Room database over four tables: English and Russian word tables, each paired with a table of
 * guessed word ids. createOpenHelper wraps a RoomOpenHelper whose delegate creates, drops and
 * validates the schema, and on open stores the database and starts invalidation tracking before
 * user callbacks run. The TABLES array drives dropping, validation, invalidation tracking and
 * clearing alike. Each DAO is built lazily, once per database instance, and shared by all callers.
 */
package com.zenretra.guesstheword.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Shared by drop, validation, the invalidation tracker and clearAllTables, so a new table must
  // be added here to take part in all four; room_master_table is left out and survives
  // dropAllTables.
  private static final String[] TABLES = {"guessed_word_entity", "word_entity", "guessed_word_entity_ru", "word_entity_ru"};

  // Volatile so the unlocked first check in wordsDao sees a fully built instance published by
  // another thread.
  private volatile WordsDao _wordsDao;

  private volatile GuessedWordsDao _guessedWordsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version, and the hash passed after the delegate must equal the one
    // written into room_master_table, or Room treats the stored schema as different.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guessed_word_entity` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Word tables hold two non-null text columns besides the id key; guessed tables hold only
        // the id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `word_entity` (`id` INTEGER NOT NULL, `words` TEXT NOT NULL, `word` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guessed_word_entity_ru` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `word_entity_ru` (`id` INTEGER NOT NULL, `words` TEXT NOT NULL, `word` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '005f821dddee89d53255285d45e348d2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and tracking started before user onOpen callbacks, so those callbacks
        // see an initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns are rebuilt per table: every table gets a non-null INTEGER id as
        // primary key position 1, and names starting with "word_entity" (word_entity,
        // word_entity_ru) add words and word. guessed_word_entity_ru fails that prefix test, so it
        // expects only id. The first mismatch ends validation with an expected/found message.
        for (String _table : TABLES) {
          // Capacity 3 fits the widest table.
          final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
          _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
          if (_table.startsWith("word_entity")) {
            _columns.put("words", new TableInfo.Column("words", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columns.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          }
          final TableInfo _info = new TableInfo(_table, _columns, Collections.<TableInfo.ForeignKey>emptySet());
          final TableInfo _existing = TableInfo.read(_db, _table);
          if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, _table + ".\n Expected:\n" + _info + "\n Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "005f821dddee89d53255285d45e348d2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoint and VACUUM run after the transaction ends; VACUUM is skipped while an outer
      // transaction is still open, as SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WordsDao wordsDao() {
    // Unlocked fast path; the locked re-check below makes sure only one WordsDao_Impl is ever
    // created for this database.
    if (_wordsDao != null) {
      return _wordsDao;
    }
    synchronized (this) {
      if (_wordsDao == null) {
        _wordsDao = new WordsDao_Impl(this);
      }
      return _wordsDao;
    }
  }

  @Override
  public GuessedWordsDao guessedWordsDao() {
    if (_guessedWordsDao != null) {
      return _guessedWordsDao;
    }
    synchronized (this) {
      if (_guessedWordsDao == null) {
        _guessedWordsDao = new GuessedWordsDao_Impl(this);
      }
      return _guessedWordsDao;
    }
  }
}
