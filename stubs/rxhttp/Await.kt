// Stands in for RxHttp's coroutine extensions: toParser, toClass, toDownload, async, awaitResult, filter.
package rxhttp

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.SimpleParser
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

interface IAwait<T> {
    suspend fun await(): T
}

fun <T> IRxHttp.toParser(parser: Parser<T>): IAwait<T> = object : IAwait<T> {
    override suspend fun await(): T = execute { parser.onParse(it) }
}

inline fun <reified T : Any> IRxHttp.toClass(): IAwait<T> = toParser(object : SimpleParser<T>() {})

fun IRxHttp.toDownload(
    destPath: String,
    context: CoroutineContext? = null,
    progress: (suspend (Progress) -> Unit)? = null
): IAwait<String> = object : IAwait<String> {
    override suspend fun await(): String = execute { response ->
        val body = response.body!!
        val total = body.contentLength()
        val file = File(destPath)
        file.parentFile?.mkdirs()
        var done = 0L
        var last = -1
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    val percent = if (total > 0) (done * 100 / total).toInt() else 0
                    if (progress != null && percent != last) {
                        last = percent
                        if (context != null) withContext(context) { progress(Progress(percent)) } else progress(Progress(percent))
                    }
                }
            }
        }
        destPath
    }
}

fun <T> IAwait<T>.async(
    scope: CoroutineScope,
    context: CoroutineContext = SupervisorJob(scope.coroutineContext[Job]),
    start: CoroutineStart = CoroutineStart.DEFAULT
): Deferred<T> = scope.async(context, start) { await() }

suspend fun <T> IAwait<T>.awaitResult(): Result<T> = runCatching { await() }

suspend fun <T> IAwait<T>.awaitResult(onSuccess: (T) -> Unit): Result<T> = awaitResult().onSuccess(onSuccess)

suspend fun <T> Deferred<T>.awaitResult(): Result<T> = runCatching { await() }

suspend fun <T> Deferred<T>.awaitResult(onSuccess: (T) -> Unit): Result<T> = awaitResult().onSuccess(onSuccess)

inline fun <T> IAwait<out Iterable<T>>.filter(crossinline predicate: (T) -> Boolean): IAwait<ArrayList<T>> {
    val source = this
    return object : IAwait<ArrayList<T>> {
        override suspend fun await(): ArrayList<T> = source.await().filterTo(ArrayList()) { predicate(it) }
    }
}

/** Runs the request on the client of [RxHttpPlugins]; a non-2xx answer is an IOException. */
private suspend fun <T> IRxHttp.execute(block: suspend (Response) -> T): T {
    val call = newCall()
    val response = suspendCancellableCoroutine<Response> { cont ->
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
            override fun onResponse(call: Call, response: Response) = cont.resume(response)
        })
    }
    // Debug logging here gives only method, URL and status code; RxHttp's debug log also prints
    // headers and bodies.
    if (RxHttpPlugins.debug) Log.d("RxHttp", "${call.request().method} ${call.request().url} -> ${response.code}")
    return response.use {
        // A non-2xx answer throws a plain IOException here, before the parser or download block
        // runs; RxHttp throws HttpStatusCodeException, an IOException subclass.
        if (!it.isSuccessful) throw IOException("HTTP ${it.code} ${it.message}: ${call.request().url}")
        withContext(Dispatchers.IO) { block(it) }
    }
}
