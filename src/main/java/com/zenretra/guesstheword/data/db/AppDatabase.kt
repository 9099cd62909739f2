/*
 * Room database with word and guessed-word tables for the en and ru packages. List columns go
 * through GeneralTypeConverter. Callers get a built instance from create, then reach the tables
 * through the two DAO accessors.
 */
package com.zenretra.guesstheword.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zenretra.guesstheword.data.db.en.GuessedWordEntity
import com.zenretra.guesstheword.data.db.en.WordEntity
import com.zenretra.guesstheword.data.db.ru.GuessedWordEntityRu
import com.zenretra.guesstheword.data.db.ru.WordEntityRu

@Database(
    entities = [
        GuessedWordEntity::class,
        WordEntity::class,
        GuessedWordEntityRu::class,
        WordEntityRu::class
    ],
    version = 1
)
@TypeConverters(GeneralTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        private const val ROOM_DB_NAME = "room_db"

        fun create(
            context: Context
        ): AppDatabase {
            // Each call builds a new database object on the file named by ROOM_DB_NAME.
            val builder = Room.databaseBuilder(context, AppDatabase::class.java, ROOM_DB_NAME)
            // If the version changes with no migration given, Room drops and recreates every
            // table, so stored words and guessed ids are lost.
            builder.fallbackToDestructiveMigration()
            return builder.build()
        }
    }

    abstract fun guessedWordsDao(): GuessedWordsDao

    abstract fun wordsDao(): WordsDao
}
