package mozilla.appservices.db_crypto

import com.sun.jna.Callback

/**
 * KeyManager.getKey as native code calls it: the key goes to uniffiOutReturn.
 */
internal interface UniffiCallbackInterfaceKeyManagerMethod0 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `uniffiOutReturn`: RustBuffer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
