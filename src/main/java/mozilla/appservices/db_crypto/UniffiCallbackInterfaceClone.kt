package mozilla.appservices.db_crypto

import com.sun.jna.Callback

/**
 * Returns a new handle to the Kotlin object behind handle.
 */
internal interface UniffiCallbackInterfaceClone : Callback {
    fun callback(`handle`: Long): Long
}
