package app.http.server;

import android.content.Context;

import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.http.HttpMethod;

/**
 * Handles multipart uploads of the "newfile" parameter and passes the file to
 * {@link UploadFileController}.
 */

public final class FileUploadHandler extends b.i.a.h.j.c_2 {

    private Object host;

    public FileUploadHandler(Object controller, b.i.a.h.k.b_2 mMapping, b.i.a.h.k.a_2 addition, b.i.a.h.i.a_2 corsOrigin) {
        super(controller, mMapping, addition, corsOrigin);
        // The cast below throws ClassCastException unless the controller is an
        // UploadFileController.
        host = controller;
    }

    /**
     * @param request  Current request.
     * @param response Current response.
     * @return The representation after handling the request
     * @throws Throwable if any error.
     */
    @Override
    public b.i.a.h.l.c_2 j(b.i.a.i.d_2 request, b.i.a.i.e_2 response) throws Throwable {

        Context context = (Context) request.a("android.context");

        String method = request.E();
        HttpMethod httpMethod = request.getMethod();
        Object converterObj = request.a("http.message.converter");
        b.i.a.h.e_2 httpConverter = null;
        if (converterObj instanceof b.i.a.h.e_2) {
            httpConverter = (b.i.a.h.e_2) converterObj;
        }

        // Non-multipart requests give null here and end in ParamMissingException for "newfile".
        b.i.a.i.r.c_2 multipartReq = request instanceof b.i.a.i.r.c_2 ? (b.i.a.i.r.c_2) request : null;

        // C() is called only for methods whose HttpMethod allows a body.
        if (httpMethod.allowBody()) {
            request.C();
        }

        f(method);

        b.i.a.i.r.b_2 jspFile = multipartReq != null ? multipartReq.K("newfile") : null;
        if (jspFile == null) {
            throw new ParamMissingException("newfile");
        }
        String uploadResult = ((UploadFileController) host).uploadAndListFiles(jspFile);
        return new b.i.a.h.l.b_2(true, uploadResult);
    }
}
