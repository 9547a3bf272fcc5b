package app.cache

import android.content.Context
import android.content.SharedPreferences
import com.melbedex.store.app.App

/**
 * Key-value cache. Strings, numbers and booleans are kept in SharedPreferences and survive a
 * restart; other values live in memory for the process.
 */
object CacheStore {
    private val memory = HashMap<String, Any?>()

    private val prefs: SharedPreferences?
        get() = App.context?.getSharedPreferences("CacheStore", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        memory[key] = value
        val editor = prefs?.edit() ?: return
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.remove(key)
        }
        editor.apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? =
        (if (memory.containsKey(key)) memory[key] else prefs?.all?.get(key)) as T?

    fun <T> get(key: String, default: T): T = get<T>(key) ?: default
}
