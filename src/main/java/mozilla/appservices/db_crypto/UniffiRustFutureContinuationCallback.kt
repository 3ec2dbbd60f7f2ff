/*
 * JNA callback type given to the poll functions, receiving back callbackData and a poll result
 * byte.
 */
package mozilla.appservices.db_crypto

import com.sun.jna.Callback

internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(
        `data`: Long,
        `pollResult`: Byte,
    )
}
