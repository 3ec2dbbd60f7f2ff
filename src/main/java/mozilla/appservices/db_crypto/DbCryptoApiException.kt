/*
 * Models the failures that the native db_crypto calls declare. When a call's status reports an
 * error, uniffiCheckCallStatus hands error_buf to ErrorHandler, which lifts it into one of these
 * variants and throws it. Kotlin implementations of KeyManager or EncryptorDecryptor throw the
 * same variants, and uniffiTraitInterfaceCallWithError lowers them back for the native caller.
 */
package mozilla.appservices.db_crypto

/**
 * The errors of the db_crypto library. Seven variants carry a reason; FfiConverterTypeDbCryptoApiError
 * gives each its tag.
 */
public sealed class DbCryptoApiException : kotlin.Exception() {
    /**
     * Variants without a reason use the no-argument Exception constructor, so their message is
     * null.
     */
    class NssUninitialized : DbCryptoApiException()

    class NssAuthenticationException(val `reason`: kotlin.String) : DbCryptoApiException() {
        override val message get() = "reason=${ `reason` }"
    }

    class AuthenticationException(val `reason`: kotlin.String) : DbCryptoApiException() {
        override val message get() = "reason=${ `reason` }"
    }

    class AuthenticationCanceled : DbCryptoApiException()

    class MissingKey : DbCryptoApiException()

    class InvalidKey : DbCryptoApiException()

    class EncryptionFailed(val `reason`: kotlin.String) : DbCryptoApiException() {
        override val message get() = "reason=${ `reason` }"
    }

    class DecryptionFailed(val `reason`: kotlin.String) : DbCryptoApiException() {
        /**
         * For DecryptionFailed("bad tag") the message reads "reason=bad tag".
         */
        override val message get() = "reason=${ `reason` }"
    }

    class Interrupted(val `reason`: kotlin.String) : DbCryptoApiException() {
        override val message get() = "reason=${ `reason` }"
    }

    class UnexpectedDbCryptoApiException(val `reason`: kotlin.String) : DbCryptoApiException() {
        override val message get() = "reason=${ `reason` }"
    }

    // Turns the error buffer of a failed call into the variant it names.
    internal companion object ErrorHandler : UniffiRustCallStatusErrorHandler<DbCryptoApiException> {
        /**
         * Only error statuses reach this; uniffiCheckCallStatus turns panics and unknown codes
         * into InternalException instead.
         */
        override fun lift(error_buf: RustBuffer.ByValue): DbCryptoApiException =
            FfiConverterTypeDbCryptoApiError.lift(error_buf)
    }
}
