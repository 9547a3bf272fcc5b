package app.http.server

import android.util.Log

import app.config.ApkIconHelper
import app.config.Loggable

import b.i.a.i.r.b_2

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.melbedex.store.app.App

import java.io.IOException

class UploadFileController : Loggable {

    /**
     * 保存上传的文件，返回目录中的文件列表
     */
    @Throws(IOException::class)
    fun uploadAndListFiles(file: b_2): String {
        val jsonArray = JSONArray()
        if (debug) {
            if (Log.isLoggable("upload_test", Log.ERROR)) {
                Log.e("upload_test", file.name.toString())
            }
        }
        if (debug) {
            if (Log.isLoggable("upload_test", Log.ERROR)) {
                Log.e("upload_test", file.contentType.toString())
            }
        }
        if (debug) {
            if (Log.isLoggable("upload_test", Log.ERROR)) {
                Log.e("upload_test", file.size.toString())
            }
        }

        file.transferTo(ApkIconHelper.getSaveFile(file))
        j.c.a.c_2.f().q(200)

        val files = App.instance.uploadDir?.listFiles()
        if (files == null || files.isEmpty()) {
            return jsonArray.toJSONString()
        }

        for (temp in files) {
            val json = JSONObject()
            json["name"] = temp.name
            json["size"] = temp.lastModified()
            jsonArray.add(json)
        }
        return jsonArray.toJSONString()
    }

}
