/*
 * Serializes DbCryptoApiException values to and from a byte buffer as a 4-byte variant tag from 1
 * to 10. Variants that carry a reason follow the tag with that reason in FfiConverterString's
 * length-prefixed UTF-8 form. read, write and allocationSize must agree on one tag per variant:
 * read dispatches on the tag, write emits it, and allocationSize gives a byte budget that write
 * stays within.
 */
package mozilla.appservices.db_crypto

import java.nio.ByteBuffer

public object FfiConverterTypeDbCryptoApiError : FfiConverterRustBuffer<DbCryptoApiException> {
    override fun read(buf: ByteBuffer): DbCryptoApiException {

        // Tags 2, 3 and 7 to 10 consume a following string. Any tag outside 1 to 10 throws, since
        // the rest of the buffer could not be parsed.
        return when(buf.getInt()) {
            1 -> DbCryptoApiException.NssUninitialized()
            2 -> DbCryptoApiException.NssAuthenticationException(
                FfiConverterString.read(buf)
                )
            3 -> DbCryptoApiException.AuthenticationException(
                FfiConverterString.read(buf)
                )
            4 -> DbCryptoApiException.AuthenticationCanceled()
            5 -> DbCryptoApiException.MissingKey()
            6 -> DbCryptoApiException.InvalidKey()
            7 -> DbCryptoApiException.EncryptionFailed(
                FfiConverterString.read(buf)
                )
            8 -> DbCryptoApiException.DecryptionFailed(
                FfiConverterString.read(buf)
                )
            9 -> DbCryptoApiException.Interrupted(
                FfiConverterString.read(buf)
                )
            10 -> DbCryptoApiException.UnexpectedDbCryptoApiException(
                FfiConverterString.read(buf)
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Returns an upper bound, not the exact size: 4 bytes for the tag plus the string converter's
     * bound of 4 plus 3 per UTF-16 unit. For EncryptionFailed("bad") that is 4 + 4 + 9 = 17 bytes,
     * while write uses only 4 + 4 + 3 = 11.
     */
    override fun allocationSize(value: DbCryptoApiException): ULong {
        return 4UL + when(value) {
            is DbCryptoApiException.NssUninitialized -> 0UL
            is DbCryptoApiException.NssAuthenticationException -> FfiConverterString.allocationSize(value.reason)
            is DbCryptoApiException.AuthenticationException -> FfiConverterString.allocationSize(value.reason)
            is DbCryptoApiException.AuthenticationCanceled -> 0UL
            is DbCryptoApiException.MissingKey -> 0UL
            is DbCryptoApiException.InvalidKey -> 0UL
            is DbCryptoApiException.EncryptionFailed -> FfiConverterString.allocationSize(value.reason)
            is DbCryptoApiException.DecryptionFailed -> FfiConverterString.allocationSize(value.reason)
            is DbCryptoApiException.Interrupted -> FfiConverterString.allocationSize(value.reason)
            is DbCryptoApiException.UnexpectedDbCryptoApiException -> FfiConverterString.allocationSize(value.reason)
        }
    }
    /**
     * Writes the same tag numbers that read expects, so changing a number here without changing
     * read would make errors decode as the wrong variant.
     */
    override fun write(value: DbCryptoApiException, buf: ByteBuffer) {
        when(value) {
            is DbCryptoApiException.NssUninitialized -> {
                // Each branch ends in Unit so that all branches share one type in the exhaustive
                // when.
                buf.putInt(1)
                Unit
            }
            is DbCryptoApiException.NssAuthenticationException -> {
                buf.putInt(2)
                // The reason follows the tag directly, with its own 4-byte length, so read can
                // consume it right after dispatching on the tag.
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is DbCryptoApiException.AuthenticationException -> {
                buf.putInt(3)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is DbCryptoApiException.AuthenticationCanceled -> {
                buf.putInt(4)
                Unit
            }
            is DbCryptoApiException.MissingKey -> {
                buf.putInt(5)
                Unit
            }
            is DbCryptoApiException.InvalidKey -> {
                buf.putInt(6)
                Unit
            }
            is DbCryptoApiException.EncryptionFailed -> {
                buf.putInt(7)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is DbCryptoApiException.DecryptionFailed -> {
                buf.putInt(8)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is DbCryptoApiException.Interrupted -> {
                buf.putInt(9)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is DbCryptoApiException.UnexpectedDbCryptoApiException -> {
                buf.putInt(10)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
