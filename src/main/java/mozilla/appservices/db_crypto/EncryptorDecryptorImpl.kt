package mozilla.appservices.db_crypto

import java.lang.ref.Cleaner

/**
 * An EncryptorDecryptor that lives in the native library, reached through its handle.
 */
public open class EncryptorDecryptorImpl : EncryptorDecryptor, AutoCloseable {
    protected val handle: Long
    private val cleanable: Cleaner.Cleanable

    @Suppress("UNUSED_PARAMETER")
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Frees the handle now instead of when the object is collected; it is freed only once.
    override fun close() {
        cleanable.clean()
    }

    internal fun uniffiCloneHandle(): Long = uniffiRustCall { status ->
        UniffiLib.uniffi_db_crypto_fn_clone_encryptordecryptor(handle, status)
    }

    @Throws(DbCryptoApiException::class)
    override fun `decrypt`(`ciphertext`: kotlin.ByteArray): kotlin.ByteArray =
        FfiConverterByteArray.lift(uniffiRustCallWithError(DbCryptoApiException) { status ->
            UniffiLib.uniffi_db_crypto_fn_method_encryptordecryptor_decrypt(
                uniffiCloneHandle(),
                FfiConverterByteArray.lower(`ciphertext`),
                status,
            )
        })

    @Throws(DbCryptoApiException::class)
    override fun `encrypt`(`cleartext`: kotlin.ByteArray): kotlin.ByteArray =
        FfiConverterByteArray.lift(uniffiRustCallWithError(DbCryptoApiException) { status ->
            UniffiLib.uniffi_db_crypto_fn_method_encryptordecryptor_encrypt(
                uniffiCloneHandle(),
                FfiConverterByteArray.lower(`cleartext`),
                status,
            )
        })

    // Holds the handle alone: a reference to the object would keep it from ever being collected.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            uniffiRustCall { status -> UniffiLib.uniffi_db_crypto_fn_free_encryptordecryptor(handle, status) }
        }
    }
}
