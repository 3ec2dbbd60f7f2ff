/*
 * Exposes a Kotlin key manager to native code through handles kept in
 * FfiConverterTypeKeyManager.handleMap, with free and clone callbacks that remove or duplicate
 * entries there. register passes the table to the native library so it can reach getKey.
 */
package mozilla.appservices.db_crypto

public object uniffiCallbackInterfaceKeyManager {
    /**
     * Takes no input buffer. It looks up the object by handle, calls getKey and lowers the
     * returned ByteArray into uniffiOutReturn; a DbCryptoApiException is lowered as the error
     * instead.
     */
    internal object getKey: UniffiCallbackInterfaceKeyManagerMethod0{
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeKeyManager.handleMap.get(uniffiHandle)
            val makeCall = { -> uniffiObj.`getKey`() }
            val writeReturn = { value: kotlin.ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value)) }
            uniffiTraitInterfaceCallWithError(
                uniffiCallStatus,
                makeCall,
                writeReturn,
                { e: DbCryptoApiException -> FfiConverterTypeDbCryptoApiError.lower(e) }
            )
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeKeyManager.handleMap.remove(handle)
        }
    }
    
    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeKeyManager.handleMap.clone(handle)
        }
    }

    // Function table handed to the native library so it can call back into Kotlin
    internal var vtable = UniffiVTableCallbackInterfaceKeyManager.UniffiByValue(
        uniffiFree,
        uniffiClone,
        getKey,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_db_crypto_fn_init_callback_vtable_keymanager(vtable)
    }
}
