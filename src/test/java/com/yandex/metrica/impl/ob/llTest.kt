/*
 * Builds order requests with a chosen number of cart items and checks the messages that
 * request.a() returns against a header built by ll from an empty request.
 */
package com.yandex.metrica.impl.ob

import com.yandex.metrica.ecommerce.ECommerceAmount
import com.yandex.metrica.ecommerce.ECommerceCartItem
import com.yandex.metrica.ecommerce.ECommerceOrder
import com.yandex.metrica.ecommerce.ECommercePrice
import com.yandex.metrica.ecommerce.ECommerceProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The SDK builds its e-commerce requests with `new ll()`: the project's copy must be the one loaded. */
class llTest {

    /**
     * Each item name carries 200 extra characters, so 2000 items overflow one 204800-byte message
     * and force a split; item i costs i USD.
     */
    private fun request(items: Int): Al {
        val cart = (0 until items).map {
            ECommerceCartItem(ECommerceProduct("sku-$it").setName("product $it " + "x".repeat(200)),
                ECommercePrice(ECommerceAmount(it.toLong(), "USD")), 1L)
        }
        return Al(4, ECommerceOrder("order", cart).setPayload(mapOf("k" to "v")))
    }

    private fun items(message: sl<Dp, qy>) = message.a.g.b.e

    @Test
    fun splitsItemsIntoMessagesOfAtMost204800Bytes() {
        // The class must come from the project's target/classes output, not from a library jar.
        assertTrue(ll::class.java.protectionDomain.codeSource.location.path.endsWith("target/classes/"))
        val request = request(2000)
        val messages = request.a()
        assertTrue(messages.size > 1)
        val header = ll().a(request(0)).single()
        val itemDigest = hl()
        messages.forEach { message ->
            assertTrue(items(message).sumOf { ql().a(it) } <= 204800)
            // Every part still reports the full count of 2000.
            assertEquals(2000, message.a.g.b.f)
            assertEquals(String(messages[0].a.g.b.b), String(message.a.g.b.b))
            assertEquals(String(header.a.g.b.c), String(message.a.g.b.c))
            // Each message's digest must equal the header's plus the hl digest of every item it
            // carries, looked up by item index c.
            val digest = items(message).sumOf { itemDigest.a(request.c.c[it.c]).b.a() }
            assertEquals(header.b.a() + digest, message.b.a())
        }
        // Item indexes across all messages, in order, are exactly 0 to 1999: none lost, repeated
        // or reordered.
        assertEquals((0 until 2000).toList(), messages.flatMap { m -> items(m).map { it.c } })
    }

    @Test
    fun noItemsStillGiveOneMessage() {
        // An empty cart still yields exactly one message, with count 0.
        val message = request(0).a().single()
        assertEquals(0, items(message).size)
        assertEquals(0, message.a.g.b.f)
    }
}
