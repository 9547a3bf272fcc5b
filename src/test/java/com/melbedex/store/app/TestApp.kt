package com.melbedex.store.app

import androidx.core.content.FileProvider
import androidx.test.platform.app.InstrumentationRegistry

/**
 * The app under Robolectric, out of touch mode as on a TV, so that focus and keys work as with a remote. FileProvider caches its roots in a static map, while Robolectric gives each
 * test new folders: the cache is cleared so that each test's install intents find their files.
 */
class TestApp : App() {
    override fun onCreate() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        super.onCreate()
    }
}
