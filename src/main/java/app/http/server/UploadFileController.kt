/*
 * Saves one uploaded file at the path ApkIconHelper.getSaveFile chooses and posts 200 on the
 * default EventBus. It then answers with a JSON array giving the name and size of every file in
 * the app's upload directory.
 */
package app.http.server

import android.util.Log

import app.store.main.util.ApkIconHelper
import app.config.util.Loggable

import com.yanzhenjie.andserver.http.multipart.MultipartFile

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.melbedex.store.app.App
import org.greenrobot.eventbus.EventBus

import java.io.IOException

class UploadFileController : Loggable {

    /**
     * 保存上传的文件，返回目录中的文件列表
     */
    @Throws(IOException::class)
    fun uploadAndListFiles(file: MultipartFile): String {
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
        // Posted only after transferTo returns, so subscribers can expect the file to be on disk.
        EventBus.getDefault().post(200)

        // listFiles returns null when the directory is missing or unreadable; a null or empty
        // result both give the text [].
        val files = App.instance.uploadDir?.listFiles()
        if (files == null || files.isEmpty()) {
            return jsonArray.toJSONString()
        }

        for (temp in files) {
            val json = JSONObject()
            json["name"] = temp.name
            // size is File.length in bytes; for example, a 2048-byte file gives "size":2048.
            json["size"] = temp.length()
            jsonArray.add(json)
        }
        return jsonArray.toJSONString()
    }

}
