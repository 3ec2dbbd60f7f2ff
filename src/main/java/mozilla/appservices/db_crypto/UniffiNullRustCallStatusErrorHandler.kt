/*
 * Discards an error buffer unread via RustBuffer.free and returns an InternalException with a
 * fixed message.
 */
package mozilla.appservices.db_crypto

internal object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
