package mozilla.appservices.db_crypto

/**
 * A native KeyManager that always serves the key it was made with.
 */
public class StaticKeyManager : KeyManagerImpl {
    internal constructor(withHandle: UniffiWithHandle, handle: Long) : super(withHandle, handle)

    constructor(`key`: kotlin.String) : this(UniffiWithHandle, uniffiRustCall { status ->
        UniffiLib.uniffi_db_crypto_fn_constructor_statickeymanager_new(FfiConverterString.lower(`key`), status)
    })
}
