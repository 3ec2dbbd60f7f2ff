package mozilla.appservices.db_crypto

import com.sun.jna.Callback

/**
 * EncryptorDecryptor.decrypt as native code calls it: the result goes to uniffiOutReturn.
 */
internal interface UniffiCallbackInterfaceEncryptorDecryptorMethod0 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `ciphertext`: RustBuffer.ByValue,
        `uniffiOutReturn`: RustBuffer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
