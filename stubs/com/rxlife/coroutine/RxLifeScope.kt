// Stand-in for rxlife-coroutine's RxLifeScope: a main-thread scope whose launches report errors instead of crashing.
package com.rxlife.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.Closeable

/**
 * Unlike the library, launch here takes no onStart or onFinally callbacks.
 */
class RxLifeScope : Closeable {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launch(block, null)

    fun launch(block: suspend CoroutineScope.() -> Unit, onError: ((Throwable) -> Unit)?): Job =
        scope.launch {
            try {
                coroutineScope(block)
            } catch (e: Throwable) {
                if (onError != null && isActive) onError(e) else e.printStackTrace()
            }
        }

    override fun close() = scope.cancel()
}
