package mozilla.appservices.db_crypto

/**
 * Runs a Kotlin method for a native caller and reports the outcome through callStatus: code 1 with
 * the lowered error for the declared error type E, code 2 with the text of any other exception.
 */
internal inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        if (e is E) {
            callStatus.code = 1
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = 2
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}
