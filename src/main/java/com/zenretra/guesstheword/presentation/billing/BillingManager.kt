package com.zenretra.guesstheword.presentation.billing

import android.app.Activity
import com.appcoins.sdk.billing.BillingClientStandIn

/**
 * Sells the two coin packs through the AppCoins billing client; every result reaches [callback]
 * on the main thread.
 */
class BillingManager(private val activity: Activity, private val callback: Callback) {

    interface Callback {
        fun onConnected()
        fun onError(message: String)
        fun onCoins1Price(price: String)
        fun onCoins2Price(price: String)
        fun onPurchaseSuccessful(coins: Int)
    }

    private val client = BillingClientStandIn()

    /**
     * Prices are reported only for the products the store answered.
     */
    fun setupBilling() {
        // After a connection error, neither onConnected nor any price is reported.
        client.startConnection { error ->
            if (error != null) {
                callback.onError(error)
                return@startConnection
            }
            callback.onConnected()
            // Prices are requested only after the connection has succeeded.
            client.queryPrices(listOf(COINS_1_SKU, COINS_2_SKU)) { prices ->
                prices[COINS_1_SKU]?.let { callback.onCoins1Price(it) }
                prices[COINS_2_SKU]?.let { callback.onCoins2Price(it) }
            }
        }
    }

    fun purchaseCoins1() = purchase(COINS_1_SKU, COINS_1_AMOUNT)

    fun purchaseCoins2() = purchase(COINS_2_SKU, COINS_2_AMOUNT)

    /**
     * The coins are reported only after the purchase is consumed, so one purchase pays once.
     */
    private fun purchase(sku: String, coins: Int) {
        // A failed purchase with no message still reports an error naming the sku. If consume
        // fails, only onError is called and no coins are granted.
        client.launchPurchase(activity, sku) { purchase, error ->
            if (purchase == null) callback.onError(error ?: "Purchase of $sku failed")
            else client.consume(purchase.token) { consumeError ->
                if (consumeError == null) callback.onPurchaseSuccessful(coins)
                else callback.onError(consumeError)
            }
        }
    }

    companion object {
        /**
         * coins_1 grants 300 coins and coins_2 grants 1000. Each SKU pairs with its amount through
         * purchaseCoins1 and purchaseCoins2.
         */
        const val COINS_1_SKU = "coins_1"
        const val COINS_1_AMOUNT = 300
        const val COINS_2_SKU = "coins_2"
        const val COINS_2_AMOUNT = 1000
    }
}
