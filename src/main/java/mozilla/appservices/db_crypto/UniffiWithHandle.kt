/*
 * Object with no members or behavior of its own.
 */
package mozilla.appservices.db_crypto

internal object UniffiWithHandle
