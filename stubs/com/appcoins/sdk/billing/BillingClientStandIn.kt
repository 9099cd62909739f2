// Stand-in for the AppCoins billing client (purchases go through the AppCoins wallet and servers,
// and no registry serves the SDK): it connects at once, knows only the products a test
// registered, and a purchase is paid only after a test called payNextPurchase().
package com.appcoins.sdk.billing

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Every result is posted to the main looper.
 */
class BillingClientStandIn {
    /** A paid purchase of [productId]; [token] is what [consume] takes. */
    class Purchase(val productId: String, val token: String)

    private val main = Handler(Looper.getMainLooper())

    /** Answers null when connected, or the message set by [failConnection]. */
    fun startConnection(onResult: (error: String?) -> Unit) {
        val error = connectionError
        main.post { onResult(error) }
    }

    /** Answers the prices of the registered products among [productIds], by product id. */
    fun queryPrices(productIds: List<String>, onResult: (prices: Map<String, String>) -> Unit) {
        val prices = productIds.filter { it in products }.associateWith { products.getValue(it) }
        main.post { onResult(prices) }
    }

    /** Answers a purchase if the next purchase was paid, otherwise null and a message. */
    fun launchPurchase(
        activity: Activity,
        productId: String,
        onResult: (purchase: Purchase?, error: String?) -> Unit
    ) {
        val purchase = if (payNext) Purchase(productId, "token-${++tokenCount}") else null
        payNext = false
        purchase?.let { owned += it.token }
        val error = if (purchase == null) "Purchase of $productId was not completed" else null
        main.post { onResult(purchase, error) }
    }

    /** Answers null once a paid, not yet consumed token is consumed, otherwise a message. */
    fun consume(token: String, onResult: (error: String?) -> Unit) {
        val error = if (owned.remove(token)) null else "Unknown purchase token $token"
        main.post { onResult(error) }
    }

    /** Test-only hooks; the stand-in itself knows no products and pays nothing. */
    companion object {
        private val products = mutableMapOf<String, String>()
        private val owned = mutableSetOf<String>()
        private var payNext = false
        private var connectionError: String? = null
        private var tokenCount = 0

        fun registerProduct(productId: String, price: String) {
            products[productId] = price
        }

        fun payNextPurchase() {
            payNext = true
        }

        fun failConnection(message: String) {
            connectionError = message
        }

        fun reset() {
            products.clear()
            owned.clear()
            payNext = false
            connectionError = null
            tokenCount = 0
        }
    }
}
