// Stands in for RxHttp's CookieStore: an OkHttp CookieJar kept in files of the given directory, one a host.
package rxhttp.wrapper.cookie

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.io.File

/**
 * No memory cache or size limit here, unlike RxHttp's CookieStore constructor options.
 */
class CookieStore(private val dir: File) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (cookies.isEmpty()) return
        val kept = loadForRequest(url).filter { old -> cookies.none { it.name == old.name } } + cookies
        dir.mkdirs()
        File(dir, url.host).writeText(kept.joinToString("\n"))
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val file = File(dir, url.host)
        if (!file.exists()) return emptyList()
        val now = System.currentTimeMillis()
        return file.readLines().mapNotNull { Cookie.parse(url, it) }.filter { it.expiresAt > now && it.matches(url) }
    }
}
