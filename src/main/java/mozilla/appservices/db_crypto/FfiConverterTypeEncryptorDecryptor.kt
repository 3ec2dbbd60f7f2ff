/*
 * Converts EncryptorDecryptor objects to and from a 64-bit handle, and lift reads the handle's low
 * bit. Even handles wrap a new EncryptorDecryptorImpl, and odd ones go through handleMap.
 */
package mozilla.appservices.db_crypto

import java.nio.ByteBuffer

public object FfiConverterTypeEncryptorDecryptor: FfiConverter<EncryptorDecryptor, Long> {
    internal val handleMap = UniffiHandleMap<EncryptorDecryptor>()

    override fun lower(value : EncryptorDecryptor) : Long {
        // An EncryptorDecryptorImpl passes a clone of its own handle, while any other
        // implementation is stored in handleMap and its handle is sent.
        if (value is EncryptorDecryptorImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long) : EncryptorDecryptor {
        if ((value and 1L) == 0L) {
            return EncryptorDecryptorImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer) : EncryptorDecryptor {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: EncryptorDecryptor) = 8UL

    override fun write(value: EncryptorDecryptor, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
