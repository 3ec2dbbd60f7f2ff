package mozilla.appservices.db_crypto

import com.sun.jna.Callback

/**
 * Native code calls this when it no longer needs the Kotlin object behind handle.
 */
internal interface UniffiCallbackInterfaceFree : Callback {
    fun callback(`handle`: Long)
}
