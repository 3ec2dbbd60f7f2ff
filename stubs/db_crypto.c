/*
 * Stand-in for the native db_crypto library, which can't be had here. It is not that library: a
 * small working replacement for the symbols UniffiLib binds, on OpenSSL's libcrypto, for the build
 * and the tests. Keys are 32 random bytes written as 64 hex digits; a canary and a ciphertext are
 * AES-256-GCM output: a 12-byte nonce, the encrypted bytes, then the 16-byte tag.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/rand.h>

typedef struct { uint64_t capacity; uint64_t len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef struct { int32_t len; const uint8_t *data; } ForeignBytes;

/* The vtable as laid out in its FieldOrder; Kotlin keeps it alive. */
typedef struct {
    void (*free)(int64_t);
    int64_t (*clone)(int64_t);
    void (*get_key)(int64_t, RustBuffer *, RustCallStatus *);
} KeyManagerVTable;

static const KeyManagerVTable *key_manager_vtable;

enum { MISSING_KEY = 5, INVALID_KEY = 6, DECRYPTION_FAILED = 8 };
enum { NONCE = 12, TAG = 16 };

static RustBuffer buffer_new(uint64_t len) {
    /* Never a null pointer, not even for no bytes: Kotlin reads data through it. */
    RustBuffer b = { len, len, malloc(len ? len : 1) };
    return b;
}

static void put_u32(uint8_t *p, uint32_t v) {
    p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v;
}

static uint32_t get_u32(const uint8_t *p) {
    return (uint32_t)p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3];
}

/* A byte array: a 4-byte big-endian length, then the bytes. */
static RustBuffer byte_array(const uint8_t *bytes, uint32_t n) {
    RustBuffer b = buffer_new(4 + (uint64_t)n);
    put_u32(b.data, n);
    memcpy(b.data + 4, bytes, n);
    return b;
}

/* Written as FfiConverterTypeDbCryptoApiError reads it: the tag, then the reason if any. */
static void set_error(RustCallStatus *status, uint32_t tag, const char *reason) {
    uint32_t n = reason ? strlen(reason) : 0;
    RustBuffer b = buffer_new(reason ? 8 + n : 4);
    put_u32(b.data, tag);
    if (reason) {
        put_u32(b.data + 4, n);
        memcpy(b.data + 8, reason, n);
    }
    status->code = 1;
    status->error_buf = b;
}

static RustBuffer hex_string(const uint8_t *bytes, size_t n) {
    static const char digits[] = "0123456789abcdef";
    RustBuffer b = buffer_new(2 * n);
    for (size_t i = 0; i < n; i++) {
        b.data[2 * i] = digits[bytes[i] >> 4];
        b.data[2 * i + 1] = digits[bytes[i] & 15];
    }
    return b;
}

static int hex_digit(uint8_t c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* 0 when all n digits (n even) decode into out, which takes n / 2 bytes. */
static int hex_decode(const uint8_t *s, size_t n, uint8_t *out) {
    if (n % 2) return -1;
    for (size_t i = 0; i < n; i += 2) {
        int hi = hex_digit(s[i]), lo = hex_digit(s[i + 1]);
        if (hi < 0 || lo < 0) return -1;
        out[i / 2] = hi << 4 | lo;
    }
    return 0;
}

static int decode_key(const uint8_t *s, size_t n, uint8_t key[32], RustCallStatus *status) {
    if (n == 64 && hex_decode(s, n, key) == 0) return 0;
    set_error(status, INVALID_KEY, NULL);
    return -1;
}

/* out takes NONCE + n + TAG bytes. */
static void seal(const uint8_t key[32], const uint8_t *in, int n, uint8_t *out) {
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int len;
    RAND_bytes(out, NONCE);
    EVP_EncryptInit_ex(ctx, EVP_aes_256_gcm(), NULL, key, out);
    EVP_EncryptUpdate(ctx, out + NONCE, &len, in, n);
    EVP_EncryptFinal_ex(ctx, out + NONCE + len, &len);
    EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, TAG, out + NONCE + n);
    EVP_CIPHER_CTX_free(ctx);
}

/* The length of the cleartext written to out, or -1 when in does not authenticate under key. */
static int open_sealed(const uint8_t key[32], const uint8_t *in, int n, uint8_t *out) {
    if (n < NONCE + TAG) return -1;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int len, ok;
    EVP_DecryptInit_ex(ctx, EVP_aes_256_gcm(), NULL, key, in);
    EVP_DecryptUpdate(ctx, out, &len, in + NONCE, n - NONCE - TAG);
    EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, TAG, (void *)(in + n - TAG));
    ok = EVP_DecryptFinal_ex(ctx, out + len, &len) > 0;
    EVP_CIPHER_CTX_free(ctx);
    return ok ? n - NONCE - TAG : -1;
}

RustBuffer ffi_db_crypto_rustbuffer_alloc(int64_t size, RustCallStatus *status) {
    return buffer_new(size);
}

RustBuffer ffi_db_crypto_rustbuffer_from_bytes(ForeignBytes bytes, RustCallStatus *status) {
    RustBuffer b = buffer_new(bytes.len);
    memcpy(b.data, bytes.data, bytes.len);
    return b;
}

void ffi_db_crypto_rustbuffer_free(RustBuffer buf, RustCallStatus *status) {
    free(buf.data);
}

RustBuffer ffi_db_crypto_rustbuffer_reserve(RustBuffer buf, int64_t additional, RustCallStatus *status) {
    if (buf.capacity - buf.len < (uint64_t)additional) {
        buf.capacity = buf.len + additional;
        buf.data = realloc(buf.data, buf.capacity ? buf.capacity : 1);
    }
    return buf;
}

RustBuffer uniffi_db_crypto_fn_func_create_key(RustCallStatus *status) {
    uint8_t key[32];
    RAND_bytes(key, sizeof key);
    return hex_string(key, sizeof key);
}

/* Strings passed in by value belong to this library, which frees them. */
RustBuffer uniffi_db_crypto_fn_func_create_canary(RustBuffer text, RustBuffer encryption_key,
                                                  RustCallStatus *status) {
    uint8_t key[32];
    RustBuffer canary = { 0 };
    if (decode_key(encryption_key.data, encryption_key.len, key, status) == 0) {
        uint8_t *sealed = malloc(NONCE + text.len + TAG);
        seal(key, text.data, text.len, sealed);
        canary = hex_string(sealed, NONCE + text.len + TAG);
        free(sealed);
    }
    free(text.data);
    free(encryption_key.data);
    return canary;
}

int8_t uniffi_db_crypto_fn_func_check_canary(RustBuffer canary, RustBuffer text, RustBuffer encryption_key,
                                            RustCallStatus *status) {
    uint8_t key[32];
    int8_t same = 0;
    if (decode_key(encryption_key.data, encryption_key.len, key, status) == 0) {
        uint8_t *sealed = malloc(canary.len / 2 + 1), *plain = malloc(canary.len / 2 + 1);
        int n = hex_decode(canary.data, canary.len, sealed) == 0
                ? open_sealed(key, sealed, canary.len / 2, plain) : -1;
        same = n >= 0 && (uint64_t)n == text.len && memcmp(plain, text.data, n) == 0;
        free(sealed);
        free(plain);
    }
    free(canary.data);
    free(text.data);
    free(encryption_key.data);
    return same;
}

/*
 * A native object: its handle is its pointer, so always even. Odd handles are Kotlin objects.
 * key is a StaticKeyManager's key string; key_manager the handle a ManagedEncryptorDecryptor asks.
 */
typedef struct {
    int refs;
    RustBuffer key;
    int64_t key_manager;
} Object;

static Object *object_new(void) {
    Object *object = calloc(1, sizeof *object);
    object->refs = 1;
    return object;
}

static int64_t object_clone(int64_t handle, RustCallStatus *status) {
    __atomic_add_fetch(&((Object *)handle)->refs, 1, __ATOMIC_SEQ_CST);
    return handle;
}

static void release_key_manager(int64_t handle);

/* The object goes with its last reference. */
static void object_free(int64_t handle, RustCallStatus *status) {
    Object *object = (Object *)handle;
    if (__atomic_sub_fetch(&object->refs, 1, __ATOMIC_SEQ_CST) > 0) return;
    free(object->key.data);
    if (object->key_manager) release_key_manager(object->key_manager);
    free(object);
}

static void release_key_manager(int64_t handle) {
    if (handle & 1) key_manager_vtable->free(handle);
    else object_free(handle, NULL);
}

/* The Kotlin subclasses clone and free through their parent's functions, so all kinds share them. */
#define ALIAS(name, target) __typeof__(target) name __attribute__((alias(#target)));
ALIAS(uniffi_db_crypto_fn_clone_encryptordecryptor, object_clone)
ALIAS(uniffi_db_crypto_fn_clone_keymanager, object_clone)
ALIAS(uniffi_db_crypto_fn_clone_managedencryptordecryptor, object_clone)
ALIAS(uniffi_db_crypto_fn_clone_statickeymanager, object_clone)
ALIAS(uniffi_db_crypto_fn_free_encryptordecryptor, object_free)
ALIAS(uniffi_db_crypto_fn_free_keymanager, object_free)
ALIAS(uniffi_db_crypto_fn_free_managedencryptordecryptor, object_free)
ALIAS(uniffi_db_crypto_fn_free_statickeymanager, object_free)

void uniffi_db_crypto_fn_init_callback_vtable_keymanager(const KeyManagerVTable *vtable) {
    key_manager_vtable = vtable;
}

/* Nothing here takes an EncryptorDecryptor written in Kotlin, so its vtable is not kept. */
void uniffi_db_crypto_fn_init_callback_vtable_encryptordecryptor(const void *vtable) {}

int64_t uniffi_db_crypto_fn_constructor_statickeymanager_new(RustBuffer key, RustCallStatus *status) {
    Object *object = object_new();
    object->key = key;
    return (int64_t)object;
}

/* The key as a byte array, from this library's StaticKeyManager or a Kotlin one. */
static RustBuffer key_of(int64_t key_manager, RustCallStatus *status) {
    RustBuffer key = { 0 };
    if (key_manager & 1) {
        key_manager_vtable->get_key(key_manager, &key, status);
        return key;
    }
    Object *object = (Object *)key_manager;
    return byte_array(object->key.data, object->key.len);
}

/* A method takes a cloned handle and drops it after the call. */
RustBuffer uniffi_db_crypto_fn_method_keymanager_get_key(int64_t ptr, RustCallStatus *status) {
    RustBuffer key = key_of(ptr, status);
    object_free(ptr, status);
    return key;
}

int64_t uniffi_db_crypto_fn_constructor_managedencryptordecryptor_new(int64_t key_manager,
                                                                     RustCallStatus *status) {
    Object *object = object_new();
    object->key_manager = key_manager;
    return (int64_t)object;
}

static RustBuffer crypt(int64_t ptr, RustBuffer input, RustCallStatus *status, int encrypting) {
    RustBuffer out = { 0 };
    uint8_t key[32];
    RustBuffer key_bytes = key_of(((Object *)ptr)->key_manager, status);
    /* An error from the key manager stays in status as it came. */
    if (status->code == 0) {
        uint32_t key_len = get_u32(key_bytes.data), n = get_u32(input.data);
        if (key_len == 0) {
            set_error(status, MISSING_KEY, NULL);
        } else if (decode_key(key_bytes.data + 4, key_len, key, status) == 0) {
            out = buffer_new(4 + NONCE + (uint64_t)n + TAG);
            int written = encrypting ? (seal(key, input.data + 4, n, out.data + 4), (int)(NONCE + n + TAG))
                                     : open_sealed(key, input.data + 4, n, out.data + 4);
            if (written < 0) {
                free(out.data);
                out = (RustBuffer){ 0 };
                set_error(status, DECRYPTION_FAILED, "ciphertext does not authenticate under this key");
            } else {
                put_u32(out.data, written);
                out.len = 4 + written;
            }
        }
        free(key_bytes.data);
    }
    free(input.data);
    object_free(ptr, status);
    return out;
}

RustBuffer uniffi_db_crypto_fn_method_encryptordecryptor_encrypt(int64_t ptr, RustBuffer cleartext,
                                                                 RustCallStatus *status) {
    return crypt(ptr, cleartext, status, 1);
}

RustBuffer uniffi_db_crypto_fn_method_encryptordecryptor_decrypt(int64_t ptr, RustBuffer ciphertext,
                                                                 RustCallStatus *status) {
    return crypt(ptr, ciphertext, status, 0);
}

/*
 * No call of this library returns a future: these exist only so that JNA binds every symbol that
 * UniffiLib declares, and do nothing.
 */
#define FUTURE(name, type, zero) \
    void ffi_db_crypto_rust_future_poll_##name(int64_t handle, void *callback, int64_t data) {} \
    void ffi_db_crypto_rust_future_cancel_##name(int64_t handle) {} \
    void ffi_db_crypto_rust_future_free_##name(int64_t handle) {} \
    type ffi_db_crypto_rust_future_complete_##name(int64_t handle, RustCallStatus *status) { return zero; }
FUTURE(u8, uint8_t, 0)
FUTURE(i8, int8_t, 0)
FUTURE(u16, uint16_t, 0)
FUTURE(i16, int16_t, 0)
FUTURE(u32, int32_t, 0)
FUTURE(i32, int32_t, 0)
FUTURE(u64, int64_t, 0)
FUTURE(i64, int64_t, 0)
FUTURE(f32, float, 0)
FUTURE(f64, double, 0)
FUTURE(rust_buffer, RustBuffer, (RustBuffer){ 0 })
FUTURE(void, void, )
