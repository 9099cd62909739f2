/*
 * Declares the Koin dependency graph: one private SharedPreferences store and one database are
 * created once, and the preferences and the database's DAOs feed the repositories. The
 * repositories in turn feed the word use cases and then the view models. Every entry except the
 * viewModel ones is a single, so all consumers share one instance. Each get() is resolved by the
 * requested parameter type, not by position in this block.
 */
package com.zenretra.guesstheword.di

import android.content.Context
import com.zenretra.guesstheword.data.app.AppRepository
import com.zenretra.guesstheword.data.db.AppDatabase
import com.zenretra.guesstheword.data.file.FileRepository
import com.zenretra.guesstheword.data.settings.SettingsPreferences
import com.zenretra.guesstheword.data.words.WordsRepository
import com.zenretra.guesstheword.domain.app.AppDataSource
import com.zenretra.guesstheword.domain.file.FileDataSource
import com.zenretra.guesstheword.domain.words.AddGuessedWord
import com.zenretra.guesstheword.domain.words.ClearGuessedWords
import com.zenretra.guesstheword.domain.words.GetWords
import com.zenretra.guesstheword.domain.words.WordsDataSource
import com.zenretra.guesstheword.presentation.congratulation.CongratulationViewModel
import com.zenretra.guesstheword.presentation.help.HelpDialogViewModel
import com.zenretra.guesstheword.presentation.main.MainViewModel
import com.zenretra.guesstheword.presentation.nomorewords.NoMoreWordsViewModel
import com.zenretra.guesstheword.presentation.shared.AchievementsSharedViewModel
import com.zenretra.guesstheword.presentation.shared.RewardedSharedViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Name of the private preferences file; changing it makes the app open a different, initially
 * empty store.
 */
const val APP_PREFS_NAME = "app_prefs"

val appModule = module {

    // This one SharedPreferences instance is what both SettingsPreferences and AppRepository
    // receive through get().
    single { androidContext().getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE) }
    single { SettingsPreferences(androidContext(), get()) }
    single<AppDataSource> { AppRepository(prefs = get()) }

    single { AppDatabase.create(context = androidContext()) }

    // Both DAOs come from the one shared database single, so they work on the same database
    // instance.
    single { get<AppDatabase>().wordsDao() }
    single { get<AppDatabase>().guessedWordsDao() }

    // context, settings preferences, words dao
    single<FileDataSource> {
        FileRepository(androidContext(), get(), get())
    }

    // context, words dao, guessed words dao
    single<WordsDataSource> {
        WordsRepository(
            androidContext(),
            get(),
            get()
        )
    }

    // file data source, words data source
    single { GetWords(get(), get()) }
    single { AddGuessedWord(wordsDataSource = get()) }
    single { ClearGuessedWords(wordsDataSource = get()) }

    // Declared as a single rather than with viewModel, so it is one app-wide object that is not
    // scoped to or cleared with any screen's ViewModelStore.
    single { RewardedSharedViewModel() }

    viewModel { MainViewModel(get(), get(), get()) }
    viewModel { HelpDialogViewModel(get()) }
    viewModel { CongratulationViewModel(get()) }
    // Uses the viewModel factory, so each ViewModelStoreOwner that requests it gets its own
    // instance.
    viewModel { AchievementsSharedViewModel() }
    viewModel { NoMoreWordsViewModel(get(), get()) }
}
