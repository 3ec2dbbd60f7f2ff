/*
 * Holds four function pointers, for free, clone, decrypt and encrypt, in the FieldOrder sequence.
 * JNA lays the fields out in that order, so it must match the native table. All four default to
 * null, so a table built without arguments holds null pointers. UniffiByValue has the same layout
 * for passing by value, and uniffiSetValue copies all four references from another table.
 */
package mozilla.appservices.db_crypto

import com.sun.jna.Structure

// Function table handed to Rust for a foreign `EncryptorDecryptor` implementation.
@Structure.FieldOrder("uniffiFree", "uniffiClone", "decrypt", "encrypt")
internal open class UniffiVTableCallbackInterfaceEncryptorDecryptor(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var decrypt: UniffiCallbackInterfaceEncryptorDecryptorMethod0? = null,
    @JvmField internal var encrypt: UniffiCallbackInterfaceEncryptorDecryptorMethod1? = null,
) : Structure() {
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        decrypt: UniffiCallbackInterfaceEncryptorDecryptorMethod0? = null,
        encrypt: UniffiCallbackInterfaceEncryptorDecryptorMethod1? = null,
    ) : UniffiVTableCallbackInterfaceEncryptorDecryptor(uniffiFree, uniffiClone, decrypt, encrypt),
        Structure.ByValue

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceEncryptorDecryptor) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        decrypt = other.decrypt
        encrypt = other.encrypt
    }
}
