package mozilla.appservices.db_crypto

import java.lang.ref.Cleaner

/**
 * A KeyManager that lives in the native library, reached through its handle.
 */
public open class KeyManagerImpl : KeyManager, AutoCloseable {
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
        UniffiLib.uniffi_db_crypto_fn_clone_keymanager(handle, status)
    }

    @Throws(DbCryptoApiException::class)
    override fun `getKey`(): kotlin.ByteArray =
        FfiConverterByteArray.lift(uniffiRustCallWithError(DbCryptoApiException) { status ->
            UniffiLib.uniffi_db_crypto_fn_method_keymanager_get_key(uniffiCloneHandle(), status)
        })

    // Holds the handle alone: a reference to the object would keep it from ever being collected.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            uniffiRustCall { status -> UniffiLib.uniffi_db_crypto_fn_free_keymanager(handle, status) }
        }
    }
}
