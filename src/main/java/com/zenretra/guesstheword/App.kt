/*
 * Initializes process-wide services at startup. The wallet helper context and
 * InitialSetup.startPOA run before super.onCreate(). Then come Timber logging, the Koin container
 * with appModule, the Mobile Ads SDK and the two analytics senders, each once per process in this
 * order.
 */
package com.zenretra.guesstheword

import android.app.Application
import com.appcoins.migrator.InitialSetup
import com.appcoins.sdk.billing.helpers.WalletUtils
import com.google.android.gms.ads.MobileAds
import com.zenretra.guesstheword.di.appModule
import com.zenretra.guesstheword.presentation.analytics.Analytics
import com.zenretra.guesstheword.presentation.analytics.AppMetricaSender
import com.zenretra.guesstheword.presentation.analytics.FirebaseAnalyticsSender
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class App : Application() {
    override fun onCreate() {
        // Runs before super.onCreate(). The application context is already attached at this point,
        // because attachBaseContext precedes onCreate.
        setApplicationContextSDK()
        launchPOA()
        super.onCreate()
        setupTimber()
        setupKoinDI()
        setupMobileAds()
        setupAnalytics()
    }

    private fun setupTimber() {
        Timber.plant(Timber.DebugTree())
    }

    private fun setupAnalytics() {
        Analytics.register(FirebaseAnalyticsSender(this))
        Analytics.register(AppMetricaSender(this))
    }

    private fun setupKoinDI() {
        // startKoin may be called only once per process, since a second call throws;
        // Application.onCreate runs once, so that holds here.
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }

    private fun setupMobileAds() {
        MobileAds.initialize(this)
    }

    //setup the application context in poa sdk
    fun setApplicationContextSDK(){
        WalletUtils.setContext(applicationContext)
    }

    //call the InitialSetup#startPOA()
    fun launchPOA(){
        InitialSetup.startPOA(this, applicationContext)
    }

}
