/*
 * JNA structure laid out as a length followed by a data pointer, with ByValue passing it by value.
 */
package mozilla.appservices.db_crypto

import com.sun.jna.Pointer
import com.sun.jna.Structure

@Structure.FieldOrder("len", "data")
internal open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
