package mozilla.appservices.db_crypto

/**
 * The name JNA loads for a component: "db_crypto" is libdb_crypto.so, found on jna.library.path.
 */
internal fun findLibraryName(componentName: String): String = componentName
