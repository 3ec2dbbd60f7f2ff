package mozilla.appservices.db_crypto

/**
 * Holds the key an EncryptorDecryptor uses. KeyManagerImpl is the native one; an app may write its
 * own, which native code calls back through the registered vtable.
 */
public interface KeyManager {
    @Throws(DbCryptoApiException::class)
    fun `getKey`(): kotlin.ByteArray
}
