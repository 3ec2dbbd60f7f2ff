/*
 * Converts ManagedEncryptorDecryptor to and from a 64-bit handle without a handle map: lower
 * passes a cloned handle, and lift wraps the received handle in a new instance.
 */
package mozilla.appservices.db_crypto

import java.nio.ByteBuffer

public object FfiConverterTypeManagedEncryptorDecryptor: FfiConverter<ManagedEncryptorDecryptor, Long> {
    override fun lower(value: ManagedEncryptorDecryptor): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): ManagedEncryptorDecryptor {
        return ManagedEncryptorDecryptor(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): ManagedEncryptorDecryptor {
        return lift(buf.getLong())
    }

    /**
     * Only the 8-byte handle goes into the buffer.
     */
    override fun allocationSize(value: ManagedEncryptorDecryptor) = 8UL

    override fun write(value: ManagedEncryptorDecryptor, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
