package mozilla.appservices.db_crypto

/**
 * A type that crosses the FFI serialized in a RustBuffer, through its read and write.
 */
public interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): KotlinType {
        // The buffer is freed even when read throws, so lift always consumes it.
        try {
            return read(value.asByteBuffer()!!)
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun lower(value: KotlinType): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(allocationSize(value))
        try {
            val buf = rbuf.asByteBuffer()!!
            write(value, buf)
            // allocationSize is only an upper bound, so len becomes what write really took.
            rbuf.len = buf.position().toLong()
            return rbuf
        } catch (e: Throwable) {
            RustBuffer.free(rbuf)
            throw e
        }
    }
}
