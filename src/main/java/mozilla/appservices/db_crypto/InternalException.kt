package mozilla.appservices.db_crypto

/**
 * A failure that the library's declared errors don't cover: a native panic or a broken call.
 */
public class InternalException(message: kotlin.String) : kotlin.Exception(message)
