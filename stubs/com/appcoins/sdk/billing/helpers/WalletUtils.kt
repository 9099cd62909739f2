// Stand-in for the AppCoins SDK (no registry serves it): the wallet context is not needed.
package com.appcoins.sdk.billing.helpers

import android.content.Context

object WalletUtils {
    fun setContext(context: Context?) {}
}
