/*
 * Passes StaticKeyManager across as a 64-bit handle: lower sends a clone of the object's handle,
 * and lift and read build a new StaticKeyManager from it.
 */
package mozilla.appservices.db_crypto

import java.nio.ByteBuffer

public object FfiConverterTypeStaticKeyManager: FfiConverter<StaticKeyManager, Long> {
    override fun lower(value: StaticKeyManager): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): StaticKeyManager {
        return StaticKeyManager(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): StaticKeyManager {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: StaticKeyManager) = 8UL

    override fun write(value: StaticKeyManager, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
