package app.config

import com.alibaba.fastjson.JSON

object JsonUtils {
    fun toJson(any: Any?): String = JSON.toJSONString(any)
}
