/*
 * Encrypts every outgoing request body and decrypts every successful response body, using AES in
 * CBC mode with PKCS5 padding and carrying the ciphertext as unwrapped Base64 text. intercept runs
 * encryptRequest before proceeding and decryptResponse afterwards, so the server must reply with
 * Base64 ciphertext under the same key and IV. With debug on, the plain and encoded request bodies
 * are logged at error level.
 */
package app.http.crypto

import android.util.Base64
import android.util.Log

import app.config.util.Loggable

import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.Interceptor

import okio.Buffer

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCryptoInterceptor : Interceptor, Loggable {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        /***请求加密*/
        request = encryptRequest(request)

        val response = chain.proceed(request)
        /***响应解密*/
        return decryptResponse(response)
    }

    private fun encryptRequest(request: Request): Request {
        var request = request
        val requestBody = request.body
        if (requestBody != null) {
            val buffer = Buffer()
            // The whole body is copied into memory before it is encrypted.
            requestBody.writeTo(buffer)
            val requestBytes = buffer.readByteArray()
            if (debug) {
                if (Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(
                        loggerTag, "----------request " + String(
                            requestBytes,
                            Charsets.UTF_8
                        )
                    )
                }
            }

            val zeroIv = IvParameterSpec("YOUR_AES_KEY_16B".toByteArray())
            val key = SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(), "AES")
            // A fresh Cipher is created on each call, so no cipher state is shared between
            // concurrent requests.
            val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
            c.init(Cipher.ENCRYPT_MODE, key, zeroIv)
            // PKCS5 padding rounds up to whole 16-byte blocks: a 20-byte body becomes 32 bytes of
            // ciphertext and 44 Base64 characters.
            val encodeBytes = Base64.encode(c.doFinal(requestBytes), Base64.NO_WRAP)
            if (debug) {
                if (Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(
                        loggerTag,
                        "----------request encode " + encodeBytes.decodeToString()
                    )
                }
            }
            // The rebuilt request is always a POST with the original content type, whatever its
            // method was; a request with no body passes through unchanged.
            request = request.newBuilder()
                .post(RequestBody.create(requestBody.contentType(), encodeBytes))
                .build()
        }
        return request
    }

    private fun decryptResponse(response: Response): Response {
        var response = response

        // A response outside 2xx keeps its body as sent; for example, a 404 page is not decrypted.
        if (response.isSuccessful) {
            val responseBody = response.body

            val source = responseBody?.source()
            // Requesting Long.MAX_VALUE loads the whole body into the buffer, so readByteArray
            // below returns all of it.
            source?.request(Long.MAX_VALUE) // Buffer the entire body.
            val readBuffer = source?.buffer

            Charset.defaultCharset()

            val mediaType = responseBody?.contentType()

            val decodeBase64Bytes = Base64.decode(readBuffer?.readByteArray(), Base64.NO_WRAP)

            val zeroIv = IvParameterSpec("YOUR_AES_KEY_16B".toByteArray())
            val key = SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(), "AES")
            val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
            c.init(Cipher.DECRYPT_MODE, key, zeroIv)

            // doFinal throws if the bytes are not correctly padded ciphertext, so a plaintext 2xx
            // reply fails the call instead of passing through.
            val decodeBytes = c.doFinal(decodeBase64Bytes)
            val decodedBody = ResponseBody.create(
                mediaType, decodeBytes
            )

            response = response.newBuilder().body(decodedBody).build()
        }

        return response
    }
}
