// Stands in for RxHttp's ParseException: an IOException whose message is the server's msg.
package rxhttp.wrapper.exception

import okhttp3.Response
import java.io.IOException

/**
 * errorCode and response are dropped here; RxHttp's ParseException exposes errorCode.
 */
class ParseException(errorCode: String, message: String?, response: Response?) : IOException(message)
