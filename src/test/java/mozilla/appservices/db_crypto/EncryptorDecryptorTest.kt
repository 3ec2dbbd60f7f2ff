/*
 * Tests encryption in both directions across the FFI. Native StaticKeyManager and
 * ManagedEncryptorDecryptor round-trip items. A KeyManager written in Kotlin is called back by
 * native code, and the DbCryptoApiException it throws reaches the Kotlin caller as the same
 * variant. A Kotlin EncryptorDecryptor is driven through its vtable the way native code would call
 * it.
 */
package mozilla.appservices.db_crypto

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class EncryptorDecryptorTest {
    private val item = "an item".toByteArray()

    /**
     * Wraps a lambda as a KeyManager so each test picks the key or throws;
     * ManagedEncryptorDecryptor's constructor passes it to native code through
     * FfiConverterTypeKeyManager.lower.
     */
    private fun keyManager(getKey: () -> ByteArray) = object : KeyManager {
        override fun getKey() = getKey()
    }

    @Test
    fun `a StaticKeyManager's key encrypts and decrypts items`() {
        val key = createKey()
        val keyManager = StaticKeyManager(key)
        // The key comes back as the string's bytes, the same form the Kotlin KeyManager below
        // returns.
        assertArrayEquals(key.toByteArray(), keyManager.getKey())
        ManagedEncryptorDecryptor(keyManager).use { encryptorDecryptor ->
            val items = listOf(item, "another item".toByteArray())
            val ciphertexts = items.map { encryptorDecryptor.encrypt(it) }
            items.zip(ciphertexts).forEach { (item, ciphertext) ->
                assertArrayEquals(item, encryptorDecryptor.decrypt(ciphertext))
            }
            val otherKey = ManagedEncryptorDecryptor(StaticKeyManager(createKey()))
            // A ciphertext made under one key must fail to decrypt under another, as
            // DecryptionFailed.
            assertThrows<DbCryptoApiException.DecryptionFailed> { otherKey.decrypt(ciphertexts[0]) }
        }
    }

    @Test
    fun `a KeyManager written in Kotlin serves its key, or its error, through the callback`() {
        val key = createKey()
        val ciphertext = ManagedEncryptorDecryptor(keyManager { key.toByteArray() }).encrypt(item)
        assertArrayEquals(item, ManagedEncryptorDecryptor(StaticKeyManager(key)).decrypt(ciphertext))
        assertThrows<DbCryptoApiException.AuthenticationCanceled> {
            ManagedEncryptorDecryptor(keyManager { throw DbCryptoApiException.AuthenticationCanceled() }).encrypt(item)
        }
        assertThrows<DbCryptoApiException.MissingKey> {
            // The test expects an empty key to surface as MissingKey, not to be used.
            ManagedEncryptorDecryptor(keyManager { ByteArray(0) }).encrypt(item)
        }
    }

    @Test
    fun `an EncryptorDecryptor written in Kotlin answers a native caller through its vtable`() {
        val handle = FfiConverterTypeEncryptorDecryptor.lower(object : EncryptorDecryptor {
            override fun encrypt(cleartext: ByteArray) = cleartext.reversedArray()

            override fun decrypt(ciphertext: ByteArray): ByteArray = throw DbCryptoApiException.DecryptionFailed("refused")
        })
        val vtable = uniffiCallbackInterfaceEncryptorDecryptor.vtable
        val out = RustBuffer.ByValue()
        val status = UniffiRustCallStatus()
        vtable.encrypt!!.callback(handle, FfiConverterByteArray.lower(item), out, status)
        assertEquals(0, status.code.toInt())
        assertArrayEquals(item.reversedArray(), FfiConverterByteArray.lift(out))
        // out and status are reused. decrypt throws the declared error type, so
        // uniffiTraitInterfaceCallWithError sets code 1 and stores the lowered error in error_buf.
        vtable.decrypt!!.callback(handle, FfiConverterByteArray.lower(item), out, status)
        assertEquals(1, status.code.toInt())
        val error = FfiConverterTypeDbCryptoApiError.lift(status.error_buf)
        assertEquals("refused", (error as DbCryptoApiException.DecryptionFailed).reason)
        // Releases the Kotlin object behind handle, as native code does once it is done with it.
        vtable.uniffiFree!!.callback(handle)
    }
}
