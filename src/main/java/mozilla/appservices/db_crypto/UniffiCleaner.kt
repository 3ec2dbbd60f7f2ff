package mozilla.appservices.db_crypto

import java.lang.ref.Cleaner

/**
 * Runs an object's clean-up action once the object is unreachable, unless its Cleanable ran it
 * first. Either way the action runs only once.
 */
internal class UniffiCleaner private constructor(private val cleaner: Cleaner) {
    fun register(obj: Any, action: Runnable): Cleaner.Cleanable = cleaner.register(obj, action)

    companion object {
        fun create(): UniffiCleaner = UniffiCleaner(Cleaner.create())
    }
}
