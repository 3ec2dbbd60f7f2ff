package mozilla.appservices.db_crypto

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Bytes held in native memory. The field order must match the native struct: capacity, len, then
 * the data pointer.
 */
@Structure.FieldOrder("capacity", "len", "data")
public open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    // Lets a callback hand its result back through the struct the native caller passed in.
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    fun asByteBuffer(): ByteBuffer? = data?.getByteBuffer(0, len)?.order(ByteOrder.BIG_ENDIAN)

    companion object {
        internal fun alloc(size: ULong): RustBuffer.ByValue = uniffiRustCall { status ->
            UniffiLib.ffi_db_crypto_rustbuffer_alloc(size.toLong(), status)
        }

        internal fun free(buf: RustBuffer.ByValue) = uniffiRustCall { status ->
            UniffiLib.ffi_db_crypto_rustbuffer_free(buf, status)
        }
    }
}
