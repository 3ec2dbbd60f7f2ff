/*
 * Binds the db_crypto native library to Kotlin through JNA direct mapping and exposes its exported
 * functions as external methods of one singleton. Loading the object registers the library first
 * and then the two callback interfaces, so every external call goes through an object whose init
 * has already run. Objects cross the boundary as Long handles and byte data as RustBuffer.ByValue.
 * Most calls report their outcome in a UniffiRustCallStatus passed last. Futures are driven
 * through per-type poll, complete, cancel and free functions, and one lazily built cleaner is
 * shared by the whole library.
 */
package mozilla.appservices.db_crypto

import com.sun.jna.Native

internal object UniffiLib {
    // The Cleaner for the whole library
    internal val CLEANER: UniffiCleaner by lazy {
        // by lazy is synchronized by default, so the cleaner is built once, on first access rather
        // than when UniffiLib loads, even if several threads race to read it.
        UniffiCleaner.create()
    }

    init {
        // Binds each external fun below to the symbol of the same name in the library resolved for
        // component db_crypto; if this throws, UniffiLib fails to initialize and later uses of it
        // fail too.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "db_crypto"))
        // These registrations run only after Native.register, so any external function they reach
        // through lib is already bound; moving them above it would make such calls fail.
        uniffiCallbackInterfaceEncryptorDecryptor.register(lib = UniffiLib)
        uniffiCallbackInterfaceKeyManager.register(lib = UniffiLib)
    }

    /**
     * Clone and free exist for each object type and take its Long handle; like most calls here,
     * the native side reports success, error or panic in the trailing uniffi_out_err.
     */
    external fun uniffi_db_crypto_fn_clone_encryptordecryptor(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_db_crypto_fn_free_encryptordecryptor(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * The vtable is a plain Structure, not ByValue, so JNA passes its address; this call has no
     * status argument and so reports no error.
     */
    external fun uniffi_db_crypto_fn_init_callback_vtable_encryptordecryptor(
        `vtable`: UniffiVTableCallbackInterfaceEncryptorDecryptor,
    ): Unit

    /**
     * ptr is the object handle; ciphertext goes in and the result comes back as
     * RustBuffer.ByValue, both passed as structs by value.
     */
    external fun uniffi_db_crypto_fn_method_encryptordecryptor_decrypt(
        `ptr`: Long,
        `ciphertext`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    external fun uniffi_db_crypto_fn_method_encryptordecryptor_encrypt(
        `ptr`: Long,
        `cleartext`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    external fun uniffi_db_crypto_fn_clone_keymanager(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_db_crypto_fn_free_keymanager(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_db_crypto_fn_init_callback_vtable_keymanager(
        `vtable`: UniffiVTableCallbackInterfaceKeyManager,
    ): Unit

    /**
     * Takes only the handle; the key comes back as a RustBuffer.
     */
    external fun uniffi_db_crypto_fn_method_keymanager_get_key(
        `ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    external fun uniffi_db_crypto_fn_clone_managedencryptordecryptor(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_db_crypto_fn_free_managedencryptordecryptor(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * keyManager is a Long handle, so a KeyManager object is handed over by handle rather than as
     * serialized bytes.
     */
    external fun uniffi_db_crypto_fn_constructor_managedencryptordecryptor_new(
        `keyManager`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_db_crypto_fn_clone_statickeymanager(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_db_crypto_fn_free_statickeymanager(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * Unlike the managed constructor, the static key manager receives its key bytes directly as a
     * RustBuffer.
     */
    external fun uniffi_db_crypto_fn_constructor_statickeymanager_new(
        `key`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    /**
     * The result returns as a single Byte rather than a Kotlin Boolean.
     */
    external fun uniffi_db_crypto_fn_func_check_canary(
        `canary`: RustBuffer.ByValue,
        `text`: RustBuffer.ByValue,
        `encryptionKey`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Byte

    external fun uniffi_db_crypto_fn_func_create_canary(
        `text`: RustBuffer.ByValue,
        `encryptionKey`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    /**
     * Takes no input besides the status; the new key is returned in a RustBuffer.
     */
    external fun uniffi_db_crypto_fn_func_create_key(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Sizes are passed as Long, the same 64-bit width as the handles.
     */
    external fun ffi_db_crypto_rustbuffer_alloc(
        `size`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    external fun ffi_db_crypto_rustbuffer_from_bytes(
        `bytes`: ForeignBytes.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    external fun ffi_db_crypto_rustbuffer_free(
        `buf`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * The buffer goes in by value, so native code cannot change the caller's copy; the grown
     * buffer is only visible in the returned struct, which must replace the old one.
     */
    external fun ffi_db_crypto_rustbuffer_reserve(
        `buf`: RustBuffer.ByValue,
        `additional`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    /**
     * Each return type has a poll, cancel, free and complete function. poll hands callbackData
     * back through callback together with a poll result. complete takes a status like the calls
     * above. u8 and u16 complete as Byte and Short, of the native width, as i8 and i16 do.
     */
    external fun ffi_db_crypto_rust_future_poll_u8(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    /**
     * Cancel and free take only the handle and no status, so any failure in them is not reported
     * back to Kotlin.
     */
    external fun ffi_db_crypto_rust_future_cancel_u8(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_u8(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_complete_u8(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Byte

    external fun ffi_db_crypto_rust_future_poll_i8(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_i8(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_i8(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_complete_i8(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Byte

    external fun ffi_db_crypto_rust_future_poll_u16(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_u16(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_u16(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_complete_u16(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Short

    external fun ffi_db_crypto_rust_future_poll_i16(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_i16(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_i16(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_complete_i16(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Short

    external fun ffi_db_crypto_rust_future_poll_u32(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_u32(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_u32(`handle`: Long): Unit

    /**
     * Unsigned 32-bit results arrive in a signed Int with the same bits: 4294967295 reads as -1
     * and 2147483648 as -2147483648.
     */
    external fun ffi_db_crypto_rust_future_complete_u32(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Int

    external fun ffi_db_crypto_rust_future_poll_i32(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_i32(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_i32(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_complete_i32(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Int

    external fun ffi_db_crypto_rust_future_poll_u64(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_u64(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_u64(`handle`: Long): Unit

    /**
     * Likewise u64 comes back in a Long, so values above Long.MAX_VALUE read as negative, for
     * example 2^64 - 1 as -1.
     */
    external fun ffi_db_crypto_rust_future_complete_u64(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun ffi_db_crypto_rust_future_poll_i64(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_i64(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_i64(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_complete_i64(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun ffi_db_crypto_rust_future_poll_f32(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_f32(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_f32(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_complete_f32(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Float

    external fun ffi_db_crypto_rust_future_poll_f64(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_f64(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_f64(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_complete_f64(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Double

    external fun ffi_db_crypto_rust_future_poll_rust_buffer(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_rust_buffer(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_rust_buffer(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_complete_rust_buffer(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    external fun ffi_db_crypto_rust_future_poll_void(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    external fun ffi_db_crypto_rust_future_cancel_void(`handle`: Long): Unit

    external fun ffi_db_crypto_rust_future_free_void(`handle`: Long): Unit

    /**
     * Even with no value to return, complete takes a status, so a failed void future is still
     * reported there.
     */
    external fun ffi_db_crypto_rust_future_complete_void(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
}
