/*
 * Checks the buffer serialization of errors and strings: values written with write come back equal
 * from read, and a tag that names no variant makes read throw.
 */
package mozilla.appservices.db_crypto

import java.nio.ByteBuffer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class FfiConverterTest {
    @Test
    fun `errors read back as the variants written, and an unknown tag is refused`() {
        val buf = ByteBuffer.allocate(64)
        FfiConverterTypeDbCryptoApiError.write(DbCryptoApiException.DecryptionFailed("bad tag"), buf)
        FfiConverterTypeDbCryptoApiError.write(DbCryptoApiException.MissingKey(), buf)
        // A bare tag with no variant behind it, so the third read below must throw.
        buf.putInt(11)
        buf.flip()
        val withReason = FfiConverterTypeDbCryptoApiError.read(buf)
        assertEquals("bad tag", (withReason as DbCryptoApiException.DecryptionFailed).reason)
        assertTrue(FfiConverterTypeDbCryptoApiError.read(buf) is DbCryptoApiException.MissingKey)
        assertThrows<RuntimeException> { FfiConverterTypeDbCryptoApiError.read(buf) }
    }

    @Test
    fun `a string with multi-byte characters reads back whole`() {
        val text = "naïve 日本 🔑"
        // The buffer is sized from allocationSize alone, so that bound has to cover characters
        // that take several UTF-8 bytes.
        val buf = ByteBuffer.allocate(FfiConverterString.allocationSize(text).toInt())
        FfiConverterString.write(text, buf)
        buf.flip()
        assertEquals(text, FfiConverterString.read(buf))
    }
}
