/*
 * Reads a language setting from CacheStore, falling back to the given default.
 */
package app.util

import app.cache.CacheStore

object LanguageConfig {
    fun get(key: String, default: String): String = CacheStore.get(key, default)
}
