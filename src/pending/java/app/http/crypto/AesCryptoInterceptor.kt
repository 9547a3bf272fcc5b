package app.http.crypto

import android.util.Base64
import android.util.Log

import app.config.Loggable

import h.b0
import h.c0
import h.d0
import h.e0
import h.w

import i.c_2

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCryptoInterceptor : w, Loggable {

    override fun a(chain: w.a_2): d0? {
        chain.T().k().h()
        var request = chain.T()
        request.k().toString()
        request.g()

        /***请求加密*/
        request = encryptRequest(request)

        val response = chain.g(request)
        /***响应解密*/
        return decryptResponse(response)
    }

    private fun encryptRequest(request: b0): b0 {
        var request = request
        val requestBody = request.a()
        if (requestBody != null) {
            val buffer = c_2()
            requestBody.h(buffer)
            val requestBytes = buffer.X()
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
            val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
            c.init(Cipher.ENCRYPT_MODE, key, zeroIv)
            val encodeBytes = Base64.encode(c.doFinal(requestBytes), Base64.NO_WRAP)
            if (debug) {
                if (Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(
                        loggerTag,
                        "----------request encode " + encodeBytes.decodeToString()
                    )
                }
            }
            request = request.h()
                .l(c0.f(requestBody.b(), encodeBytes))
                .b()
        }
        return request
    }

    private fun decryptResponse(response: d0): d0 {
        var response = response

        if (response.K()) {
            val responseBody = response.a()

            val source = responseBody?.J()
            source?.request(Long.MAX_VALUE) // Buffer the entire body.
            val readBuffer = source?.g()

            Charset.defaultCharset()

            val mediaType = responseBody?.k()

            val decodeBase64Bytes = Base64.decode(readBuffer?.X(), Base64.NO_WRAP)

            val zeroIv = IvParameterSpec("YOUR_AES_KEY_16B".toByteArray())
            val key = SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(), "AES")
            val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
            c.init(Cipher.DECRYPT_MODE, key, zeroIv)

            val decodeBytes = c.doFinal(decodeBase64Bytes)
            val encodeBody = e0.B(
                mediaType, decodeBytes
            )

            response = response.P().b(encodeBody).c()
        }

        return response
    }
}
