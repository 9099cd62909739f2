// Stand-in for the AppCoins SDK (no registry serves it): proof-of-attention start does nothing.
package com.appcoins.migrator

import android.app.Application
import android.content.Context

object InitialSetup {
    fun startPOA(application: Application, context: Context?) {}
}
