package mozilla.appservices.db_crypto

/**
 * The text encrypted under encryptionKey, kept so that checkCanary can later tell whether a key is
 * still the same one.
 */
@Throws(DbCryptoApiException::class)
public fun `createCanary`(`text`: kotlin.String, `encryptionKey`: kotlin.String): kotlin.String =
    FfiConverterString.lift(uniffiRustCallWithError(DbCryptoApiException) { status ->
        UniffiLib.uniffi_db_crypto_fn_func_create_canary(
            FfiConverterString.lower(`text`),
            FfiConverterString.lower(`encryptionKey`),
            status,
        )
    })
