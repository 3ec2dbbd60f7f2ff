package mozilla.appservices.db_crypto

import com.sun.jna.Callback

/**
 * EncryptorDecryptor.encrypt as native code calls it: the result goes to uniffiOutReturn.
 */
internal interface UniffiCallbackInterfaceEncryptorDecryptorMethod1 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `cleartext`: RustBuffer.ByValue,
        `uniffiOutReturn`: RustBuffer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
