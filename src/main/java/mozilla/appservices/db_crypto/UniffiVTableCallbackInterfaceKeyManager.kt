/*
 * Holds three function pointers, for free, clone and getKey, in the FieldOrder sequence that JNA
 * uses for the native layout. Each defaults to null. UniffiByValue has the same layout for passing
 * by value, and uniffiSetValue copies all three references from another table.
 */
package mozilla.appservices.db_crypto

import com.sun.jna.Structure

// Function table handed to Rust for a foreign `KeyManager` implementation.
@Structure.FieldOrder("uniffiFree", "uniffiClone", "getKey")
internal open class UniffiVTableCallbackInterfaceKeyManager(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var getKey: UniffiCallbackInterfaceKeyManagerMethod0? = null,
) : Structure() {
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        getKey: UniffiCallbackInterfaceKeyManagerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceKeyManager(uniffiFree, uniffiClone, getKey),
        Structure.ByValue

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceKeyManager) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        getKey = other.getKey
    }
}
