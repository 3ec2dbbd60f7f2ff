package mozilla.appservices.db_crypto

import java.nio.ByteBuffer

/**
 * Moves a KotlinType across the FFI: lift and lower for the FfiType a call takes or returns, read
 * and write for the same value nested inside a buffer.
 */
public interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType

    fun lower(value: KotlinType): FfiType

    fun read(buf: ByteBuffer): KotlinType

    // An upper bound on the bytes that write takes, used to size the buffer before writing.
    fun allocationSize(value: KotlinType): ULong

    fun write(value: KotlinType, buf: ByteBuffer)
}
