package mozilla.appservices.db_crypto

/**
 * A native EncryptorDecryptor that asks its KeyManager for the key on every call.
 */
public class ManagedEncryptorDecryptor : EncryptorDecryptorImpl {
    internal constructor(withHandle: UniffiWithHandle, handle: Long) : super(withHandle, handle)

    constructor(`keyManager`: KeyManager) : this(UniffiWithHandle, uniffiRustCall { status ->
        UniffiLib.uniffi_db_crypto_fn_constructor_managedencryptordecryptor_new(
            FfiConverterTypeKeyManager.lower(`keyManager`),
            status,
        )
    })
}
