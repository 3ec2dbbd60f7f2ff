/*
 * Mirrors the native call status: a one-byte code, read as 0 success, 1 error and 2 panic, plus an
 * error buffer. FieldOrder fixes the layout JNA uses, so it must match the native struct.
 */
package mozilla.appservices.db_crypto

import com.sun.jna.Structure

@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField
    internal var code: Byte = 0

    @JvmField
    internal var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    internal class ByValue :
        UniffiRustCallStatus(),
        Structure.ByValue

    /**
     * Any code other than 0, 1 or 2 makes all three checks return false.
     */
    fun isSuccess(): Boolean = code.toInt() == 0

    fun isError(): Boolean = code.toInt() == 1

    fun isPanic(): Boolean = code.toInt() == 2

    companion object {
        fun create(
            code: Byte,
            errorBuf: RustBuffer.ByValue,
        ): UniffiRustCallStatus.ByValue {
            val callStatus = UniffiRustCallStatus.ByValue()
            callStatus.code = code
            callStatus.error_buf = errorBuf
            return callStatus
        }
    }
}
