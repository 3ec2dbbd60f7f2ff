package mozilla.appservices.db_crypto

/**
 * A new random encryption key, as a string.
 */
@Throws(DbCryptoApiException::class)
public fun `createKey`(): kotlin.String =
    FfiConverterString.lift(uniffiRustCallWithError(DbCryptoApiException) { status ->
        UniffiLib.uniffi_db_crypto_fn_func_create_key(status)
    })
