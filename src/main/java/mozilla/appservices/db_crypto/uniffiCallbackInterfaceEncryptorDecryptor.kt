/*
 * Lets native code call a Kotlin encryptor/decryptor object. Each callback looks up the object by
 * its handle in FfiConverterTypeEncryptorDecryptor.handleMap, converts the byte buffers in and
 * out, and reports errors through the call status. The free and clone callbacks remove or
 * duplicate handles in that same shared map, and register passes the assembled table to the native
 * library.
 */
package mozilla.appservices.db_crypto

public object uniffiCallbackInterfaceEncryptorDecryptor {
    /**
     * Looks up the object by handle, lifts the ciphertext buffer to a ByteArray and hands the call
     * to uniffiTraitInterfaceCallWithError. A successful result is lowered into uniffiOutReturn,
     * while a DbCryptoApiException is lowered by FfiConverterTypeDbCryptoApiError for the error
     * path instead.
     */
    internal object decrypt: UniffiCallbackInterfaceEncryptorDecryptorMethod0{
        override fun callback(
            uniffiHandle: Long,
            ciphertext: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeEncryptorDecryptor.handleMap.get(uniffiHandle)
            val makeCall = { -> uniffiObj.`decrypt`(FfiConverterByteArray.lift(ciphertext)) }
            val writeReturn = { value: kotlin.ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value)) }
            uniffiTraitInterfaceCallWithError(
                uniffiCallStatus,
                makeCall,
                writeReturn,
                { e: DbCryptoApiException -> FfiConverterTypeDbCryptoApiError.lower(e) }
            )
        }
    }
    /**
     * Follows the same path as decrypt, but passes the cleartext buffer to the encrypt method.
     */
    internal object encrypt: UniffiCallbackInterfaceEncryptorDecryptorMethod1{
        override fun callback(
            uniffiHandle: Long,
            cleartext: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeEncryptorDecryptor.handleMap.get(uniffiHandle)
            val makeCall = { -> uniffiObj.`encrypt`(FfiConverterByteArray.lift(cleartext)) }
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
            FfiConverterTypeEncryptorDecryptor.handleMap.remove(handle)
        }
    }
    
    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeEncryptorDecryptor.handleMap.clone(handle)
        }
    }

    // Function table handed to the native library so it can call back into Kotlin
    internal var vtable = UniffiVTableCallbackInterfaceEncryptorDecryptor.UniffiByValue(
        uniffiFree,
        uniffiClone,
        decrypt,
        encrypt,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_db_crypto_fn_init_callback_vtable_encryptordecryptor(vtable)
    }
}
