package mozilla.appservices.db_crypto

/**
 * Whether canary decrypts under encryptionKey to text.
 */
@Throws(DbCryptoApiException::class)
public fun `checkCanary`(`canary`: kotlin.String, `text`: kotlin.String, `encryptionKey`: kotlin.String): kotlin.Boolean =
    uniffiRustCallWithError(DbCryptoApiException) { status ->
        UniffiLib.uniffi_db_crypto_fn_func_check_canary(
            FfiConverterString.lower(`canary`),
            FfiConverterString.lower(`text`),
            FfiConverterString.lower(`encryptionKey`),
            status,
        )
    }.toInt() != 0
