// Stands in for RxHttp's Parser, TypeParser (its type read from the subclass) and SimpleParser (Gson on the whole body).
package rxhttp.wrapper.parse

import okhttp3.Response
import rxhttp.wrapper.utils.convert
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

interface Parser<T> {
    @Throws(IOException::class)
    fun onParse(response: Response): T
}

abstract class TypeParser<T> : Parser<T> {
    @JvmField
    protected var types: Array<out Type>

    protected constructor() {
        val superclass = javaClass.genericSuperclass
        types = (superclass as? ParameterizedType)?.actualTypeArguments
            ?: throw RuntimeException("Missing type parameter.")
    }

    constructor(vararg types: Type) {
        this.types = types
    }
}

open class SimpleParser<T> : TypeParser<T> {
    /**
     * Only the subclass form exists here; RxHttp's SimpleParser also takes a Type argument.
     */
    constructor() : super()

    override fun onParse(response: Response): T = response.convert(types[0])
}
