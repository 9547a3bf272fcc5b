/*
 * Runs the app's RxHttp calls against the local AppStoreServer. A form post is decoded into beans
 * through BaseResultParser. Two failing answers surface as ParseException. An apk download is
 * compared byte for byte with the server's copy.
 */
package app.http.client

import app.TestServer
import appstore.server.AppStoreServer
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseListResult
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.bean.ShareAppBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.param.RxHttp
import java.io.File

/** The app's client (built by App.onCreate through HttpConfig.init) against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class HttpStackTest {
    companion object {
        /**
         * Kept so the download test can ask the server for the bytes it serves.
         */
        private lateinit var server: AppStoreServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TestServer.start()
        }
    }

    @Test
    fun postGoesEncryptedAndComesBackAsBeans() = runBlocking {
        // The server only reads AES bodies and only sends AES bodies.
        val apps = RxHttp.postForm("/api/app/list").add("classificationId", 21L)
            .toParser(object : BaseResultParser<List<AppDetails>>() {}).await()
        // listOf equality checks the order as well as the ids and names, so the server's list
        // order is part of the test.
        assertEquals(listOf(1L to "Video Player", 7L to "Music"), apps.map { it.id to it.appName })
        assertEquals("2.1.0", apps[0].version)
    }

    @Test
    fun nonZeroCodeOrMissingDataIsAFailure() = runBlocking {
        // awaitResult returns failures inside a Result instead of throwing, so the exception can
        // be inspected; the server's message for an unknown share code becomes the ParseException
        // message.
        val unknownCode = RxHttp.postJson("/api/homepage/shareAppList").add("code", "NOCODE").add("verify", true)
            .toParser(object : BaseResultParser<ArrayList<ShareAppBean>>() {}).awaitResult()
        assertEquals("分享码不存在", (unknownCode.exceptionOrNull() as ParseException).message)

        // An answer without data also fails, even though the expected type is String.
        val noData = RxHttp.postJson("/api/mjappreviewslink/update").add("review", arrayListOf(1))
            .toParser(object : BaseResultParser<String>() {}).awaitResult()
        assertTrue(noData.exceptionOrNull() is ParseException)
    }

    @Test
    fun apkDownloadLandsAsTheServersBytes() = runBlocking {
        val app = RxHttp.postJson("/api/app/info").add("id", 3L)
            .toClass<BaseListResult<AppDetails, ChannelGroupDetails>>().await().data!!
        val dest = File(RuntimeEnvironment.getApplication().cacheDir, "apk/racing.apk")
        var percent = -1
        // The download runs on Dispatchers.IO; the progress callback keeps the last percent
        // reported, which must end at 100.
        val path = RxHttp.get(app.apkDownloadAddress).toDownload(dest.path, Dispatchers.IO) { percent = it.progress }.await()
        // server.apk(3) returns the bytes the server serves for app 3.
        assertArrayEquals(server.apk(3), File(path).readBytes())
        assertEquals(100, percent)
    }
}
