/*
 * Runs the canary functions against the native library: a canary checks true only with the key and
 * text it was made from, and a malformed key is refused as InvalidKey.
 */
package mozilla.appservices.db_crypto

import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CanaryTest {
    @Test
    fun `a key checks its own canary and not another key's`() {
        val key = createKey()
        val canary = createCanary("canary text", key)
        assertTrue(checkCanary(canary, "canary text", key))
        // A second createKey call gives another key, so the same canary must check false.
        assertFalse(checkCanary(canary, "canary text", createKey()))
        assertFalse(checkCanary(canary, "other text", key))
    }

    @Test
    fun `a malformed key is InvalidKey`() {
        assertThrows<DbCryptoApiException.InvalidKey> { createCanary("canary text", "not a key") }
        assertThrows<DbCryptoApiException.InvalidKey> { checkCanary("00", "canary text", createKey().drop(2)) }
    }
}
