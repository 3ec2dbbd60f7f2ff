/*
 * Converts KeyManager objects to and from 64-bit handles: KeyManagerImpl lowers to a cloned
 * handle, and other implementations are placed in handleMap.
 */
package mozilla.appservices.db_crypto

import java.nio.ByteBuffer

public object FfiConverterTypeKeyManager: FfiConverter<KeyManager, Long> {
    internal val handleMap = UniffiHandleMap<KeyManager>()

    override fun lower(value : KeyManager) : Long {
        if (value is KeyManagerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long) : KeyManager {
        // An even handle becomes a KeyManagerImpl owning that handle, and an odd one is passed to
        // handleMap.remove.
        if ((value and 1L) == 0L) {
            return KeyManagerImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer) : KeyManager {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: KeyManager) = 8UL

    override fun write(value: KeyManager, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
