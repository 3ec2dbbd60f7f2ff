package mozilla.appservices.db_crypto

/**
 * Encrypts and decrypts bytes. EncryptorDecryptorImpl is the native one; an app may write its own.
 */
public interface EncryptorDecryptor {
    @Throws(DbCryptoApiException::class)
    fun `decrypt`(`ciphertext`: kotlin.ByteArray): kotlin.ByteArray

    @Throws(DbCryptoApiException::class)
    fun `encrypt`(`cleartext`: kotlin.ByteArray): kotlin.ByteArray
}
